/*
 * Part of the backend stand-in (see BackendServer): login and password change.
 */
package com.ralrobex.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class UserApi {

    UserApi(final BackendServer backend) {
        backend.onOpen("/employee/login", request -> {
            JSONObject account = backend.data.getJSONObject("accounts").getJSONObject(request.required("username"));
            if (account == null || !account.getString("password").equals(request.required("password"))) {
                throw new BackendServer.Status(401, "帐号密码错误");
            }
            String token = UUID.randomUUID().toString();
            backend.sessions.put(token, account);
            JSONObject login = new JSONObject(true);
            login.put("authorization", token);
            for (String key : new String[]{"post", "employeeName", "projectId", "projectName", "projectAreaName"}) {
                login.put(key, account.get(key));
            }
            return BackendServer.reply(200, "登录成功", login);
        });
        backend.on("/employee/editPassword", request -> {
            if (!request.user.getString("password").equals(request.required("password"))) {
                return BackendServer.reply(500, "原密码错误", null);
            }
            request.user.put("password", request.required("newPassword"));
            return BackendServer.reply(200, "密码修改成功", null);
        });
    }
}
