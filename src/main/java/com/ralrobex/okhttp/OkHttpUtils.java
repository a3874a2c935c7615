package com.ralrobex.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.ralrobex.okhttp.builder.GetBuilder;
import com.ralrobex.okhttp.builder.PostFormBuilder;
import com.ralrobex.okhttp.builder.PostStringBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP layer: one shared client, builders for the three kinds of request, and
 * the main-thread handler that callbacks are delivered on.
 */
public class OkHttpUtils {

    /**
     * The client is created lazily and shared, so every request uses one connection pool.
     */
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * This is synchronized so two first calls on different threads cannot build two clients.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // These are the default timeouts of 10 seconds; RequestCall derives a client with its
            // own values when it is given any.
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            // The handler is bound to the main looper, so posted callbacks run on the UI thread
            // whichever thread posts them.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Call sites pass NetTools paths; those are joined to the server address, a full URL is kept.
     */
    public static String resolveUrl(String url) {
        // Only the http and https prefixes count as a full URL; url must not be null.
        return url.startsWith("http://") || url.startsWith("https://") ? url : NetTools.getUrl(url);
    }
}
