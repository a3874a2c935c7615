/*
 * Returns what follows the last "/", e.g. "a/b.txt" gives "b.txt". A path without "/" comes back
 * whole, and null or empty gives "".
 */
package com.ralrobex.util;

import android.text.TextUtils;

public class PathUtils {

    public static String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            int start = path.lastIndexOf("/");
            return path.substring(start + 1, path.length());

        }


        return "";
    }
}
