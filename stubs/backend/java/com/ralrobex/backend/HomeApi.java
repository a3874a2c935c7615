/*
 * Part of the backend stand-in (see BackendServer): the home screen, its reminders, service evaluations and stock warnings.
 * Its data lives under "home" in seed.json: "serviceReports" (a project's evaluated day, with each
 * group's work areas and items) and "read" (per account, the "code:id" of each record whose home
 * row it has opened). The other reminder rows count what the other parts store under their keys.
 */
package com.ralrobex.backend;

import static com.ralrobex.backend.BackendServer.byId;
import static com.ralrobex.backend.BackendServer.find;
import static com.ralrobex.backend.BackendServer.list;
import static com.ralrobex.backend.BackendServer.newestFirst;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class HomeApi {

    private static final int LEADER = 3, SUPERVISOR = 2, DIRECTOR = 4;
    /** The plan part's report kinds by name. */
    private static final Map<String, String> KINDS = Map.of("reportClean", "日清洁", "reportClean2", "日保洁", "reportClean3", "月清洁");

    private final BackendServer backend;

    HomeApi(final BackendServer backend) {
        this.backend = backend;
        // The reminder rows of a role: each with the ids of the records it stands for that this
        // account has not opened yet, and their number.
        backend.on("/home/homeIndex/", request -> {
            JSONObject user = request.user;
            int role = request.role();
            String post = String.valueOf(role);
            JSONObject data = new JSONObject();
            List<JSONObject> notices = new ArrayList<>();
            for (JSONObject notice : list(part("other"), "notices")) {
                if (Arrays.asList(notice.getString("post").split(",")).contains(post)) {
                    notices.add(notice);
                }
            }
            data.put("msg", row(user, 1, notices));
            data.put("impression", row(user, 2, inProject(user, role, where(part("plan"), "impressions", "state", "已评价"))));
            // The training row is left out where the account's project holds no training.
            List<JSONObject> trainings = inProject(user, role, list(part("person"), "trainings"));
            if (!trainings.isEmpty()) {
                data.put("train", row(user, 3, trainings));
            }
            data.put("matterStock", row(user, 4, anomalies(user, role)));
            data.put("entry", row(user, 11, where(part("person"), "entryReports", "status", "1")));
            data.put("quit", row(user, 12, where(part("person"), "quitReports", "status", "1")));
            data.put("workOvertime", row(user, 13, where(part("kaoqin"), "reports", "status", "1")));
            data.put("workReport", row(user, 14, list(part("plan"), "summaries")));
            data.put("serviceReport", row(user, 15, serviceReports(user, role)));
            data.put("workOvertimeApply", row(user, 16, where(part("kaoqin"), "applications", "status", "1")));
            data.put("baoxiao", row(user, 17, where(part("other"), "baoxiao", "state", "0")));
            data.put("reward", row(user, 18, where(part("other"), "reward", "state", "0")));
            // The punch row counts the group's attendance records of today: 0 means none yet.
            int punched = 0;
            for (JSONObject attendance : list(part("kaoqin"), "attendances")) {
                if (attendance.getIntValue("groupId") == user.getIntValue("groupId")
                        && attendance.getString("createTime").startsWith(LocalDate.now().toString())) {
                    punched++;
                }
            }
            JSONObject attendance = new JSONObject();
            attendance.put("number", punched);
            data.put("attendance", attendance);
            return BackendServer.ok(data);
        });
        // The director's work report: the supervisors' summaries of their projects' days as HTML,
        // newest first; empty when there is none.
        backend.on("/home/homeReport", request -> {
            StringBuilder html = new StringBuilder();
            for (JSONObject summary : newestFirst(list(part("plan"), "summaries"), "riqi")) {
                html.append("<p><b>").append(projectName(summary.getIntValue("proId"))).append("</b> ")
                        .append(summary.getString("riqi")).append(" ").append(KINDS.get(summary.getString("kind")))
                        .append("（").append(summary.getString("superName")).append("）</p><p>")
                        .append(summary.getString("remark")).append("</p>");
            }
            return BackendServer.ok(html.toString());
        });
        // A row was opened: its records count as read for this account.
        backend.on("/home/homeClick/", request -> {
            JSONArray ids = request.json.getJSONArray("ids");
            if (ids == null) {
                throw new BackendServer.Status(400, "缺少参数 ids");
            }
            JSONArray read = read(request.user);
            for (int i = 0; i < ids.size(); i++) {
                String key = request.tail + ":" + ids.getLongValue(i);
                if (!read.contains(key)) {
                    read.add(key);
                }
            }
            return BackendServer.ok(null);
        });
        // Service evaluations a role sees, newest first: a leader those of the leader's group, a
        // supervisor those of the project, a director all.
        backend.on("/home/homeServiceReport/", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject report : newestFirst(serviceReports(request.user, request.role()), "riqi")) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "proName", "superName", "riqi", "point", "reType"}) {
                    row.put(key, report.get(key));
                }
                rows.add(row);
            }
            return request.page(rows);
        });
        // One evaluation with every group's areas, one tab a group.
        backend.on("/home/homeServiceDetail", request -> {
            JSONObject report = byId(home(), "serviceReports", request.required("id"), "记录不存在");
            JSONObject data = header(report);
            JSONArray groups = new JSONArray();
            for (JSONObject group : list(report, "groups")) {
                JSONObject tab = new JSONObject();
                tab.put("groupId", group.getString("groupId"));
                tab.put("groupName", group.getString("groupName"));
                tab.put("groupData", group.getJSONArray("items"));
                groups.add(tab);
            }
            data.put("listByGroupName", groups);
            return BackendServer.ok(data);
        });
        // One evaluation as a leader sees it: only the leader's group.
        backend.on("/home/homeServiceDetailByGroup", request -> {
            JSONObject report = byId(home(), "serviceReports", request.required("id"), "记录不存在");
            JSONObject data = header(report);
            for (JSONObject group : list(report, "groups")) {
                if (group.getIntValue("groupId") == request.user.getIntValue("groupId")) {
                    data.put("groupName", group.getString("groupName"));
                    data.put("listItem", group.getJSONArray("items"));
                }
            }
            return BackendServer.ok(data);
        });
        // Consumption anomalies: materials handed out again before their base duration was up.
        backend.on("/home/duration/", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject anomaly : anomalies(request.user, request.role())) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"distributionTime", "duration", "matterCode", "matterName", "matterSpec", "matterUnit", "number", "useDay"}) {
                    row.put(key, anomaly.getString(key));
                }
                rows.add(row);
            }
            return request.page(newestFirst(rows, "distributionTime"));
        });
        // Stock warnings of a project (all projects without projectId): materials whose stock is
        // below their warning value.
        backend.on("/home/stockWarningList", request -> {
            String projectId = request.param("projectId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject stock : list(part("wuliao"), "stock")) {
                if ((projectId == null || projectId.equals(stock.getString("projectId")))
                        && stock.getLongValue("stock") < stock.getLongValue("warningNumber")) {
                    JSONObject row = new JSONObject();
                    row.putAll(matter(stock.getLongValue("matterId")));
                    row.put("stock", stock.getLongValue("stock"));
                    row.put("warningNumber", stock.getLongValue("warningNumber"));
                    rows.add(row);
                }
            }
            return request.page(rows);
        });
    }

    private JSONObject matter(long id) {
        return byId(part("wuliao"), "matters", id, "物料不存在");
    }

    /**
     * Each consumption line of the account's project (every project for a director) whose material
     * was consumed there before, fewer days ago (useDay) than its base duration; id is the order's.
     */
    private List<JSONObject> anomalies(JSONObject user, int role) {
        List<JSONObject> anomalies = new ArrayList<>();
        List<JSONObject> orders = list(part("wuliao"), "consumes");
        for (JSONObject order : inProject(user, role, orders)) {
            LocalDate date = LocalDate.parse(order.getString("distributionTime"));
            for (JSONObject line : list(order, "sonList")) {
                LocalDate previous = null;
                for (JSONObject other : orders) {
                    LocalDate at = LocalDate.parse(other.getString("distributionTime"));
                    if (other.getLongValue("projectId") == order.getLongValue("projectId") && at.isBefore(date)
                            && (previous == null || at.isAfter(previous)) && consumes(other, line.getLongValue("matterId"))) {
                        previous = at;
                    }
                }
                JSONObject matter = matter(line.getLongValue("matterId"));
                long useDay = previous == null ? 0 : ChronoUnit.DAYS.between(previous, date);
                if (previous != null && useDay < matter.getLongValue("duration")) {
                    JSONObject anomaly = new JSONObject();
                    anomaly.putAll(matter);
                    anomaly.put("id", order.getLongValue("id"));
                    anomaly.put("matterCode", matter.getString("id"));
                    anomaly.put("distributionTime", order.getString("distributionTime"));
                    anomaly.put("number", line.getString("number"));
                    anomaly.put("useDay", useDay);
                    anomalies.add(anomaly);
                }
            }
        }
        return anomalies;
    }

    private static boolean consumes(JSONObject order, long matterId) {
        for (JSONObject line : list(order, "sonList")) {
            if (line.getLongValue("matterId") == matterId) {
                return true;
            }
        }
        return false;
    }

    private JSONObject part(String key) {
        return backend.data.getJSONObject(key);
    }

    /** The records of a part's list whose field has the value. */
    private static List<JSONObject> where(JSONObject part, String key, String field, String value) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : list(part, key)) {
            if (value.equals(record.getString(field))) {
                records.add(record);
            }
        }
        return records;
    }

    /** A director sees every project; the others their own (projectId, or proId). */
    private static List<JSONObject> inProject(JSONObject user, int role, List<JSONObject> records) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject record : records) {
            long projectId = record.containsKey("projectId") ? record.getLongValue("projectId") : record.getLongValue("proId");
            if (role == DIRECTOR || projectId == user.getLongValue("projectId")) {
                mine.add(record);
            }
        }
        return mine;
    }

    private String projectName(long id) {
        JSONObject project = find(part("master"), "projects", id);
        return project == null ? "" : project.getString("projectName");
    }

    private JSONObject home() {
        return backend.data.getJSONObject("home");
    }

    /** The "code:id" keys of the records this account has opened from its home rows. */
    private JSONArray read(JSONObject user) {
        JSONObject read = home().getJSONObject("read");
        if (!read.containsKey(user.getString("id"))) {
            read.put(user.getString("id"), new JSONArray());
        }
        return read.getJSONArray(user.getString("id"));
    }

    /**
     * A reminder row: the records of code that the account has not opened, their number and the
     * date of the newest of them (empty when there is none).
     */
    private JSONObject row(JSONObject user, int code, List<JSONObject> records) {
        JSONArray read = read(user);
        JSONArray unread = new JSONArray();
        String time = "";
        for (JSONObject record : records) {
            long id = record.getLongValue("id");
            if (!read.contains(code + ":" + id) && !unread.contains(id)) {
                unread.add(id);
                time = date(record).compareTo(time) > 0 ? date(record) : time;
            }
        }
        JSONObject row = new JSONObject();
        row.put("idList", unread);
        row.put("number", unread.size());
        row.put("text", unread.isEmpty() ? "暂无新消息" : "您有" + unread.size() + "条新消息");
        row.put("time", time);
        return row;
    }

    /** A record's day (yyyy-MM-dd): when it was made, or else the day it is about. */
    private static String date(JSONObject record) {
        for (String key : new String[]{"createTime", "riqi", "date", "distributionTime", "trainStartTime"}) {
            if (record.getString(key) != null) {
                return record.getString(key).substring(0, Math.min(10, record.getString(key).length()));
            }
        }
        return "";
    }

    private List<JSONObject> serviceReports(JSONObject user, int role) {
        List<JSONObject> reports = new ArrayList<>();
        for (JSONObject report : list(home(), "serviceReports")) {
            boolean mine = role == SUPERVISOR ? report.getIntValue("projectId") == user.getIntValue("projectId") : true;
            if (role == LEADER) {
                mine = false;
                for (JSONObject group : list(report, "groups")) {
                    mine |= group.getIntValue("groupId") == user.getIntValue("groupId");
                }
            }
            if (mine) {
                reports.add(report);
            }
        }
        return reports;
    }

    private static JSONObject header(JSONObject report) {
        JSONObject data = new JSONObject();
        data.put("proName", report.getString("proName"));
        data.put("riqi", report.getString("riqi"));
        data.put("msg", report.getString("msg"));
        return data;
    }
}
