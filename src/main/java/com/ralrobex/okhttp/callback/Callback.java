package com.ralrobex.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns a reply into T on the network thread; onResponse and onError run on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onResponse(T response, int id);

    public abstract void onError(Call call, Exception e, int id);

    /**
     * This is empty by default; FileCallBack calls it on the main thread while saving.
     */
    public void inProgress(float progress, long total, int id) {
    }
}
