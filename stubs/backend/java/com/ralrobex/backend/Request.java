/*
 * Part of the backend stand-in (see BackendServer): one request, with its form fields, JSON body,
 * uploaded files and the logged-in account.
 */
package com.ralrobex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public final Map<String, String> form = new HashMap<>();
    /** Uploaded files as [file name, content]. */
    public final List<Object[]> uploads = new ArrayList<>();
    public JSONObject json = new JSONObject();
    /** The body as text, for a JSON body that is not an object (an array). */
    public final String body;
    /** What follows an endpoint path that ends in "/": the role or the id. */
    public String tail = "";
    public JSONObject user;
    final BackendServer backend;

    Request(BackendServer backend, HttpExchange exchange, byte[] body) {
        this.backend = backend;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        this.body = text;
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

    public String required(String key) {
        String value = param(key);
        if (value == null || value.isEmpty()) {
            throw new BackendServer.Status(400, "缺少参数 " + key);
        }
        return value;
    }
}
