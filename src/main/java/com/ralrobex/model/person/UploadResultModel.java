/*
 * Holds an upload response as an int error and a url string; error is 0 and url is null until set.
 */
package com.ralrobex.model.person;

public class UploadResultModel {
    private int error;
    private String url;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
