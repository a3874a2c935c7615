/*
 * Shows short toasts through one shared static Toast, tracking the last message and a timestamp
 * across calls.
 */
package com.ralrobex.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Static, so the context of the first call builds it and later calls reuse it whatever context
     * they pass.
     */
    protected static Toast toast;
    private static long lastShowTime;
    private static long currentTime;
    private static String lastMessage;

    // 复用同一个 Toast：内容相同时直接再显示，内容不同时替换文字
    public static void showToast(Context context, String message) {

        // TextUtils.isEmpty is true for both null and "", so either returns without showing
        // anything.
        if(TextUtils.isEmpty(message)) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(context, StringUtils.nullToEmpty(message),
                    Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (message.equals(lastMessage)) {
                // The same text is shown again only when the clock has moved at least one
                // millisecond past the recorded time.
                if (currentTime - lastShowTime > 0) {
                    toast.show();
                }
            } else {
                // lastMessage is only set in this branch, so after the first call a repeat of that
                // first message still comes here and resets the same text.
                lastMessage = message;
                toast.setText(StringUtils.nullToEmpty(message));
                toast.show();
            }
        }
        // Runs on every path. On the creation path currentTime is not refreshed, so the time set
        // above is replaced by the last value taken in the else branch, or 0 on the very first
        // call.
        lastShowTime = currentTime;
    }


}
