/*
 * Part of the backend stand-in (see BackendServer): 工作计划 (work plan): cleaning reports, rectification, customer impressions.
 * Its data lives under "plan" in seed.json: "plans" (each report kind's work items per group and
 * person), "reports" (a group's report of a day), "summaries" (a supervisor's summary of a
 * project's day), "rectifies" and "impressions".
 */
package com.ralrobex.backend;

import static com.ralrobex.backend.BackendServer.byId;
import static com.ralrobex.backend.BackendServer.find;
import static com.ralrobex.backend.BackendServer.list;
import static com.ralrobex.backend.BackendServer.newestFirst;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class PlanApi {

    /** The three report kinds: 日清洁, 日保洁, 月清洁 (app type 0, 1, 2). */
    private static final String[] KINDS = {"reportClean", "reportClean2", "reportClean3"};

    private final BackendServer backend;

    PlanApi(final BackendServer backend) {
        this.backend = backend;
        for (final String kind : KINDS) {
            // The leader's form: today's work items of the leader's group.
            backend.on("/" + kind + "/add", request -> {
                JSONObject group = group(request.user.getIntValue("groupId"));
                if (group == null) {
                    return BackendServer.reply(500, "未分配小组", null);
                }
                JSONObject data = header(group.getIntValue("projectId"));
                data.put("groupName", group.getString("groupName"));
                data.put("listForAddByGroup", planRows(kind, group.getIntValue("id")));
                return BackendServer.ok(data);
            });
            // The leader's report of today: one item per child work item, done or not, with a reason.
            backend.on("/" + kind + "/addItem", request -> {
                JSONObject group = group(request.user.getIntValue("groupId"));
                JSONArray list = request.json.getJSONArray("list");
                if (group == null || list == null || list.isEmpty()) {
                    throw new BackendServer.Status(400, "缺少汇报内容");
                }
                String today = LocalDate.now().toString();
                if (summary(kind, group.getIntValue("projectId"), today) != null) {
                    return BackendServer.reply(500, "主管已提交今日汇总，不能再提交", null);
                }
                JSONObject report = null;
                for (JSONObject stored : list(plan(), "reports")) {
                    if (kind.equals(stored.getString("kind")) && stored.getIntValue("groupId") == group.getIntValue("id")
                            && today.equals(stored.getString("riqi"))) {
                        report = stored;
                    }
                }
                if (report == null) {
                    report = new JSONObject();
                    report.put("id", BackendServer.nextId(plan(), "reports"));
                    plan().getJSONArray("reports").add(report);
                }
                JSONArray items = new JSONArray();
                boolean finished = true;
                for (int i = 0; i < list.size(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    JSONObject stored = new JSONObject(true);
                    stored.put("ppId", item.getLongValue("ppId"));
                    stored.put("isFinish", item.getString("isFinish"));
                    stored.put("remark", item.getString("remark"));
                    finished &= "1".equals(item.getString("isFinish"));
                    items.add(stored);
                }
                report.put("kind", kind);
                report.put("groupId", group.getIntValue("id"));
                report.put("proId", group.getIntValue("projectId"));
                report.put("riqi", today);
                report.put("point", finished ? "1" : "0");
                report.put("pic", request.param("pic"));
                report.put("items", items);
                return BackendServer.reply(200, "汇报成功", null);
            });
            // The supervisor's view of today: the project's groups with their reports.
            backend.on("/" + kind + "/addBySuper", request -> {
                int projectId = request.user.getIntValue("projectId");
                String today = LocalDate.now().toString();
                JSONObject data = projectDay(kind, projectId, today);
                JSONObject summary = summary(kind, projectId, today);
                data.put("remark", summary == null ? "" : summary.getString("remark"));
                data.put("msg", summary == null ? "" : summary.getString("msg"));
                return BackendServer.ok(data);
            });
            // The supervisor's summary of today; after it no group of the project can report today.
            backend.on("/" + kind + "/addItemBySuper", request -> {
                int projectId = request.user.getIntValue("projectId");
                String today = LocalDate.now().toString();
                JSONObject summary = summary(kind, projectId, today);
                if (summary == null) {
                    summary = new JSONObject();
                    summary.put("id", BackendServer.nextId(plan(), "summaries"));
                    summary.put("kind", kind);
                    summary.put("proId", projectId);
                    summary.put("riqi", today);
                    summary.put("superName", request.user.getString("employeeName"));
                    summary.put("msg", "");
                    plan().getJSONArray("summaries").add(summary);
                }
                summary.put("remark", request.required("remark"));
                return BackendServer.reply(200, "提交成功", null);
            });
            // Lists of a month (riqiStr yyyy-MM): a leader's group reports, a supervisor's
            // summaries of the project, a director's summaries of every project.
            backend.on("/" + kind + "/list", request -> {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject report : list(plan(), "reports")) {
                    if (kind.equals(report.getString("kind")) && report.getIntValue("groupId") == request.user.getIntValue("groupId")
                            && report.getString("riqi").startsWith(request.required("riqiStr"))) {
                        rows.add(row(report, report.getString("point")));
                    }
                }
                return request.page(newestFirst(rows, "riqi"));
            });
            backend.on("/" + kind + "/listBySuper", request -> summaries(kind, request, request.user.getIntValue("projectId")));
            backend.on("/" + kind + "/listByDirect", request -> summaries(kind, request, 0));
            // One group report for the leader, with the supervisor's summary of that day.
            backend.on("/" + kind + "/detail", request -> {
                JSONObject report = byId(plan(), "reports", request.required("id"), "记录不存在");
                JSONObject data = groupModel(report);
                JSONObject summary = summary(kind, report.getIntValue("proId"), report.getString("riqi"));
                data.put("remark", summary == null ? "" : summary.getString("remark"));
                data.put("msg", summary == null ? "" : summary.getString("msg"));
                return BackendServer.ok(data);
            });
            // One summary with the group reports of its day.
            BackendServer.Handler summaryDetail = request -> {
                JSONObject summary = byId(plan(), "summaries", request.required("id"), "记录不存在");
                JSONObject data = projectDay(kind, summary.getIntValue("proId"), summary.getString("riqi"));
                data.put("remark", summary.getString("remark"));
                data.put("msg", summary.getString("msg"));
                return BackendServer.ok(data);
            };
            backend.on("/" + kind + "/detailBySuper", summaryDetail);
            backend.on("/" + kind + "/detailByDirect", summaryDetail);
        }
        // The unfinished items of a report, to rectify them.
        backend.on("/rectify/addRectifyPage", request -> BackendServer.ok(groupModel(byId(plan(), "reports", request.required("id"), "记录不存在"))));
        // A rectification: stored, and the report's point becomes 3 (已整改).
        backend.on("/rectify/addRectify", request -> {
            JSONObject report = byId(plan(), "reports", request.required("reportId"), "记录不存在");
            if (!"0".equals(report.getString("point"))) {
                return BackendServer.reply(500, "该汇报无需整改", null);
            }
            request.required("startTimeStr");
            request.required("endTimeStr");
            JSONObject rectify = new JSONObject(true);
            rectify.put("id", BackendServer.nextId(plan(), "rectifies"));
            for (String key : new String[]{"reType", "reportId", "remark", "riqi", "proId", "startTimeStr", "endTimeStr", "diffTimeStr"}) {
                rectify.put(key, request.param(key));
            }
            plan().getJSONArray("rectifies").add(rectify);
            report.put("point", "3");
            return BackendServer.reply(200, "整改提交成功", null);
        });
        // Customer impressions: a director sees every project, the others their own project.
        backend.on("/impression/list", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject impression : list(plan(), "impressions")) {
                if (request.role() == 4 || impression.getIntValue("proId") == request.user.getIntValue("projectId")) {
                    rows.add(impression);
                }
            }
            return request.page(newestFirst(rows, "date"));
        });
        backend.on("/impression/detail", request -> BackendServer.ok(byId(plan(), "impressions", request.required("id"), "记录不存在")));
    }

    private JSONObject plan() {
        return backend.data.getJSONObject("plan");
    }

    private JSONObject group(int id) {
        return find(backend.data.getJSONObject("master"), "groups", id);
    }

    /** proName and industryName of a project. */
    private JSONObject header(int projectId) {
        JSONObject project = find(backend.data.getJSONObject("master"), "projects", projectId);
        JSONObject data = new JSONObject();
        data.put("proName", project.getString("projectName"));
        data.put("industryName", project.getString("industry"));
        return data;
    }

    private JSONObject summary(String kind, int projectId, String riqi) {
        for (JSONObject summary : list(plan(), "summaries")) {
            if (kind.equals(summary.getString("kind")) && summary.getIntValue("proId") == projectId && riqi.equals(summary.getString("riqi"))) {
                return summary;
            }
        }
        return null;
    }

    /** The supervisor of a project: the first account, by id, with post 2 there. */
    private String superName(int projectId) {
        List<JSONObject> accounts = new ArrayList<>();
        for (Object account : backend.data.getJSONObject("accounts").values()) {
            accounts.add((JSONObject) account);
        }
        accounts.sort(Comparator.comparingInt(account -> account.getIntValue("id")));
        for (JSONObject account : accounts) {
            if (account.getString("post").contains("2") && account.getIntValue("projectId") == projectId) {
                return account.getString("employeeName");
            }
        }
        return "";
    }

    /** The work items of a kind for a group: rows of person and area, each with its items. */
    private JSONArray planRows(String kind, int groupId) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : list(plan().getJSONObject("plans"), kind)) {
            if (row.getIntValue("groupId") == groupId) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A stored group report as the app reads it: listYes / listNo (also listNo4Rectify). */
    private JSONObject groupModel(JSONObject report) {
        JSONObject group = group(report.getIntValue("groupId"));
        JSONObject data = header(report.getIntValue("proId"));
        data.put("groupId", group.getString("id"));
        data.put("groupName", group.getString("groupName"));
        data.put("point", report.getString("point"));
        data.put("pic", report.getString("pic"));
        JSONArray yes = new JSONArray();
        JSONArray no = new JSONArray();
        for (JSONObject row : planRows(report.getString("kind"), report.getIntValue("groupId")).toJavaList(JSONObject.class)) {
            JSONArray done = new JSONArray();
            JSONArray undone = new JSONArray();
            for (JSONObject child : list(row, "child")) {
                for (JSONObject item : list(report, "items")) {
                    if (item.getLongValue("ppId") == child.getLongValue("id")) {
                        JSONObject copy = (JSONObject) child.clone();
                        copy.put("isFinish", item.getString("isFinish"));
                        copy.put("remark", item.getString("remark"));
                        ("1".equals(item.getString("isFinish")) ? done : undone).add(copy);
                    }
                }
            }
            addRow(yes, row, done);
            addRow(no, row, undone);
        }
        data.put("listYes", yes);
        data.put("listNo", no);
        data.put("listNo4Rectify", no);
        return data;
    }

    private static void addRow(JSONArray rows, JSONObject row, JSONArray children) {
        if (!children.isEmpty()) {
            JSONObject copy = new JSONObject();
            copy.put("renName", row.getString("renName"));
            copy.put("quyuName", row.getString("quyuName"));
            copy.put("child", children);
            rows.add(copy);
        }
    }

    /**
     * A project's day: each group with its report (empty lists if it has none), led by "全部"
     * (all groups together) when the project has more than one group; pic joins their pictures.
     */
    private JSONObject projectDay(String kind, int projectId, String riqi) {
        JSONObject data = header(projectId);
        JSONArray groups = new JSONArray();
        JSONObject all = new JSONObject();
        all.put("groupName", "全部");
        all.put("listYes", new JSONArray());
        all.put("listNo", new JSONArray());
        List<String> pictures = new ArrayList<>();
        for (JSONObject group : list(backend.data.getJSONObject("master"), "groups")) {
            if (group.getIntValue("projectId") != projectId) {
                continue;
            }
            JSONObject model = null;
            for (JSONObject report : list(plan(), "reports")) {
                if (kind.equals(report.getString("kind")) && report.getIntValue("groupId") == group.getIntValue("id")
                        && riqi.equals(report.getString("riqi"))) {
                    model = groupModel(report);
                }
            }
            if (model == null) {
                model = new JSONObject();
                model.put("groupId", group.getString("id"));
                model.put("groupName", group.getString("groupName"));
                model.put("listYes", new JSONArray());
                model.put("listNo", new JSONArray());
            } else if (model.getString("pic") != null && !model.getString("pic").isEmpty()) {
                pictures.add(JSONObject.parseObject(model.getString("pic")).getString("resume"));
            }
            all.getJSONArray("listYes").addAll(model.getJSONArray("listYes"));
            all.getJSONArray("listNo").addAll(model.getJSONArray("listNo"));
            groups.add(model);
        }
        if (groups.size() > 1) {
            groups.add(0, all);
        }
        if (!pictures.isEmpty()) {
            JSONObject pic = new JSONObject();
            pic.put("resume", String.join(",", pictures));
            data.put("pic", pic.toJSONString());
            all.put("pic", pic.toJSONString());
        }
        data.put("listForAddBySuper", groups);
        return data;
    }

    /** A list row: id, proName, superName, riqi, point, proId. */
    private JSONObject row(JSONObject record, String point) {
        JSONObject row = header(record.getIntValue("proId"));
        row.put("id", record.getLongValue("id"));
        row.put("proId", record.getString("proId"));
        row.put("riqi", record.getString("riqi"));
        row.put("point", point);
        row.put("superName", record.containsKey("superName") ? record.getString("superName") : superName(record.getIntValue("proId")));
        return row;
    }

    /**
     * Summaries of a month (projectId 0: every project). A summary's point is its day's worst:
     * 0 (未完成) if a group report is unfinished, else 3 (已整改) if one was rectified, else 1.
     */
    private JSONObject summaries(String kind, Request request, int projectId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject summary : list(plan(), "summaries")) {
            if (!kind.equals(summary.getString("kind")) || (projectId != 0 && summary.getIntValue("proId") != projectId)
                    || !summary.getString("riqi").startsWith(request.required("riqiStr"))) {
                continue;
            }
            String point = "1";
            for (JSONObject report : list(plan(), "reports")) {
                if (kind.equals(report.getString("kind")) && report.getIntValue("proId") == summary.getIntValue("proId")
                        && report.getString("riqi").equals(summary.getString("riqi"))) {
                    point = worse(point, report.getString("point"));
                }
            }
            rows.add(row(summary, point));
        }
        return request.page(newestFirst(rows, "riqi"));
    }

    private static String worse(String a, String b) {
        return "0".equals(a) || "0".equals(b) ? "0" : "3".equals(a) || "3".equals(b) ? "3" : "1";
    }
}
