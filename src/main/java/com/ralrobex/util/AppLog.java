/*
 * Thin wrappers that pass tag and message straight to Android Log at error and debug levels.
 */
package com.ralrobex.util;

import android.util.Log;

public class AppLog {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
