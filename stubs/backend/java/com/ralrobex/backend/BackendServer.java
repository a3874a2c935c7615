/*
 * Stand-in for the app's backend, which can't be had: a small working HTTP server on 127.0.0.1
 * (JDK HttpServer, fastjson), its data in memory, seeded from seed.json. Each part of the app has
 * its endpoints in its own class, registered in the constructor.
 */
package com.ralrobex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** An endpoint: returns the JSON reply, or throws Status for another HTTP status. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply with another HTTP status than 200. */
    public static class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    /** Paths ending in "/" take what follows them (a role or an id) as Request.tail. */
    private final Map<String, Handler> handlers = new TreeMap<>();
    private final Map<String, Handler> open = new TreeMap<>();
    /** Tokens handed out at login, to the account they stand for. */
    final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** Uploaded and seeded files, by path. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final JSONObject data;

    public BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        new UserApi(this);
        new FileApi(this);
        new HomeApi(this);

        new PersonApi(this);

        new KaoqinApi(this);

        new PlanApi(this);

        new WuliaoApi(this);

        new OtherApi(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
    }

    public static BackendServer start() throws IOException {
        // A few screens show a fixed outside picture address: requests to any host but this
        // machine go to a closed local port instead, so no run against the stand-in leaves it.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address that NetTools.testUrl points at is this plus "/app". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An endpoint that needs the login token. */
    public void on(String path, Handler handler) {
        handlers.put("/app" + path, handler);
    }

    /** An endpoint that needs no token. */
    public void onOpen(String path, Handler handler) {
        open.put("/app" + path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json;charset=utf-8";
        try {
            byte[] file = files.get(path);
            if (file != null) {
                body = file;
                type = "application/octet-stream";
            } else {
                Request request = new Request(this, exchange, readAll(exchange.getRequestBody()));
                Handler handler = find(open, path, request);
                if (handler == null) {
                    handler = find(handlers, path, request);
                    if (handler == null) {
                        throw new Status(404, "no such endpoint: " + path);
                    }
                    request.user = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                    if (request.user == null) {
                        throw new Status(401, "not logged in");
                    }
                }
                synchronized (data) {
                    // Each copy of an object that a reply holds twice is written whole, as a server does.
                    body = JSON.toJSONString(handler.handle(request), SerializerFeature.DisableCircularReferenceDetect)
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Status e) {
            status = e.code;
            body = JSON.toJSONString(reply(e.code, e.getMessage(), null)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = JSON.toJSONString(reply(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Handler find(Map<String, Handler> map, String path, Request request) {
        Handler handler = map.get(path);
        if (handler != null) {
            request.tail = "";
            return handler;
        }
        for (Map.Entry<String, Handler> entry : map.entrySet()) {
            if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
                request.tail = path.substring(entry.getKey().length());
                return entry.getValue();
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The frame of every reply: code, message and, where there is one, data. */
    public static JSONObject reply(int code, String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        reply.put("msg", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    public static JSONObject ok(Object data) {
        return reply(200, "操作成功", data);
    }

    /** The objects of holder's array under key, the stored ones (none when it has no such array). */
    static List<JSONObject> list(JSONObject holder, String key) {
        JSONArray array = holder == null ? null : holder.getJSONArray(key);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** The record of holder's array under key whose id is id, or null. */
    static JSONObject find(JSONObject holder, String key, Object id) {
        for (JSONObject record : list(holder, key)) {
            if (String.valueOf(record.get("id")).equals(String.valueOf(id))) {
                return record;
            }
        }
        return null;
    }

    /** As find, but a missing record is a 404 reply saying missing. */
    static JSONObject byId(JSONObject holder, String key, Object id, String missing) {
        JSONObject record = find(holder, key, id);
        if (record == null) {
            throw new Status(404, missing);
        }
        return record;
    }

    /** One more than the highest id in holder's array under key. */
    static long nextId(JSONObject holder, String key) {
        long max = 0;
        for (JSONObject record : list(holder, key)) {
            max = Math.max(max, record.getLongValue("id"));
        }
        return max + 1;
    }

    /** The records by date (dateKey), the latest first, and of one date the last stored first. */
    static List<JSONObject> newestFirst(List<JSONObject> records, String dateKey) {
        List<JSONObject> list = new ArrayList<>(records);
        Collections.reverse(list);
        list.sort((a, b) -> String.valueOf(b.getString(dateKey)).compareTo(String.valueOf(a.getString(dateKey))));
        return list;
    }
}
