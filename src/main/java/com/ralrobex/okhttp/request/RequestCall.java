/*
 * Holds one built Request and optional per-call timeouts; execute queues it on the shared client,
 * parses the reply with the callback's parseNetworkResponse on OkHttp's thread, then posts
 * onResponse or onError to the main thread, each with id 0.
 */
package com.ralrobex.okhttp.request;

import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request: its own timeouts, then execute sends it and hands the reply to the callback
 * on the main thread.
 */
public class RequestCall {

    private final Request request;
    /**
     * Milliseconds; zero keeps the shared client's 10-second value for that timeout.
     */
    private long connTimeOut, readTimeOut, writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getClient();
        // newBuilder shares the shared client's connection pool and dispatcher and overrides only
        // the timeouts that were set, leaving the shared client unchanged.
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status counts as a failure, so the parser only ever sees
                    // successful replies.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed , reponse's code is : " + response.code());
                    }
                    // Parsing runs here, off the main thread; any exception it throws, such as bad
                    // JSON, goes to onError instead.
                    final T result = callback.parseNetworkResponse(response, 0);
                    OkHttpUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    // Closing in finally releases the connection whether parsing returned or
                    // threw, so a parser cannot keep using the body after it returns.
                    response.close();
                }
            }
        });
    }

    /**
     * Transport failures and parse failures both reach the callback on the main thread through
     * here.
     */
    private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
