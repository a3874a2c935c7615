/*
 * Streams the reply body to a file in 8 KB chunks on the network thread, posting a progress
 * fraction to the main thread after each chunk, then returns the file so it reaches onResponse.
 */
package com.ralrobex.okhttp.callback;

import com.ralrobex.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Saves the reply as destFileName in destDir, reporting progress on the main thread.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destDir;
    private final String destFileName;

    public FileCallBack(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destDir);
        // Missing parent folders are created before the file is opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the length is unknown; progress then stays 0 instead of being
        // divided by it.
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // Copied into a final local so each posted runnable reports its own chunk's value,
                // e.g. 4096 of 16384 bytes gives 0.25.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                OkHttpUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        }
        return file;
    }
}
