/*
 * Keeps at most one spinner at a time in a static field: showing closes any earlier one first, and
 * dismissing does nothing when none is open.
 */
package com.ralrobex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One shared, non-cancelable spinner dialog shown while a request runs.
 */
public class LoadingDialogHelper {

    private static Dialog dialog;

    public static void showDialog(Context context) {
        dismissDialog();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared so a later dismiss does nothing.
            dialog = null;
        }
    }
}
