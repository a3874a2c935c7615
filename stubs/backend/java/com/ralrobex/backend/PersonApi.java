/*
 * Part of the backend stand-in (see BackendServer): 人事管理 (HR): entry, quit, training, daily scores.
 * Its data lives under "person" in seed.json.
 *
 * Entry and quit records (applications and reports) are stored one a person, status "1" (待审核);
 * a leader or supervisor lists what they submitted, a director what was submitted in their area and
 * audits reports (status "2" 通过, "3" 拒绝). Trainings are seeded; a leader's result report stores
 * its pictures. Daily scores are stored a day and employee; the ranking averages them.
 */
package com.ralrobex.backend;

import static com.ralrobex.backend.BackendServer.byId;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PersonApi {

    private static final int LEADER = 3, SUPERVISOR = 2, DIRECTOR = 4;
    private static final String[] ENTRY_FILE_KEYS = {"resume", "labor", "notice", "allowance"};

    private final JSONObject person;
    private final JSONObject master;

    PersonApi(final BackendServer backend) {
        this.person = backend.data.getJSONObject("person");
        this.master = backend.data.getJSONObject("master");

        // 入职申请 / 入职报告
        backend.on("/employee/entryApplyInit/", request -> entryInit(request));
        backend.on("/employee/entryReportInit/", request -> entryInit(request));
        backend.on("/employee/entryApply", request -> entrySubmit(request, "entryApplies"));
        backend.on("/employee/entryReport", request -> entrySubmit(request, "entryReports"));
        backend.on("/employee/entryApplyList/", request -> list(request, "entryApplies"));
        backend.on("/employee/entryReportList/", request -> list(request, "entryReports"));
        backend.on("/employee/entryApplyDetails/", request -> BackendServer.ok(find("entryApplies", request.tail)));
        backend.on("/employee/entryReportDetails/", request -> BackendServer.ok(find("entryReports", request.tail)));
        backend.on("/employee/entryApplyExamine/", request -> examine(request, "entryApplies", "1", "3"));
        backend.on("/employee/entryReportExamine/", request -> examine(request, "entryReports", "1", "3"));

        // 离职申请 / 离职报告
        backend.on("/employee/quitApplyInit/", request -> quitInit(request));
        backend.on("/employee/quitReportInit/", request -> quitInit(request));
        backend.on("/employee/inputQuitTime", request -> BackendServer.ok(salary(
                employee(Long.parseLong(request.required("employeeId"))), request.required("timeStr"))));
        backend.on("/employee/quitApplySet", request -> quitSubmit(request, "quitApplies", "agreement"));
        backend.on("/employee/quitReportSet", request -> quitSubmit(request, "quitReports", "entryAndExit"));
        backend.on("/employee/quitApplyList/", request -> list(request, "quitApplies"));
        backend.on("/employee/quitReportList/", request -> list(request, "quitReports"));
        backend.on("/employee/quitApplyDetails/", request -> quitDetail(request, "quitApplies"));
        backend.on("/employee/quitReportDetails/", request -> quitDetail(request, "quitReports"));
        backend.on("/employee/quitReportExamine/", request -> examine(request, "quitReports", "1"));

        // 培训
        backend.on("/employee/getEmpTrainList/", request -> {
            request.role();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject training : BackendServer.list(person, "trainings")) {
                if (training.getLongValue("projectId") == request.user.getLongValue("projectId")) {
                    rows.add(training);
                }
            }
            return request.page(rows);
        });
        backend.on("/employee/getEmpTrainDetails/", request -> BackendServer.ok(find("trainings", request.tail)));
        backend.on("/employee/setReportEmpTrain", request -> {
            if (request.role() != LEADER) {
                throw new BackendServer.Status(403, "只有领班可以上报培训结果");
            }
            JSONObject training = find("trainings", request.required("id"));
            training.put("mainImgUrl", request.required("mainImgUrl"));
            training.put("reportOrNo", true);
            return BackendServer.reply(200, "上报成功", null);
        });

        // 每日评分
        backend.on("/employee/evaluationInit/", request -> {
            JSONObject group = leaderGroup(request);
            if (scoresOf(group.getLongValue("id"), today()).size() > 0) {
                return BackendServer.reply(500, "今日已评分", null);
            }
            JSONObject data = new JSONObject();
            data.put("empList", employeesOf(group.getLongValue("id")));
            return BackendServer.ok(data);
        });
        backend.on("/employee/evaluationSet/", request -> evaluationSet(request));
        backend.on("/employee/evaluationList/", request -> {
            String scoreTime = request.required("scoreTime");
            if (request.role() == LEADER) {
                return request.page(scoredGroups(request, scoreTime));
            }
            return request.page(ranking(request, scoreTime));
        });
        backend.on("/employee/evaluationDetail/", request -> {
            JSONObject group = leaderGroup(request);
            JSONArray rows = new JSONArray();
            for (JSONObject score : scoresOf(group.getLongValue("id"), request.required("scoreTime"))) {
                JSONObject row = new JSONObject(true);
                row.put("employeeName", score.getString("employeeName"));
                row.put("score", score.getString("score"));
                rows.add(row);
            }
            return BackendServer.ok(rows);
        });
    }

    // ---------------------------------------------------------------- entry

    private Object entryInit(Request request) {
        request.role();
        JSONObject project = project(request.user.getLongValue("projectId"));
        JSONObject data = new JSONObject(true);
        data.put("projectId", project.getLongValue("id"));
        data.put("projectName", project.getString("projectName"));
        JSONObject industry = industry(project);
        data.put("industryId", industry.getLongValue("id"));
        data.put("industryName", industry.getString("industryName"));
        if (request.user.containsKey("groupId")) {
            JSONObject group = group(request.user.getLongValue("groupId"));
            data.put("groupId", group.getLongValue("id"));
            data.put("groupName", group.getString("groupName"));
        } else {
            JSONArray groups = new JSONArray();
            for (JSONObject group : BackendServer.list(master, "groups")) {
                if (group.getLongValue("projectId") == project.getLongValue("id")) {
                    JSONObject item = new JSONObject(true);
                    item.put("groupId", group.getLongValue("id"));
                    item.put("groupName", group.getString("groupName"));
                    groups.add(item);
                }
            }
            data.put("groupList", groups);
        }
        return BackendServer.ok(data);
    }

    /** A new record a person; with "id" (a report being edited) that record, set back to "1". */
    private Object entrySubmit(Request request, String kind) {
        JSONArray persons = request.json.getJSONArray("employeeList");
        if (persons == null || persons.isEmpty()) {
            throw new BackendServer.Status(400, "缺少参数 employeeList");
        }
        for (JSONObject person : BackendServer.list(request.json, "employeeList")) {
            for (String key : new String[]{"employeeName", "employeeCardNumber", "employeePhone", "draftTime"}) {
                if (isEmpty(person.getString(key))) {
                    throw new BackendServer.Status(400, "缺少参数 " + key);
                }
            }
        }
        if (request.json.containsKey("id")) {
            JSONObject record = find(kind, request.required("id"));
            own(request, record);
            if (!"1".equals(record.getString("status")) && !"3".equals(record.getString("status"))) {
                return BackendServer.reply(500, "该报告已审核，不能修改", null);
            }
            copyPerson(persons.getJSONObject(0), record);
            record.put("status", "1");
            return BackendServer.reply(200, "提交成功", null);
        }
        request.role();
        JSONObject project = project(Long.parseLong(request.required("projectId")));
        JSONObject group = group(Long.parseLong(request.required("groupId")));
        for (JSONObject person : BackendServer.list(request.json, "employeeList")) {
            JSONObject record = newRecord(request, kind);
            record.put("projectId", project.getLongValue("id"));
            record.put("projectName", project.getString("projectName"));
            record.put("industryName", industry(project).getString("industryName"));
            record.put("groupId", group.getLongValue("id"));
            record.put("groupName", group.getString("groupName"));
            copyPerson(person, record);
        }
        return BackendServer.reply(200, "提交成功", null);
    }

    private static void copyPerson(JSONObject person, JSONObject record) {
        for (String key : new String[]{"employeeName", "employeeCardNumber", "employeePhone", "bankNumber",
                "clothingSize", "draftTime"}) {
            record.put(key, person.getString(key));
        }
        // The detail screen reads every key of the file, so each is stored, empty or not.
        JSONObject given = isEmpty(person.getString("file")) ? new JSONObject() : JSON.parseObject(person.getString("file"));
        JSONObject file = new JSONObject(true);
        for (String key : ENTRY_FILE_KEYS) {
            file.put(key, given.getString(key) == null ? "" : given.getString(key));
        }
        record.put("file", file.toJSONString());
    }

    // ---------------------------------------------------------------- quit

    private Object quitInit(Request request) {
        int role = request.role();
        JSONObject project = project(request.user.getLongValue("projectId"));
        JSONObject applyData = new JSONObject(true);
        applyData.put("projectId", project.getLongValue("id"));
        applyData.put("projectName", project.getString("projectName"));
        if (role == SUPERVISOR) {
            JSONArray groups = new JSONArray();
            for (JSONObject group : BackendServer.list(master, "groups")) {
                if (group.getLongValue("projectId") == project.getLongValue("id")) {
                    groups.add(groupWithEmployees(group));
                }
            }
            applyData.put("groupArrayEmployeeArrayList", groups);
        } else {
            applyData.putAll(groupWithEmployees(group(request.user.getLongValue("groupId"))));
        }
        JSONObject data = new JSONObject(true);
        data.put("reasonList", person.getJSONArray("reasons"));
        data.put("quitApplyData", applyData);
        return BackendServer.ok(data);
    }

    /** Settlement up to the quit date: the month's pay for the days up to it. */
    private JSONObject salary(JSONObject employee, String quitTime) {
        LocalDate date = LocalDate.parse(quitTime);
        double monthly = employee.getDoubleValue("salary");
        double due = round(monthly * date.getDayOfMonth() / date.lengthOfMonth());
        JSONArray list = new JSONArray();
        list.add(money("月薪", monthly));
        list.add(money("本月出勤天数", date.getDayOfMonth()));
        list.add(money("应发工资", due));
        JSONObject data = new JSONObject(true);
        data.put("allSalary", due);
        data.put("list", list);
        return data;
    }

    private Object quitSubmit(Request request, String kind, String thirdKey) {
        JSONObject employee = employee(Long.parseLong(request.required("employeeId")));
        String quitTime = request.required("quitTime");
        long reasonId = Long.parseLong(request.required("quitReasonId"));
        JSONObject reason = null;
        for (JSONObject item : BackendServer.list(person, "reasons")) {
            if (item.getLongValue("id") == reasonId) {
                reason = item;
            }
        }
        if (reason == null) {
            throw new BackendServer.Status(400, "离职原因不存在");
        }
        JSONObject record;
        if (request.json.containsKey("id")) {
            record = find(kind, request.required("id"));
            own(request, record);
            if (!"1".equals(record.getString("status")) && !"3".equals(record.getString("status"))) {
                return BackendServer.reply(500, "该报告已审核，不能修改", null);
            }
            record.put("status", "1");
        } else {
            request.role();
            record = newRecord(request, kind);
        }
        JSONObject group = group(employee.getLongValue("groupId"));
        record.put("employeeId", employee.getLongValue("id"));
        record.put("employeeName", employee.getString("employeeName"));
        record.put("groupName", group.getString("groupName"));
        record.put("projectId", employee.getLongValue("projectId"));
        record.put("projectName", project(employee.getLongValue("projectId")).getString("projectName"));
        record.put("quitTime", quitTime);
        record.put("quitReasonId", reasonId);
        record.put("quitReasonStr", reason.getString("reason"));
        record.put("remarks", request.param("remarks"));
        record.put("payStatus", Boolean.parseBoolean(request.param("payStatus")));
        JSONObject salary = salary(employee, quitTime);
        record.put("settlementMoney", salary.getDoubleValue("allSalary"));
        record.put("moneyList", salary.getJSONArray("list"));
        JSONObject file = new JSONObject(true);
        for (String key : new String[]{"wages", "quit", thirdKey}) {
            file.put(key, request.param(key) == null ? "" : request.param(key));
        }
        if (isEmpty(file.getString("wages")) || isEmpty(file.getString("quit"))) {
            throw new BackendServer.Status(400, "缺少参数 wages/quit");
        }
        record.put("file", file.toJSONString());
        return BackendServer.reply(200, "提交成功", null);
    }

    private Object quitDetail(Request request, String kind) {
        JSONObject record = (JSONObject) find(kind, request.tail).clone();
        record.put("reasonList", person.getJSONArray("reasons"));
        return BackendServer.ok(record);
    }

    // ---------------------------------------------------------------- scores

    private Object evaluationSet(Request request) {
        JSONObject group = leaderGroup(request);
        long groupId = group.getLongValue("id");
        String today = today();
        if (scoresOf(groupId, today).size() > 0) {
            return BackendServer.reply(500, "今日已评分", null);
        }
        JSONArray given = JSON.parseArray(request.text);
        List<JSONObject> members = employeesOf(groupId);
        if (given == null || given.size() != members.size()) {
            throw new BackendServer.Status(400, "请为小组每位员工评分");
        }
        int excellent = 0;
        List<JSONObject> scores = new ArrayList<>();
        for (JSONObject item : given.toJavaList(JSONObject.class)) {
            JSONObject employee = employee(item.getLongValue("id"));
            int score = item.getIntValue("score");
            if (employee.getLongValue("groupId") != groupId || score < 2 || score > 5) {
                throw new BackendServer.Status(400, "评分数据有误");
            }
            if (score == 5) {
                excellent++;
            }
            JSONObject stored = new JSONObject(true);
            stored.put("employeeId", employee.getLongValue("id"));
            stored.put("employeeName", employee.getString("employeeName"));
            stored.put("groupId", groupId);
            stored.put("score", score);
            stored.put("scoreTime", today);
            scores.add(stored);
        }
        if (excellent > 1) {
            return BackendServer.reply(500, "每个小组每天只能评一位优秀", null);
        }
        person.getJSONArray("scores").addAll(scores);
        return BackendServer.reply(200, "提交成功", null);
    }

    /** The leader's groups scored on that day: one row a group. */
    private List<JSONObject> scoredGroups(Request request, String scoreTime) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject group : BackendServer.list(master, "groups")) {
            if (group.getLongValue("leaderId") == request.user.getLongValue("id")
                    && scoresOf(group.getLongValue("id"), scoreTime).size() > 0) {
                JSONObject row = new JSONObject(true);
                row.put("groupName", group.getString("groupName"));
                row.put("scoreTime", scoreTime);
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Average score an employee of the caller's area, best first. scoreTime today means all scores
     * up to today; any other date means that date's month (the app sends its first day).
     */
    private List<JSONObject> ranking(Request request, String scoreTime) {
        boolean all = scoreTime.equals(today());
        String month = scoreTime.substring(0, 7);
        Map<Long, double[]> sums = new LinkedHashMap<>();
        for (JSONObject score : BackendServer.list(person, "scores")) {
            String time = score.getString("scoreTime");
            if (all ? time.compareTo(scoreTime) <= 0 : time.startsWith(month)) {
                double[] sum = sums.computeIfAbsent(score.getLong("employeeId"), k -> new double[2]);
                sum[0] += score.getDoubleValue("score");
                sum[1]++;
            }
        }
        String area = request.user.getString("projectAreaName");
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Long, double[]> entry : sums.entrySet()) {
            JSONObject employee = employee(entry.getKey());
            JSONObject project = project(employee.getLongValue("projectId"));
            if (!project.getString("areaName").equals(area)) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("employeeName", employee.getString("employeeName"));
            row.put("groupName", group(employee.getLongValue("groupId")).getString("groupName"));
            row.put("projectName", project.getString("projectName"));
            row.put("avgScore", BigDecimal.valueOf(entry.getValue()[0] / entry.getValue()[1])
                    .setScale(2, RoundingMode.HALF_UP).toPlainString());
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JSONObject row) -> new BigDecimal(row.getString("avgScore"))).reversed());
        return rows;
    }

    private List<JSONObject> scoresOf(long groupId, String scoreTime) {
        List<JSONObject> scores = new ArrayList<>();
        for (JSONObject score : BackendServer.list(person, "scores")) {
            if (score.getLongValue("groupId") == groupId && scoreTime.equals(score.getString("scoreTime"))) {
                scores.add(score);
            }
        }
        return scores;
    }

    private JSONObject leaderGroup(Request request) {
        if (request.role() != LEADER || !request.user.containsKey("groupId")) {
            throw new BackendServer.Status(403, "只有领班可以评分");
        }
        return group(request.user.getLongValue("groupId"));
    }

    // ---------------------------------------------------------------- shared

    /** What the caller may see: their own submissions, or for a director those of their area. */
    private Object list(Request request, String kind) {
        int role = request.role();
        String status = request.param("status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : BackendServer.list(person, kind)) {
            boolean visible = role == DIRECTOR
                    ? project(record.getLongValue("projectId")).getString("areaName").equals(request.user.getString("projectAreaName"))
                    : record.getLongValue("createUserId") == request.user.getLongValue("id");
            if (visible && (status == null || status.equals(record.getString("status")))) {
                rows.add(record);
            }
        }
        Collections.reverse(rows);
        return request.page(rows);
    }

    /** Director only: sets status "2" (通过) or "3" (拒绝) of a record in one of the given states. */
    private Object examine(Request request, String kind, String... from) {
        if (request.role() != DIRECTOR) {
            throw new BackendServer.Status(403, "只有督导可以审核");
        }
        JSONObject record = find(kind, request.required("id"));
        String status = request.required("status");
        if (!"2".equals(status) && !"3".equals(status)) {
            throw new BackendServer.Status(400, "审核状态有误");
        }
        if (!Arrays.asList(from).contains(record.getString("status"))) {
            return BackendServer.reply(500, "该记录不能审核", null);
        }
        record.put("status", status);
        return BackendServer.reply(200, "审核成功", null);
    }

    private JSONObject newRecord(Request request, String kind) {
        long id = person.getLongValue("nextId");
        person.put("nextId", id + 1);
        JSONObject record = new JSONObject(true);
        record.put("id", id);
        record.put("status", "1");
        record.put("createUserId", request.user.getLongValue("id"));
        record.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        person.getJSONArray(kind).add(record);
        return record;
    }

    private static void own(Request request, JSONObject record) {
        if (record.getLongValue("createUserId") != request.user.getLongValue("id")) {
            throw new BackendServer.Status(403, "只能修改自己提交的报告");
        }
    }

    private JSONObject find(String kind, String id) {
        return byId(person, kind, id, "记录不存在");
    }

    private JSONObject groupWithEmployees(JSONObject group) {
        JSONObject item = new JSONObject(true);
        item.put("groupId", group.getLongValue("id"));
        item.put("groupName", group.getString("groupName"));
        item.put("employeeList", employeesOf(group.getLongValue("id")));
        return item;
    }

    private List<JSONObject> employeesOf(long groupId) {
        List<JSONObject> employees = new ArrayList<>();
        for (JSONObject employee : BackendServer.list(master, "employees")) {
            if (employee.getLongValue("groupId") == groupId) {
                JSONObject item = new JSONObject(true);
                item.put("id", employee.getLongValue("id"));
                item.put("employeeName", employee.getString("employeeName"));
                employees.add(item);
            }
        }
        return employees;
    }

    private JSONObject employee(long id) {
        return byId(master, "employees", id, "员工不存在");
    }

    private JSONObject project(long id) {
        return byId(master, "projects", id, "项目不存在");
    }

    private JSONObject group(long id) {
        return byId(master, "groups", id, "小组不存在");
    }

    private JSONObject industry(JSONObject project) {
        for (JSONObject industry : BackendServer.list(person, "industries")) {
            if (industry.getString("industryName").equals(project.getString("industry"))) {
                return industry;
            }
        }
        throw new BackendServer.Status(404, "行业不存在");
    }

    private static JSONObject money(String name, double value) {
        JSONObject item = new JSONObject(true);
        item.put("name", name);
        item.put("value", value);
        return item;
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String today() {
        return LocalDate.now().toString();
    }
}
