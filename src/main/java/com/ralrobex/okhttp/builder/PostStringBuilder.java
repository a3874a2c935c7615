/*
 * Sends content as the whole POST body with mediaType; when neither is set, the body is an empty
 * plain-text UTF-8 string.
 */
package com.ralrobex.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST whose body is one string, the JSON requests.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected RequestBody buildBody() {
        // Read only when build runs, so the last content and mediaType set before build are the
        // ones sent.
        return RequestBody.create(mediaType, content);
    }
}
