package com.ralrobex.okhttp.builder;

import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.request.RequestCall;
import com.ralrobex.util.UserSession;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Shared part of the request builders: the address and the headers. Every request carries the
 * token that login stored.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    /**
     * LinkedHashMap keeps headers in the order they were added.
     */
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        // The cast returns the concrete builder type, so chained calls keep that builder's own
        // methods.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    /** The body of the request, or null for a GET. */
    protected abstract RequestBody buildBody();

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(OkHttpUtils.resolveUrl(url));
        // The token is read at build time, not when the builder is created.
        String token = UserSession.getToken();
        if (token != null && !token.isEmpty()) {
            builder.header("Authorization", token);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value, so an Authorization added here overrides the
            // stored token.
            builder.header(header.getKey(), header.getValue());
        }
        RequestBody body = buildBody();
        if (body != null) {
            // Any non-null body turns the request into a POST.
            builder.post(body);
        }
        return new RequestCall(builder.build());
    }
}
