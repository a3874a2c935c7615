/*
 * Part of the backend stand-in (see BackendServer): one request, with its form fields, JSON body,
 * uploaded files and the logged-in account.
 */
package com.ralrobex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public final Map<String, String> form = new HashMap<>();
    /** Uploaded files as [file name, content]. */
    public final List<Object[]> uploads = new ArrayList<>();
    public JSONObject json = new JSONObject();
    /** The body as text (a JSON array body is only here). */
    public final String text;
    /** What follows an endpoint path that ends in "/": the role or the id. */
    public String tail = "";
    public JSONObject user;
    final BackendServer backend;

    Request(BackendServer backend, HttpExchange exchange, byte[] body) {
        this.backend = backend;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        text = new String(body, StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseForm(exchange.getRequestURI().getRawQuery());
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (text.trim().startsWith("{")) {
            json = JSON.parseObject(text);
        }
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = field(head, "name");
            String fileName = field(head, "filename");
            if (fileName != null) {
                uploads.add(new Object[]{fileName, content.getBytes(StandardCharsets.ISO_8859_1)});
            } else if (name != null) {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String field(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** A value from the form or, failing that, from the JSON body. */
    public String param(String key) {
        String value = form.get(key);
        return value != null ? value : json.getString(key);
    }

    /**
     * The role the app sends, as "post" or first in what follows the path (the account's first post
     * when it sends none); it must be one of the account's posts.
     */
    public int role() {
        String role = param("post") != null ? param("post") : tail.split("/")[0];
        List<String> posts = Arrays.asList(user.getString("post").split(","));
        if (role.isEmpty()) {
            role = posts.get(0);
        }
        if (!posts.contains(role)) {
            throw new BackendServer.Status(403, "无权限");
        }
        return Integer.parseInt(role);
    }

    /** One page of rows (current and size, 1-based; 1 and 10 when not sent), with "count" the total. */
    public JSONObject page(List<JSONObject> rows) {
        int current = param("current") == null ? 1 : Math.max(1, Integer.parseInt(param("current")));
        int size = param("size") == null ? 10 : Integer.parseInt(param("size"));
        int from = Math.min(rows.size(), (current - 1) * size);
        JSONObject reply = BackendServer.ok(new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
        reply.put("count", rows.size());
        return reply;
    }

    public String required(String key) {
        String value = param(key);
        if (value == null || value.isEmpty()) {
            throw new BackendServer.Status(400, "缺少参数 " + key);
        }
        return value;
    }
}
