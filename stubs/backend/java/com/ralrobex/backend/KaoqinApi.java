/*
 * Part of the backend stand-in (see BackendServer): 工资考勤 (attendance and wages): rest plans, check-in, make-up punch, overtime, wages.
 * Its data lives under "kaoqin" in seed.json.
 * Records keep ids (employee, group, project, type...); the names are looked up when a record is
 * shown. What a list holds depends on the role the app appends: a leader (3) sees his group, a
 * supervisor (2) his project, a director (4) everything.
 */
package com.ralrobex.backend;

import static com.ralrobex.backend.BackendServer.byId;
import static com.ralrobex.backend.BackendServer.find;
import static com.ralrobex.backend.BackendServer.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class KaoqinApi {

    private static final int SUPERVISOR = 2, LEADER = 3, DIRECTOR = 4;

    private final BackendServer backend;

    KaoqinApi(final BackendServer backend) {
        this.backend = backend;

        // ---- monthly rest plans: one plan per project and month, holding each group's rest days
        backend.on("/attendanceAndWages/retirementInit/", request -> BackendServer.ok(groupRoster(request, "employeeList")));
        backend.on("/attendanceAndWages/retirementSet/", request -> {
            String[] parts = request.tail.split("/");
            YearMonth month = YearMonth.parse(parts[1].length() < 7 ? parts[1].replace("-", "-0") : parts[1]);
            JSONObject group = leaderGroup(request);
            JSONArray days = JSON.parseArray(request.text);
            if (days == null || days.isEmpty()) {
                return BackendServer.reply(500, "排休表不能为空", null);
            }
            JSONObject plan = null;
            for (JSONObject p : list(data(), "restPlans")) {
                if (p.getLongValue("projectId") == group.getLongValue("projectId") && p.getIntValue("year") == month.getYear()
                        && p.getIntValue("month") == month.getMonthValue()) {
                    plan = p;
                }
            }
            if (plan == null) {
                plan = record("restPlans");
                plan.put("projectId", group.getLongValue("projectId"));
                plan.put("year", month.getYear());
                plan.put("month", month.getMonthValue());
                plan.put("groups", new JSONObject());
            } else if (plan.getJSONObject("groups").containsKey(group.getString("id"))) {
                return BackendServer.reply(500, "本组" + month.getMonthValue() + "月的排休计划已提交", null);
            }
            plan.put("leaderName", request.user.getString("employeeName"));
            plan.put("status", 1);
            plan.getJSONObject("groups").put(group.getString("id"), days);
            return BackendServer.reply(200, "提交成功", null);
        });
        backend.on("/attendanceAndWages/retirementEditSet", request -> {
            JSONObject plan = byId(data(), "restPlans", request.json.getLongValue("id"), "记录不存在");
            for (Object g : request.json.getJSONArray("groupList")) {
                JSONObject group = (JSONObject) g;
                plan.getJSONObject("groups").put(group.getString("groupId"), group.getJSONArray("dayList"));
            }
            plan.put("status", 1);
            return BackendServer.reply(200, "修改成功", null);
        });
        backend.on("/attendanceAndWages/retirementList/", request -> {
            List<JSONObject> rows = new ArrayList<>();
            int role = request.role();
            for (JSONObject plan : list(data(), "restPlans")) {
                boolean mine = role == LEADER ? plan.getJSONObject("groups").containsKey(request.user.getString("groupId"))
                        : role == DIRECTOR || plan.getLongValue("projectId") == request.user.getLongValue("projectId");
                if (mine && plan.getString("year").equals(request.json.getString("year"))
                        && (request.json.getString("month") == null || plan.getIntValue("month") == request.json.getIntValue("month"))) {
                    JSONObject row = pick(plan, "id", "year", "month", "status", "leaderName");
                    row.put("projectName", name("projects", plan.getLongValue("projectId"), "projectName"));
                    rows.add(row);
                }
            }
            return request.page(rows);
        });
        backend.on("/attendanceAndWages/retirementDetails/", request -> {
            JSONObject plan = byId(data(), "restPlans", Long.parseLong(request.tail), "记录不存在");
            JSONObject data = pick(plan, "id", "year", "month", "status", "leaderName");
            data.put("projectName", name("projects", plan.getLongValue("projectId"), "projectName"));
            int days = YearMonth.of(plan.getIntValue("year"), plan.getIntValue("month")).lengthOfMonth();
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject group : list(master(), "groups")) {
                boolean mine = request.role() == LEADER ? group.getLongValue("id") == request.user.getLongValue("groupId")
                        : group.getLongValue("projectId") == plan.getLongValue("projectId");
                if (mine) {
                    groups.add(group);
                }
            }
            JSONArray all = new JSONArray();
            for (int day = 1; day <= days; day++) {
                JSONArray resting = new JSONArray();
                for (JSONObject group : groups) {
                    for (JSONObject employee : employeesOf(group)) {
                        if (restDays(plan, group, employee).contains(day)) {
                            resting.add(pick(employee, "id", "employeeName"));
                        }
                    }
                }
                JSONObject dayModel = new JSONObject();
                dayModel.put("day", day);
                dayModel.put("empList", resting);
                all.add(dayModel);
            }
            data.put("allDayList", all);
            JSONArray groList = new JSONArray();
            for (JSONObject group : groups) {
                JSONArray empDayList = new JSONArray();
                for (JSONObject employee : employeesOf(group)) {
                    JSONObject person = new JSONObject();
                    person.put("employeeId", employee.get("id"));
                    person.put("employeeName", employee.get("employeeName"));
                    JSONArray dayList = new JSONArray();
                    for (int day : restDays(plan, group, employee)) {
                        dayList.add(new JSONObject().fluentPut("day", day));
                    }
                    person.put("dayList", dayList);
                    empDayList.add(person);
                }
                groList.add(new JSONObject().fluentPut("groupId", group.get("id")).fluentPut("groupName", group.get("groupName"))
                        .fluentPut("empDayList", empDayList));
                data.put("groupName", group.get("groupName"));
                data.put("empDayList", empDayList);
            }
            data.put("groList", groList);
            return BackendServer.ok(data);
        });
        backend.on("/attendanceAndWages/paixiuShenhe/", request -> audit(request, byId(data(), "restPlans", Long.parseLong(request.required("id")), "记录不存在"), true));

        // ---- daily check-in and make-up punch
        backend.on("/attendanceAndWages/attendanceInit/", request -> BackendServer.ok(groupRoster(request, "empList")));
        backend.on("/attendanceAndWages/attendanceRepairInit/", request -> BackendServer.ok(groupRoster(request, "empList")));
        backend.on("/attendanceAndWages/attendanceSet", request -> {
            JSONObject group = leaderGroup(request);
            String today = LocalDate.now().toString();
            for (JSONObject done : list(data(), "attendances")) {
                if (done.getLongValue("groupId") == group.getLongValue("id") && done.getString("createTime").startsWith(today)) {
                    return BackendServer.reply(500, "本组今日考勤已提交", null);
                }
            }
            JSONObject record = teamRecord("attendances", request, group);
            record.put("remarks", request.json.getString("remarks"));
            record.put("employeeIds", request.json.getJSONArray("empIdList"));
            return BackendServer.reply(200, "提交成功", null);
        });
        backend.on("/attendanceAndWages/attendanceRepairSet", request -> {
            JSONObject group = leaderGroup(request);
            LocalDate day = LocalDate.parse(request.required("repairTime"));
            if (!day.isBefore(LocalDate.now())) {
                return BackendServer.reply(500, "只能为今天以前补卡", null);
            }
            JSONObject record = teamRecord("repairs", request, group);
            record.put("repairTime", day.toString());
            record.put("repairReason", request.required("repairReason"));
            record.put("file", request.json.getString("file"));
            record.put("employeeIds", request.json.getJSONArray("empId"));
            return BackendServer.reply(200, "提交成功", null);
        });
        backend.on("/attendanceAndWages/attendanceList/", request -> request.page(teamRows("attendances", request)));
        backend.on("/attendanceAndWages/attendanceRepairList/", request -> request.page(teamRows("repairs", request)));
        backend.on("/attendanceAndWages/attendanceDetails/", request -> {
            JSONObject record = byId(data(), "attendances", Long.parseLong(request.tail), "记录不存在");
            JSONObject data = pick(record, "id", "createTime", "remarks");
            data.put("projectName", name("projects", record.getLongValue("projectId"), "projectName"));
            data.put("groupName", name("groups", record.getLongValue("groupId"), "groupName"));
            data.put("empNameList", names(record.getJSONArray("employeeIds")));
            return BackendServer.ok(data);
        });
        backend.on("/attendanceAndWages/attendanceRepairDetails/", request -> {
            JSONObject record = byId(data(), "repairs", Long.parseLong(request.tail), "记录不存在");
            JSONObject data = pick(record, "id", "createTime", "repairTime", "repairReason", "file", "status");
            data.put("projectName", name("projects", record.getLongValue("projectId"), "projectName"));
            data.put("employeeNames", String.join(",", names(record.getJSONArray("employeeIds"))));
            return BackendServer.ok(data);
        });

        // ---- overtime: applications, reports (nature true) and outside overtime (reports, nature false)
        backend.on("/attendanceAndWages/workOvertimeInit/", request -> BackendServer.ok(overtimeInit(request)));
        backend.on("/attendanceAndWages/workOvertimeReportInit/", request -> {
            JSONObject data = overtimeInit(request);
            JSONArray numbers = new JSONArray();
            for (JSONObject application : list(data(), "applications")) {
                if ("2".equals(application.getString("status")) && !application.getBooleanValue("reported") && inScope(request, application)) {
                    numbers.add(application.getString("documentNo"));
                }
            }
            data.put("applyNoList", numbers);
            return BackendServer.ok(data);
        });
        backend.on("/attendanceAndWages/workOvertimeReportGetDdPro/", request -> {
            JSONArray projects = new JSONArray();
            for (JSONObject project : list(master(), "projects")) {
                JSONArray groups = new JSONArray();
                for (JSONObject group : list(master(), "groups")) {
                    if (group.getLongValue("projectId") == project.getLongValue("id")) {
                        groups.add(groupWithEmployees(group, "employeeList"));
                    }
                }
                projects.add(pick(project, "id", "projectName").fluentPut("groupEmpList", groups));
            }
            return BackendServer.ok(projects);
        });
        backend.on("/attendanceAndWages/getApplyByNo", request -> {
            String number = request.required("documentNo");
            for (JSONObject application : list(data(), "applications")) {
                if (number.equals(application.getString("documentNo"))) {
                    return BackendServer.ok(overtimeView(application));
                }
            }
            return BackendServer.reply(500, "未找到加班单 " + number, null);
        });
        backend.on("/attendanceAndWages/findTypeSelect", request -> BackendServer.ok(options(request, 0)));
        backend.on("/attendanceAndWages/findFormSelect", request -> BackendServer.ok(options(request, 1)));
        backend.on("/attendanceAndWages/findWorkingSystemSelect", request -> BackendServer.ok(options(request, 2)));
        backend.on("/attendanceAndWages/workOvertimeSet", request -> saveOvertime(request, "applications"));
        backend.on("/attendanceAndWages/workOvertimeReportSet", request -> saveOvertime(request, "reports"));
        backend.on("/attendanceAndWages/workOvertimeList/", request -> overtimeList(request, "applications", true));
        backend.on("/attendanceAndWages/workOvertimeReportList/", request -> overtimeList(request, "reports", true));
        backend.on("/attendanceAndWages/workOvertimeReportGoOutList/", request -> overtimeList(request, "reports", false));
        backend.on("/attendanceAndWages/workOvertimeDetails/", request -> BackendServer.ok(overtimeView(byId(data(), "applications", Long.parseLong(request.tail), "记录不存在"))));
        backend.on("/attendanceAndWages/workOvertimeReportDetails/", request -> BackendServer.ok(overtimeView(byId(data(), "reports", Long.parseLong(request.tail), "记录不存在"))));
        backend.on("/attendanceAndWages/workOvertimeExamine/", request -> audit(request, byId(data(), "applications", Long.parseLong(request.required("id")), "记录不存在"), false));
        backend.on("/attendanceAndWages/workOvertimeReportExamine/", request -> audit(request, byId(data(), "reports", Long.parseLong(request.required("id")), "记录不存在"), false));

        // ---- wages: one sheet per project and month, worked out from the base salaries, the
        // allowances and the approved overtime reports of that month
        backend.on("/attendanceAndWages/wagesList/", request -> {
            YearMonth month = YearMonth.of(request.json.getIntValue("year"), request.json.getIntValue("month"));
            boolean paid = request.json.getBooleanValue("status");
            String keyword = request.json.getString("projectName");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject project : list(master(), "projects")) {
                boolean mine = request.role() == DIRECTOR || project.getLongValue("id") == request.user.getLongValue("projectId");
                if (mine && paid(project, month) == paid && (keyword == null || project.getString("projectName").contains(keyword))) {
                    BigDecimal total = BigDecimal.ZERO;
                    for (JSONObject group : list(master(), "groups")) {
                        if (group.getLongValue("projectId") == project.getLongValue("id")) {
                            for (JSONObject employee : employeesOf(group)) {
                                total = total.add(new BigDecimal(wage(employee, month).getString("amount")));
                            }
                        }
                    }
                    JSONObject row = pick(project, "projectName");
                    row.put("id", project.getLongValue("id") * 1000000 + month.getYear() * 100 + month.getMonthValue());
                    row.put("projectId", project.get("id"));
                    row.put("year", month.getYear());
                    row.put("month", month.getMonthValue());
                    row.put("totalAmount", total.setScale(2).toPlainString());
                    rows.add(row);
                }
            }
            return request.page(rows);
        });
        backend.on("/attendanceAndWages/wagesListDetails", request -> {
            long projectId;
            YearMonth month;
            if (request.json.containsKey("id")) {
                long id = request.json.getLongValue("id");
                projectId = id / 1000000;
                month = YearMonth.of((int) (id % 1000000 / 100), (int) (id % 100));
            } else {
                projectId = request.json.getLongValue("projectId");
                month = YearMonth.of(request.json.getIntValue("year"), request.json.getIntValue("month"));
            }
            JSONArray data = new JSONArray();
            for (JSONObject group : list(master(), "groups")) {
                if (group.getLongValue("projectId") != projectId) {
                    continue;
                }
                JSONArray people = new JSONArray();
                for (JSONObject employee : employeesOf(group)) {
                    people.add(wage(employee, month));
                }
                if (request.role() == LEADER) {
                    if (group.getLongValue("id") == request.user.getLongValue("groupId")) {
                        data.addAll(people);
                    }
                } else {
                    data.add(new JSONObject().fluentPut("groupName", group.get("groupName")).fluentPut("wagesListDetailsVoList", people));
                }
            }
            return BackendServer.ok(data);
        });
    }

    // ---- rest plans

    private static List<Integer> restDays(JSONObject plan, JSONObject group, JSONObject employee) {
        List<Integer> days = new ArrayList<>();
        JSONArray groupDays = plan.getJSONObject("groups").getJSONArray(group.getString("id"));
        if (groupDays != null) {
            for (Object d : groupDays) {
                JSONObject day = (JSONObject) d;
                for (Object e : day.getJSONArray("employeeIdList")) {
                    if (((JSONObject) e).getLongValue("id") == employee.getLongValue("id")) {
                        days.add(day.getIntValue("day"));
                    }
                }
            }
        }
        return days;
    }

    /** Sets an audit's status 2 (passed) or 3 (refused); only a director audits. */
    private Object audit(Request request, JSONObject record, boolean number) {
        if (request.role() != DIRECTOR) {
            return BackendServer.reply(500, "只有督导可以审核", null);
        }
        String status = request.required("status");
        record.put("status", number ? (Object) Integer.parseInt(status) : status);
        record.put("statusRemarks", request.param("statusRemarks"));
        return BackendServer.reply(200, "审核成功", null);
    }

    // ---- check-in and make-up

    private JSONObject teamRecord(String key, Request request, JSONObject group) {
        JSONObject record = record(key);
        record.put("projectId", group.get("projectId"));
        record.put("groupId", group.get("id"));
        record.put("leaderName", request.user.get("employeeName"));
        record.put("status", "1");
        return record;
    }

    private List<JSONObject> teamRows(String key, Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : list(data(), key)) {
            if (inScope(request, record)) {
                JSONObject row = pick(record, "id", "createTime", "status", "leaderName");
                row.put("projectName", name("projects", record.getLongValue("projectId"), "projectName"));
                row.put("liableEmployeeName", row.get("leaderName"));
                rows.add(0, row);
            }
        }
        return rows;
    }

    private List<String> names(JSONArray employeeIds) {
        List<String> names = new ArrayList<>();
        for (Object id : employeeIds) {
            names.add(name("employees", ((Number) id).longValue(), "employeeName"));
        }
        return names;
    }

    // ---- overtime

    private JSONObject overtimeInit(Request request) {
        int role = request.role();
        JSONObject data = new JSONObject();
        data.put("projectName", name("projects", request.user.getLongValue("projectId"), "projectName"));
        if (role == LEADER) {
            data.putAll(groupRoster(request, "empList"));
        } else if (role == SUPERVISOR) {
            JSONArray groups = new JSONArray();
            for (JSONObject group : list(master(), "groups")) {
                if (group.getLongValue("projectId") == request.user.getLongValue("projectId")) {
                    groups.add(groupWithEmployees(group, "employeeList"));
                }
            }
            data.put("groList", groups);
        }
        return data;
    }

    /** The type (level 0), form (1) or working-system (2) choices for the nature, type and form asked. */
    private JSONArray options(Request request, int level) {
        JSONArray options = new JSONArray();
        boolean nature = Boolean.parseBoolean(request.required("nature"));
        for (JSONObject type : list(data(), "overtimeTypes")) {
            if (type.getBooleanValue("nature") != nature) {
                continue;
            }
            if (level == 0) {
                options.add(pick(type, "typeId", "typeName"));
            } else if (type.getString("typeId").equals(request.required("typeId"))) {
                for (Object f : type.getJSONArray("forms")) {
                    JSONObject form = (JSONObject) f;
                    if (level == 1) {
                        options.add(pick(form, "formId", "formName"));
                    } else if (form.getString("formId").equals(request.required("formId"))) {
                        options.addAll(form.getJSONArray("systems"));
                    }
                }
            }
        }
        return options;
    }

    /** Stores a new application or report (with "id": updates it), after the server's own checks. */
    private Object saveOvertime(Request request, String key) {
        JSONObject body = request.json;
        for (String[] need : new String[][]{{"employeeId", "请选择加班人员"}, {"planStartTime", "请选择计划开始时间"},
                {"planEndTime", "请选择计划结束时间"}, {"langTime", "请输入加班时长"}, {"explain", "请输入加班说明"}}) {
            if (body.getString(need[0]) == null || body.getString(need[0]).isEmpty() || "0".equals(body.getString(need[0]))) {
                return BackendServer.reply(500, need[1], null);
            }
        }
        if (body.getString("planStartTime").compareTo(body.getString("planEndTime")) > 0) {
            return BackendServer.reply(500, "开始时间不能晚于结束时间", null);
        }
        JSONObject record = body.containsKey("id") ? byId(data(), key, body.getLongValue("id"), "记录不存在") : record(key);
        for (String field : new String[]{"employeeId", "nature", "typeId", "formId", "workingSystem", "file", "langTime",
                "workOvertimeTime", "planStartTime", "planEndTime", "explain", "projectId", "goProjectId", "documentNo"}) {
            if (body.containsKey(field)) {
                record.put(field, body.get(field));
            }
        }
        JSONObject employee = byId(master(), "employees", record.getLongValue("employeeId"), "无效的员工");
        record.put("groupId", employee.get("groupId"));
        if (!body.containsKey("projectId")) {
            record.put("projectId", employee.get("projectId"));
        }
        record.put("status", "1");
        if (!record.containsKey("documentNo")) {
            record.put("documentNo", "JB" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                    + String.format("%03d", record.getLongValue("id")));
        } else if (!"applications".equals(key)) {
            for (JSONObject application : list(data(), "applications")) {
                if (application.getString("documentNo").equals(record.getString("documentNo"))) {
                    application.put("reported", true);
                }
            }
        }
        return BackendServer.reply(200, "提交成功", null);
    }

    private Object overtimeList(Request request, String key, boolean nature) {
        List<JSONObject> rows = new ArrayList<>();
        Integer status = request.json.getInteger("status");
        for (JSONObject record : list(data(), key)) {
            if (record.getBooleanValue("nature") == nature && inScope(request, record)
                    && (status == null || status == record.getIntValue("status"))) {
                rows.add(0, overtimeView(record));
            }
        }
        return request.page(rows);
    }

    private JSONObject overtimeView(JSONObject record) {
        JSONObject view = new JSONObject();
        view.putAll(record);
        view.put("employeeName", name("employees", record.getLongValue("employeeId"), "employeeName"));
        view.put("groupName", name("groups", record.getLongValue("groupId"), "groupName"));
        view.put("projectName", name("projects", record.getLongValue("projectId"), "projectName"));
        if (record.containsKey("goProjectId")) {
            view.put("goProjectName", name("projects", record.getLongValue("goProjectId"), "projectName"));
        }
        view.put("natureName", record.getBooleanValue("nature") ? "项目内加班" : "外出加班");
        for (JSONObject type : list(data(), "overtimeTypes")) {
            if (type.getLongValue("typeId") == record.getLongValue("typeId")) {
                view.put("typeName", type.get("typeName"));
                for (Object f : type.getJSONArray("forms")) {
                    JSONObject form = (JSONObject) f;
                    if (form.getLongValue("formId") == record.getLongValue("formId")) {
                        view.put("formName", form.get("formName"));
                        for (Object s : form.getJSONArray("systems")) {
                            if (((JSONObject) s).getString("workingSystem").equals(record.getString("workingSystem"))) {
                                view.put("workingSystemName", ((JSONObject) s).get("workingSystemName"));
                            }
                        }
                    }
                }
            }
        }
        return view;
    }

    // ---- wages

    private boolean paid(JSONObject project, YearMonth month) {
        return data().getJSONArray("paidSheets").contains(project.get("id") + "-" + month.getYear() + "-" + month.getMonthValue());
    }

    /** One person's wage for the month: base salary, allowances and pay for approved overtime reports. */
    private JSONObject wage(JSONObject employee, YearMonth month) {
        JSONArray items = new JSONArray();
        items.add(new JSONObject().fluentPut("name", "基本工资").fluentPut("amount", employee.getBigDecimal("salary")));
        items.addAll(data().getJSONArray("allowances"));
        BigDecimal hours = BigDecimal.ZERO;
        for (JSONObject report : list(data(), "reports")) {
            if ("2".equals(report.getString("status")) && report.getLongValue("employeeId") == employee.getLongValue("id")
                    && String.valueOf(report.getString("workOvertimeTime")).startsWith(month.toString())) {
                String langTime = report.getString("langTime").replaceAll("[^0-9.].*", "");
                hours = hours.add(langTime.isEmpty() ? BigDecimal.ZERO : new BigDecimal(langTime));
            }
        }
        items.add(new JSONObject().fluentPut("name", "加班费").fluentPut("amount", hours.multiply(data().getBigDecimal("overtimeHourlyPay"))));
        BigDecimal total = BigDecimal.ZERO;
        JSONArray details = new JSONArray();
        for (Object i : items) {
            BigDecimal amount = ((JSONObject) i).getBigDecimal("amount").setScale(2);
            total = total.add(amount);
            details.add(new JSONObject().fluentPut("name", ((JSONObject) i).get("name")).fluentPut("amount", amount.toPlainString()));
        }
        return new JSONObject().fluentPut("id", employee.get("id")).fluentPut("employeeName", employee.get("employeeName"))
                .fluentPut("amount", total.toPlainString()).fluentPut("amountDetailsVoList", details);
    }

    // ---- shared helpers

    private JSONObject data() {
        return backend.data.getJSONObject("kaoqin");
    }

    /** A new record with the next id and the time of creation, added to the list under key. */
    private JSONObject record(String key) {
        JSONObject record = new JSONObject();
        record.put("id", BackendServer.nextId(data(), key));
        record.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        data().getJSONArray(key).add(record);
        return record;
    }

    private JSONObject master() {
        return backend.data.getJSONObject("master");
    }

    private String name(String key, long id, String field) {
        JSONObject record = find(master(), key, id);
        return record == null ? null : record.getString(field);
    }

    private List<JSONObject> employeesOf(JSONObject group) {
        List<JSONObject> employees = new ArrayList<>();
        for (JSONObject employee : list(master(), "employees")) {
            if (employee.getLongValue("groupId") == group.getLongValue("id")) {
                employees.add(employee);
            }
        }
        return employees;
    }

    private JSONObject groupWithEmployees(JSONObject group, String listKey) {
        JSONArray employees = new JSONArray();
        for (JSONObject employee : employeesOf(group)) {
            employees.add(pick(employee, "id", "employeeName"));
        }
        return new JSONObject().fluentPut("groupId", group.get("id")).fluentPut("groupName", group.get("groupName")).fluentPut(listKey, employees);
    }

    /** The group the logged-in leader leads. */
    private JSONObject leaderGroup(Request request) {
        if (request.user.getLong("groupId") == null) {
            throw new BackendServer.Status(403, "当前帐号没有带班小组");
        }
        return byId(master(), "groups", request.user.getLongValue("groupId"), "无效的小组");
    }

    /** The leader's project, group, own name and group members, the members under listKey. */
    private JSONObject groupRoster(Request request, String listKey) {
        JSONObject group = leaderGroup(request);
        JSONObject data = groupWithEmployees(group, listKey);
        data.put("projectName", name("projects", group.getLongValue("projectId"), "projectName"));
        data.put("leaderName", request.user.get("employeeName"));
        return data;
    }

    private static boolean inScope(Request request, JSONObject record) {
        int role = request.role();
        return role == DIRECTOR || (role == LEADER ? record.getLongValue("groupId") == request.user.getLongValue("groupId")
                : record.getLongValue("projectId") == request.user.getLongValue("projectId"));
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }
}
