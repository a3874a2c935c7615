/*
 * Part of the backend stand-in (see BackendServer): 其他事务 (other affairs): expenses, rewards and penalties, notices.
 * Its data lives under "other" in seed.json.
 */
package com.ralrobex.backend;

import static com.ralrobex.backend.BackendServer.byId;
import static com.ralrobex.backend.BackendServer.find;
import static com.ralrobex.backend.BackendServer.list;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class OtherApi {

    private static final int DIRECTOR = 4;

    /** Where the notices' attached file is served (NetTools.getImgUrl(path) points here). */
    static final String NOTICE_PDF = "/upload/notice/safety-rules.pdf";

    private final BackendServer backend;
    private final JSONObject other;

    OtherApi(final BackendServer backend) throws IOException {
        this.backend = backend;
        this.other = backend.data.getJSONObject("other");
        try (InputStream in = OtherApi.class.getResourceAsStream("/other/safety-rules.pdf")) {
            backend.files.put(NOTICE_PDF, in.readAllBytes());
        }

        // 报销: the form's choices, filing, the list, the director's audit.
        backend.on("/baoxiao/add", request -> {
            JSONObject init = new JSONObject(true);
            init.put("proName", projectName(request.user));
            init.put("renList", people(request.user));
            init.put("baoxiaoTypeList", other.getJSONArray("baoxiaoTypes"));
            init.put("feeTypeList", other.getJSONArray("feeTypes"));
            return BackendServer.ok(init);
        });
        backend.on("/baoxiao/addItem", request -> {
            JSONObject record = newRecord(request, "baoxiao");
            JSONObject employee = employee(request.required("renId"));
            record.put("renId", employee.getIntValue("id"));
            record.put("renName", employee.getString("employeeName"));
            record.put("reType", request.required("reType"));
            record.put("feeRemark", request.param("feeRemark"));
            other.getJSONArray("baoxiao").add(record);
            return BackendServer.reply(200, "报销申请提交成功", null);
        });
        backend.on("/baoxiao/list", request -> page("baoxiao", request));
        backend.on("/baoxiao/check", request -> check("baoxiao", request));

        // 奖惩: the same four for rewards and penalties.
        backend.on("/reward/add", request -> {
            JSONObject init = new JSONObject(true);
            init.put("proName", projectName(request.user));
            init.put("renName", request.user.getString("employeeName"));
            init.put("renId", request.user.getString("id"));
            init.put("list", other.getJSONArray("rewardDescs"));
            init.put("renList", people(request.user));
            return BackendServer.ok(init);
        });
        backend.on("/reward/addItem", request -> {
            JSONObject record = newRecord(request, "reward");
            JSONObject employee = employee(request.required("rewardRenId"));
            String reType = request.required("reType");
            if (!"奖励".equals(reType) && !"惩罚".equals(reType)) {
                return BackendServer.reply(400, "奖惩类型有误", null);
            }
            record.put("rewardRenId", employee.getIntValue("id"));
            record.put("rewardRenName", employee.getString("employeeName"));
            record.put("renId", request.user.getString("id"));
            record.put("renName", request.user.getString("employeeName"));
            record.put("reType", reType);
            record.put("feeType", request.required("feeType"));
            other.getJSONArray("reward").add(record);
            return BackendServer.reply(200, "奖惩申请提交成功", null);
        });
        backend.on("/reward/list", request -> page("reward", request));
        backend.on("/reward/check", request -> check("reward", request));

        // 通告: the notices meant for the asking role (post), newest first.
        backend.on("/msg/list", request -> {
            String post = String.valueOf(request.role());
            List<JSONObject> notices = new ArrayList<>();
            for (JSONObject notice : list(other, "notices")) {
                if (Arrays.asList(notice.getString("post").split(",")).contains(post)) {
                    notices.add(notice);
                }
            }
            return request.page(notices);
        });
    }

    /** A new pending record (state "0") of the caller's project; the caller stores it once complete. */
    private JSONObject newRecord(Request request, String key) {
        JSONObject record = new JSONObject(true);
        record.put("id", other.getJSONArray(key).size() + 1);
        record.put("state", "0");
        record.put("proId", request.user.getIntValue("projectId"));
        record.put("proName", projectName(request.user));
        record.put("groupId", request.json.getIntValue("groupId"));
        record.put("riqi", request.required("riqi"));
        record.put("price", Double.parseDouble(request.required("price")));
        record.put("pic", request.param("pic"));
        record.put("createUserId", request.user.getString("id"));
        record.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return record;
    }

    /** The director sees every record, others those they filed; newest first. */
    private JSONObject page(String key, Request request) {
        List<JSONObject> visible = new ArrayList<>();
        for (JSONObject record : list(other, key)) {
            if (request.role() == DIRECTOR || request.user.getString("id").equals(record.getString("createUserId"))) {
                visible.add(0, record);
            }
        }
        return request.page(visible);
    }

    /** The director's audit: state "1" passes, "2" rejects, with the remark kept. */
    private JSONObject check(String key, Request request) {
        if (request.role() != DIRECTOR) {
            return BackendServer.reply(403, "没有审核权限", null);
        }
        String state = request.required("state");
        if (!"1".equals(state) && !"2".equals(state)) {
            return BackendServer.reply(400, "审核状态有误", null);
        }
        JSONObject record = byId(other, key, request.required("id"), "记录不存在");
        record.put("state", state);
        record.put("remark", request.required("remark"));
        return BackendServer.reply(200, "审核成功", null);
    }

    private String projectName(JSONObject user) {
        JSONObject project = find(backend.data.getJSONObject("master"), "projects", user.getIntValue("projectId"));
        return project == null ? "" : project.getString("projectName");
    }

    /** The caller's project's groups, each with its employees: [{id, title, list: [{id, title}]}]. */
    private JSONArray people(JSONObject user) {
        JSONObject master = backend.data.getJSONObject("master");
        JSONArray groups = new JSONArray();
        for (Object g : master.getJSONArray("groups")) {
            JSONObject group = (JSONObject) g;
            if (group.getIntValue("projectId") != user.getIntValue("projectId")) {
                continue;
            }
            JSONArray members = new JSONArray();
            for (Object e : master.getJSONArray("employees")) {
                JSONObject employee = (JSONObject) e;
                if (employee.getIntValue("groupId") == group.getIntValue("id")) {
                    members.add(new JSONObject(true).fluentPut("id", employee.get("id")).fluentPut("title", employee.get("employeeName")));
                }
            }
            groups.add(new JSONObject(true).fluentPut("id", group.get("id")).fluentPut("title", group.get("groupName")).fluentPut("list", members));
        }
        return groups;
    }

    private JSONObject employee(String id) {
        return byId(backend.data.getJSONObject("master"), "employees", id, "员工不存在：" + id);
    }
}
