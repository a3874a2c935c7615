/*
 * Part of the backend stand-in (see BackendServer): the home screen, its reminders, service evaluations and stock warnings.
 * Its data lives under "home" in seed.json: "serviceReports" (a project's evaluated day, with each
 * group's work areas and items) and "read" (per account, the "code:id" of each record whose home
 * row it has opened). The other reminder rows count what the other parts store under their keys.
 */
package com.ralrobex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeApi {

    private static final int LEADER = 3, SUPERVISOR = 2;

    private final BackendServer backend;

    HomeApi(final BackendServer backend) {
        this.backend = backend;
        // The reminder rows of a role: each with the ids of the records it stands for that this
        // account has not opened yet, and their number.
        backend.on("/home/homeIndex/", request -> {
            int role = Integer.parseInt(request.tail);
            JSONObject data = new JSONObject();
            data.put("serviceReport", row(request.user, 15, ids(serviceReports(request.user, role))));
            return BackendServer.ok(data);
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
            for (JSONObject report : serviceReports(request.user, Integer.parseInt(request.tail))) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"id", "proName", "superName", "riqi", "point", "reType"}) {
                    row.put(key, report.get(key));
                }
                rows.add(row);
            }
            return page(rows, request);
        });
        // One evaluation with every group's areas, one tab a group.
        backend.on("/home/homeServiceDetail", request -> {
            JSONObject report = serviceReport(request.required("id"));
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
            JSONObject report = serviceReport(request.required("id"));
            JSONObject data = header(report);
            for (JSONObject group : list(report, "groups")) {
                if (group.getIntValue("groupId") == request.user.getIntValue("groupId")) {
                    data.put("groupName", group.getString("groupName"));
                    data.put("listItem", group.getJSONArray("items"));
                }
            }
            return BackendServer.ok(data);
        });
    }

    private JSONObject home() {
        return backend.data.getJSONObject("home");
    }

    private static List<JSONObject> list(JSONObject holder, String key) {
        JSONArray array = holder == null ? null : holder.getJSONArray(key);
        return array == null ? new ArrayList<>() : array.toJavaList(JSONObject.class);
    }

    /** The "code:id" keys of the records this account has opened from its home rows. */
    private JSONArray read(JSONObject user) {
        JSONObject read = home().getJSONObject("read");
        if (!read.containsKey(user.getString("id"))) {
            read.put(user.getString("id"), new JSONArray());
        }
        return read.getJSONArray(user.getString("id"));
    }

    private static List<Long> ids(List<JSONObject> records) {
        List<Long> ids = new ArrayList<>();
        for (JSONObject record : records) {
            ids.add(record.getLongValue("id"));
        }
        return ids;
    }

    /** A reminder row: the records of code that the account has not opened, and their number. */
    private JSONObject row(JSONObject user, int code, List<Long> ids) {
        JSONArray read = read(user);
        JSONArray unread = new JSONArray();
        for (Long id : ids) {
            if (!read.contains(code + ":" + id)) {
                unread.add(id);
            }
        }
        JSONObject row = new JSONObject();
        row.put("idList", unread);
        row.put("number", unread.size());
        row.put("text", unread.isEmpty() ? "暂无新消息" : "您有" + unread.size() + "条新消息");
        row.put("time", LocalDate.now().toString());
        return row;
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

    private JSONObject serviceReport(String id) {
        for (JSONObject report : list(home(), "serviceReports")) {
            if (report.getString("id").equals(id)) {
                return report;
            }
        }
        throw new BackendServer.Status(404, "记录不存在");
    }

    private static JSONObject header(JSONObject report) {
        JSONObject data = new JSONObject();
        data.put("proName", report.getString("proName"));
        data.put("riqi", report.getString("riqi"));
        data.put("msg", report.getString("msg"));
        return data;
    }

    /** Newest first, page current of size rows, with the total as count. */
    private static JSONObject page(List<JSONObject> rows, Request request) {
        rows.sort(Comparator.comparing((JSONObject row) -> String.valueOf(row.getString("riqi"))).reversed());
        int current = Integer.parseInt(request.required("current"));
        int size = Integer.parseInt(request.required("size"));
        JSONObject reply = BackendServer.ok(rows.subList(Math.min(rows.size(), (current - 1) * size), Math.min(rows.size(), current * size)));
        reply.put("count", rows.size());
        return reply;
    }
}
