/*
 * Part of the backend stand-in (see BackendServer): the image upload. Each file is stored and
 * served back where NetTools.getImgUrl reads it; the reply's data.resume lists their paths.
 */
package com.ralrobex.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FileApi {

    FileApi(final BackendServer backend) {
        backend.on("/image/uploads", request -> {
            if (request.uploads.isEmpty()) {
                throw new BackendServer.Status(400, "没有上传文件");
            }
            List<String> paths = new ArrayList<>();
            for (Object[] upload : request.uploads) {
                String path = "/upload/" + (backend.files.size() + 1) + "-" + upload[0];
                backend.files.put(path, (byte[]) upload[1]);
                paths.add(path);
            }
            JSONObject data = new JSONObject();
            data.put("resume", String.join(",", paths));
            return BackendServer.ok(data);
        });
    }
}
