/*
 * Shows reusable two-button confirmation dialogs and reports the user's choice to a Listener, with
 * no network work. Each show method stores its dialog in the static slot and also keeps it in a
 * local reference that the buttons dismiss. Because of this, a dialog opened from a listener
 * callback is not closed by the click that opened it.
 */
package com.ralrobex.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.R;

public class ConfirmDialog {
    /**
     * Holds the most recently shown dialog, or null once that dialog is dismissed.
     */
    public static AlertDialog dialog;


    /**
     * title fills the content text, leftContent labels dialog_confirm and rightContent labels
     * dialog_cancel, and the layout's title view is not set here. The listener is called without a
     * null check, so it must be non-null.
     */
    public static void showConfirmDialog(final Context context, String title, String leftContent, String rightContent, final Listener listener) {
        dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        final AlertDialog shown = dialog;
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This is a reference comparison: the slot is cleared only while it still holds
                // this dialog, so dismissing an older dialog never wipes out a newer one.
                if (ConfirmDialog.dialog == dialog)
                    ConfirmDialog.dialog = null;

            }
        });

        final TextView et = dialog.getWindow().findViewById(R.id.tv_content);
        final TextView btn_left = dialog.getWindow().findViewById(R.id.dialog_confirm);
        TextView btn_right = dialog.getWindow().findViewById(R.id.dialog_cancel);
        btn_right.setText(rightContent);
        et.setText(title);
        btn_left.setText(leftContent);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismissal; if it opens another ConfirmDialog, the
                // slot now refers to the new dialog, so this dialog is dismissed through its own
                // reference.
                listener.onCancel();
                shown.dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                shown.dismiss();
            }
        });

    }

    /**
     * Works like showConfirmDialog but sets a separate title view and uses a multi-line content
     * area with cleared gravity, capped at ten lines.
     */
    public static void showDetailDialog(final Context context, String title, String content, String leftBtnTitle, String rightBtnTitle, final Listener listener) {
        dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        final AlertDialog shown = dialog;
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ConfirmDialog.dialog == dialog)
                    ConfirmDialog.dialog = null;

            }
        });

        final TextView et = dialog.getWindow().findViewById(R.id.tv_content);
        final TextView btn_left = dialog.getWindow().findViewById(R.id.dialog_confirm);
        TextView tv = dialog.getWindow().findViewById(R.id.tv_title);
        tv.setText(title);
        TextView btn_right = dialog.getWindow().findViewById(R.id.dialog_cancel);
        btn_right.setText(rightBtnTitle);
        et.setText(content);
        et.setGravity(Gravity.NO_GRAVITY);
        et.setMaxLines(10);
        btn_left.setText(leftBtnTitle);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                shown.dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                shown.dismiss();
            }
        });

    }

    /**
     * Receives the button choice, and each callback runs before its dialog is dismissed.
     */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }
}
