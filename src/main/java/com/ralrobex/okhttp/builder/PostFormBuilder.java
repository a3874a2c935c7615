/*
 * Collects text fields and groups of files, then buildBody picks the encoding: with no files it
 * returns a url-encoded form, otherwise a multipart form holding all fields first and then every
 * file of every group.
 */
package com.ralrobex.okhttp.builder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A form POST; with files it is sent as multipart.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Map<String, File>> files = new LinkedHashMap<>();

    /**
     * Null is ignored; a key given again replaces its earlier value but keeps its first position
     * in the order fields are sent.
     */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * Each entry of the inner map becomes one part under key, its map key used as the part's file
     * name; calling again with the same key replaces the whole group.
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        this.files.put(key, files);
        return this;
    }

    @Override
    protected RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }
        for (Map.Entry<String, Map<String, File>> key : files.entrySet()) {
            for (Map.Entry<String, File> file : key.getValue().entrySet()) {
                // Each file is sent as generic binary, whatever it holds.
                multipart.addFormDataPart(key.getKey(), file.getKey(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
        }
        return multipart.build();
    }
}
