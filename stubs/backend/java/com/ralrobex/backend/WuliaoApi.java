/*
 * Part of the backend stand-in (see BackendServer): 物资物料 (materials): consumption, stock-in, stock, repairs.
 * Its data lives under "wuliao" in seed.json: the catalogue (mainTypes → sonTypes, matters), the
 * stock of each project ("stock": projectId, matterId, stock, warningNumber), the devices that can
 * be reported, and the stored records (consumes, intoStocks, repairs). Stock-in raises the stock,
 * consumption lowers it.
 */
package com.ralrobex.backend;

import static com.ralrobex.backend.BackendServer.byId;
import static com.ralrobex.backend.BackendServer.list;
import static com.ralrobex.backend.BackendServer.newestFirst;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WuliaoApi {

    private static final int SUPERVISOR = 2, DIRECTOR = 4;

    private final BackendServer backend;

    WuliaoApi(final BackendServer backend) {
        this.backend = backend;
        // Seeded stock-in orders are dated relative to today, so the list's default range shows them.
        for (Object order : wuliao().getJSONArray("intoStocks")) {
            JSONObject o = (JSONObject) order;
            if (o.containsKey("daysAgo")) {
                o.put("distributionTime", LocalDate.now().minusDays(o.getIntValue("daysAgo")).toString());
            }
        }

        backend.on("/matter/consumeInit/", request -> consumeInit(request));
        backend.on("/matter/repairConsumeInit/", request -> consumeInit(request));
        backend.on("/matter/consumeSet", request -> consumeSet(request));
        backend.on("/matter/consumeList/", request -> consumeList(request, false));
        backend.on("/matter/repairConsumeList/", request -> consumeList(request, true));
        backend.on("/matter/consumeDetails/", request -> consumeDetails(request));
        backend.on("/matter/consumeDetailedList", request -> consumeDetailedList(request));
        backend.on("/matter/consumeDetailedDetails", request -> consumeDetailedDetails(request));
        backend.on("/matter/matterStock/", request -> matterStock(request));
        backend.on("/matter/intoStockList/", request -> intoStockList(request));
        backend.on("/matter/intoStockDetails/", request -> intoStockDetails(request));
        backend.on("/matter/intoStockSet/", request -> intoStockSet(request));
        backend.on("/matter/repairInit/", request -> repairInit(request));
        backend.on("/matter/repairSet", request -> repairSet(request));
        backend.on("/matter/repairList/", request -> repairList(request));
        backend.on("/matter/repairDetails/", request -> repairDetails(request));
        backend.on("/matter/repairExamine/", request -> repairExamine(request));
        backend.on("/matter/repairConfirm/", request -> repairConfirm(request));
    }

    private JSONObject wuliao() {
        return backend.data.getJSONObject("wuliao");
    }

    /** The catalogue as the consumption form shows it: main types, their son types, their matters. */
    private Object consumeInit(Request request) {
        JSONArray mains = new JSONArray();
        for (Object m : wuliao().getJSONArray("mainTypes")) {
            JSONObject main = (JSONObject) m;
            JSONArray sons = new JSONArray();
            for (Object s : main.getJSONArray("sonTypes")) {
                JSONObject son = (JSONObject) s;
                JSONArray matters = new JSONArray();
                for (Object matter : wuliao().getJSONArray("matters")) {
                    if (((JSONObject) matter).getLongValue("sonTypeId") == son.getLongValue("id")) {
                        matters.add(matter);
                    }
                }
                JSONObject row = new JSONObject(true);
                row.put("id", son.get("id"));
                row.put("sonTypeName", son.get("sonTypeName"));
                row.put("matterList", matters);
                sons.add(row);
            }
            JSONObject row = new JSONObject(true);
            row.put("mainTypeName", main.get("mainTypeName"));
            row.put("matterTypeSonList", sons);
            mains.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("projectId", request.user.get("projectId"));
        data.put("projectName", request.user.get("projectName"));
        data.put("submitter", request.user.get("id"));
        data.put("submitterName", request.user.get("employeeName"));
        data.put("matterTypeMainList", mains);
        return BackendServer.ok(data);
    }

    /** Stores a consumption order of the caller's project and lowers that project's stock. */
    private Object consumeSet(Request request) {
        String date = request.required("distributionTime");
        JSONArray lines = request.json.getJSONArray("sonList");
        if (lines == null || lines.isEmpty()) {
            return BackendServer.reply(500, "请添加物料后再提交！", null);
        }
        long projectId = request.user.getLongValue("projectId");
        for (Object l : lines) {
            JSONObject line = (JSONObject) l;
            JSONObject matter = matter(line.getLongValue("matterId"));
            if (stock(projectId, matter.getLongValue("id")).getLongValue("stock") < line.getLongValue("number")) {
                return BackendServer.reply(500, matter.getString("matterName") + "库存不足", null);
            }
        }
        JSONArray sonList = new JSONArray();
        for (Object l : lines) {
            JSONObject line = (JSONObject) l;
            JSONObject stock = stock(projectId, line.getLongValue("matterId"));
            stock.put("stock", stock.getLongValue("stock") - line.getLongValue("number"));
            JSONObject son = new JSONObject(true);
            son.put("matterId", line.getLongValue("matterId"));
            son.put("number", line.getLongValue("number"));
            sonList.add(son);
        }
        JSONArray consumes = wuliao().getJSONArray("consumes");
        JSONObject order = new JSONObject(true);
        order.put("id", consumes.size() + 1);
        order.put("orderNo", String.format("XH%04d", consumes.size() + 1));
        order.put("projectId", projectId);
        order.put("employeeId", request.user.get("id"));
        order.put("distributionTime", date);
        order.put("createTime", LocalDate.now().toString());
        order.put("file", request.param("file"));
        order.put("repairFlag", request.json.getBooleanValue("repairFlag"));
        order.put("sonList", sonList);
        consumes.add(order);
        return BackendServer.reply(200, "提交成功", null);
    }

    /** Consumption orders (repairFlag: the back-filled ones) of the projects the caller sees, newest first. */
    private Object consumeList(Request request, boolean repairFlag) {
        String date = request.param("distributionTime");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : newestFirst(list(wuliao(), "consumes"), "distributionTime")) {
            if (order.getBooleanValue("repairFlag") == repairFlag && sees(request, order)
                    && (date == null || date.equals(order.getString("distributionTime")))) {
                JSONObject row = orderRow(order, "id", "orderNo", "distributionTime", "createTime");
                row.put("employeeName", employeeName(order.getLongValue("employeeId")));
                rows.add(row);
            }
        }
        return request.page(rows);
    }

    /** One consumption order; useDay is the days since the previous consumption of that matter there. */
    private Object consumeDetails(Request request) {
        JSONObject order = byId(wuliao(), "consumes", request.tail, "没有该消耗记录");
        JSONObject data = orderView(order, "id", "orderNo", "distributionTime", "createTime", "file");
        data.put("employeeName", employeeName(order.getLongValue("employeeId")));
        for (JSONObject son : list(data, "sonList")) {
            son.put("useDay", useDay(order, son.getLongValue("matterId")));
        }
        return BackendServer.ok(data);
    }

    /** An order's keys asked for and its project's name. */
    private JSONObject orderRow(JSONObject order, String... keys) {
        JSONObject row = new JSONObject(true);
        for (String key : keys) {
            row.put(key, order.get(key));
        }
        row.put("projectName", projectName(order));
        return row;
    }

    /** An order's row with its lines, each with its matter's fields. */
    private JSONObject orderView(JSONObject order, String... keys) {
        JSONObject data = orderRow(order, keys);
        JSONArray sonList = new JSONArray();
        for (JSONObject line : list(order, "sonList")) {
            JSONObject son = new JSONObject(true);
            son.putAll(matter(line.getLongValue("matterId")));
            son.putAll(line);
            sonList.add(son);
        }
        data.put("sonList", sonList);
        return data;
    }

    private long useDay(JSONObject order, long matterId) {
        LocalDate date = LocalDate.parse(order.getString("distributionTime"));
        LocalDate previous = null;
        for (Object o : wuliao().getJSONArray("consumes")) {
            JSONObject other = (JSONObject) o;
            LocalDate at = LocalDate.parse(other.getString("distributionTime"));
            if (other != order && other.getLongValue("projectId") == order.getLongValue("projectId")
                    && at.isBefore(date) && (previous == null || at.isAfter(previous)) && hasMatter(other, matterId)) {
                previous = at;
            }
        }
        return previous == null ? 0 : ChronoUnit.DAYS.between(previous, date);
    }

    private static boolean hasMatter(JSONObject order, long matterId) {
        for (Object s : order.getJSONArray("sonList")) {
            if (((JSONObject) s).getLongValue("matterId") == matterId) {
                return true;
            }
        }
        return false;
    }

    /** Consumption lines in the date range of the projects the caller sees, as found in the stored orders. */
    private List<Object[]> consumedLines(Request request) {
        LocalDate start = LocalDate.parse(request.required("distributionStartTime"));
        LocalDate end = LocalDate.parse(request.required("distributionEndTime"));
        List<Object[]> lines = new ArrayList<>();
        for (JSONObject order : newestFirst(list(wuliao(), "consumes"), "distributionTime")) {
            LocalDate at = LocalDate.parse(order.getString("distributionTime"));
            if (sees(request, order) && !at.isBefore(start) && !at.isAfter(end)) {
                for (Object s : order.getJSONArray("sonList")) {
                    lines.add(new Object[]{order, s});
                }
            }
        }
        return lines;
    }

    /** Totals per matter over the range, optionally narrowed by a part of the matter's name. */
    private Object consumeDetailedList(Request request) {
        String name = request.param("matterName");
        Map<Long, Long> totals = new LinkedHashMap<>();
        for (Object[] line : consumedLines(request)) {
            JSONObject son = (JSONObject) line[1];
            totals.merge(son.getLongValue("matterId"), son.getLongValue("number"), Long::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> total : totals.entrySet()) {
            JSONObject matter = matter(total.getKey());
            if (name == null || matter.getString("matterName").contains(name)) {
                JSONObject row = new JSONObject(true);
                row.put("matterId", total.getKey());
                row.put("matterName", matter.get("matterName"));
                row.put("matterSpec", matter.get("matterSpec"));
                row.put("matterTypeName", mainType(matter).get("mainTypeName"));
                row.put("total", String.valueOf(total.getValue()));
                rows.add(row);
            }
        }
        return request.page(rows);
    }

    /** Each consumption of one matter over the range. */
    private Object consumeDetailedDetails(Request request) {
        long matterId = Long.parseLong(request.required("matterId"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object[] line : consumedLines(request)) {
            JSONObject son = (JSONObject) line[1];
            if (son.getLongValue("matterId") == matterId) {
                JSONObject row = new JSONObject(true);
                row.put("matterName", matter(matterId).get("matterName"));
                row.put("number", String.valueOf(son.getLongValue("number")));
                row.put("distributionTime", ((JSONObject) line[0]).get("distributionTime"));
                rows.add(row);
            }
        }
        return request.page(rows);
    }

    /** The caller's project's stock, grouped by main type. */
    private Object matterStock(Request request) {
        long projectId = request.user.getLongValue("projectId");
        JSONArray groups = new JSONArray();
        for (Object m : wuliao().getJSONArray("mainTypes")) {
            JSONObject main = (JSONObject) m;
            JSONArray items = new JSONArray();
            for (Object o : wuliao().getJSONArray("matters")) {
                JSONObject matter = (JSONObject) o;
                if (mainType(matter) == main) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(matter);
                    JSONObject stock = stock(projectId, matter.getLongValue("id"));
                    item.put("stock", stock.getLongValue("stock"));
                    item.put("warningNumber", stock.getLongValue("warningNumber"));
                    items.add(item);
                }
            }
            JSONObject group = new JSONObject(true);
            group.put("matterTypeId", main.get("id"));
            group.put("matterTypeName", main.get("mainTypeName"));
            group.put("matterVoList", items);
            groups.add(group);
        }
        return BackendServer.ok(groups);
    }

    /** Stock-in orders in the date range, by status and part of the project name, newest first. */
    private Object intoStockList(Request request) {
        String status = request.param("status");
        String name = request.param("projectName");
        LocalDate start = LocalDate.parse(request.required("distributionStartTime"));
        LocalDate end = LocalDate.parse(request.required("distributionEndTime"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : newestFirst(list(wuliao(), "intoStocks"), "distributionTime")) {
            LocalDate at = LocalDate.parse(order.getString("distributionTime"));
            if (sees(request, order) && (status == null || status.equals(order.getString("status")))
                    && (name == null || projectName(order).contains(name)) && !at.isBefore(start) && !at.isAfter(end)) {
                rows.add(orderRow(order, "id", "orderNo", "distributionTime", "status"));
            }
        }
        return request.page(rows);
    }

    private Object intoStockDetails(Request request) {
        JSONObject order = byId(wuliao(), "intoStocks", request.tail, "没有该入库单");
        return BackendServer.ok(orderView(order, "id", "orderNo", "distributionTime", "status", "main", "receipt"));
    }

    /** Confirms a waiting order's receipt: the received counts raise the project's stock. */
    private Object intoStockSet(Request request) {
        JSONObject order = byId(wuliao(), "intoStocks", request.required("id"), "没有该入库单");
        if (!"1".equals(order.getString("status"))) {
            return BackendServer.reply(500, "该入库单已确认", null);
        }
        String receipt = request.required("receipt");
        Map<Long, Long> received = new LinkedHashMap<>();
        JSONArray lines = request.json.getJSONArray("sonList");
        for (Object l : lines != null ? lines : new JSONArray()) {
            JSONObject line = (JSONObject) l;
            received.put(line.getLongValue("sonId"), line.getLongValue("actualNumber"));
        }
        for (Object s : order.getJSONArray("sonList")) {
            JSONObject line = (JSONObject) s;
            long actual = received.getOrDefault(line.getLongValue("sonId"), 0L);
            line.put("actualNumber", actual);
            JSONObject stock = stock(order.getLongValue("projectId"), line.getLongValue("matterId"));
            stock.put("stock", stock.getLongValue("stock") + actual);
        }
        order.put("status", "2");
        order.put("receipt", receipt);
        return BackendServer.reply(200, "入库成功", null);
    }

    private Object repairInit(Request request) {
        JSONArray devices = new JSONArray();
        for (Object d : wuliao().getJSONArray("devices")) {
            if (((JSONObject) d).getLongValue("projectId") == request.user.getLongValue("projectId")) {
                devices.add(d);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("projectName", request.user.get("projectName"));
        data.put("matterList", devices);
        return BackendServer.ok(data);
    }

    /** Stores a repair report, waiting for the director's audit (status "1"). */
    private Object repairSet(Request request) {
        JSONObject device = byId(wuliao(), "devices", request.required("matterId"), "没有该设备");
        JSONArray repairs = wuliao().getJSONArray("repairs");
        JSONObject repair = new JSONObject(true);
        repair.put("id", repairs.size() + 1);
        repair.put("projectId", device.get("projectId"));
        repair.put("matterId", device.get("id"));
        repair.put("matterName", device.get("matterName"));
        repair.put("faultTime", request.required("faultTime"));
        repair.put("faultDescribe", request.required("faultDescribe"));
        repair.put("fault", request.required("fault"));
        repair.put("reporterId", request.user.get("id"));
        repair.put("createTime", LocalDate.now().toString());
        repair.put("status", "1");
        repairs.add(repair);
        return BackendServer.reply(200, "提交成功", null);
    }

    private Object repairList(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject repair : newestFirst(list(wuliao(), "repairs"), "createTime")) {
            if (sees(request, repair)) {
                rows.add(repairRow(repair));
            }
        }
        return request.page(rows);
    }

    private Object repairDetails(Request request) {
        return BackendServer.ok(repairRow(byId(wuliao(), "repairs", request.tail, "没有该报修")));
    }

    private JSONObject repairRow(JSONObject repair) {
        JSONObject row = new JSONObject(true);
        row.putAll(repair);
        row.put("projectName", projectName(repair));
        return row;
    }

    /** The director passes ("2": waiting for the repair's confirmation) or rejects ("3") a waiting report. */
    private Object repairExamine(Request request) {
        if (request.role() != DIRECTOR) {
            return BackendServer.reply(403, "没有权限", null);
        }
        JSONObject repair = byId(wuliao(), "repairs", request.required("id"), "没有该报修");
        String status = request.required("status");
        if (!"1".equals(repair.getString("status"))) {
            return BackendServer.reply(500, "该报修已审核", null);
        }
        if (!"2".equals(status) && !"3".equals(status)) {
            throw new BackendServer.Status(400, "审核状态错误");
        }
        repair.put("status", status);
        if ("2".equals(status)) {
            repair.put("repairStatus", "1");
        }
        return BackendServer.reply(200, "审核成功", null);
    }

    /** The supervisor confirms a passed report's repair with its pictures. */
    private Object repairConfirm(Request request) {
        if (request.role() != SUPERVISOR) {
            return BackendServer.reply(403, "没有权限", null);
        }
        JSONObject repair = byId(wuliao(), "repairs", request.required("id"), "没有该报修");
        if (!"2".equals(repair.getString("status")) || !"1".equals(repair.getString("repairStatus"))) {
            return BackendServer.reply(500, "该报修不能确认", null);
        }
        repair.put("repair", request.required("repair"));
        repair.put("repairStatus", "2");
        return BackendServer.reply(200, "确认成功", null);
    }

    /** A director sees every project; the others their own. */
    private static boolean sees(Request request, JSONObject record) {
        return request.role() == DIRECTOR || record.getLongValue("projectId") == request.user.getLongValue("projectId");
    }

    private JSONObject matter(long id) {
        return byId(wuliao(), "matters", id, "没有该物料");
    }

    private JSONObject mainType(JSONObject matter) {
        for (Object m : wuliao().getJSONArray("mainTypes")) {
            for (Object s : ((JSONObject) m).getJSONArray("sonTypes")) {
                if (((JSONObject) s).getLongValue("id") == matter.getLongValue("sonTypeId")) {
                    return (JSONObject) m;
                }
            }
        }
        return new JSONObject();
    }

    /** A project's stock of a matter; a matter it never had starts at 0 with no warning value. */
    private JSONObject stock(long projectId, long matterId) {
        JSONArray stocks = wuliao().getJSONArray("stock");
        for (Object o : stocks) {
            JSONObject stock = (JSONObject) o;
            if (stock.getLongValue("projectId") == projectId && stock.getLongValue("matterId") == matterId) {
                return stock;
            }
        }
        JSONObject stock = new JSONObject(true);
        stock.put("projectId", projectId);
        stock.put("matterId", matterId);
        stock.put("stock", 0);
        stock.put("warningNumber", 0);
        stocks.add(stock);
        return stock;
    }

    private String projectName(JSONObject record) {
        JSONObject project = BackendServer.find(backend.data.getJSONObject("master"), "projects", record.getLongValue("projectId"));
        return project == null ? "" : project.getString("projectName");
    }

    private String employeeName(long id) {
        for (Object a : backend.data.getJSONObject("accounts").values()) {
            if (((JSONObject) a).getLongValue("id") == id) {
                return ((JSONObject) a).getString("employeeName");
            }
        }
        return "";
    }
}
