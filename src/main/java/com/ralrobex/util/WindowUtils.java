/*
 * Hides the status bar of activity's window by setting the fullscreen flag under its own mask.
 */
package com.ralrobex.util;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
