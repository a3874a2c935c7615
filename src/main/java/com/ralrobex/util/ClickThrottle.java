/*
 * Global debounce for taps: allowClick refuses, and shows a toast, when it is called less than 500
 * ms after the previous call.
 */
package com.ralrobex.util;

import com.ralrobex.AppApplication;

public class ClickThrottle {
    private static long lastClickTime;

    public static boolean allowClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean allow;
        if (currentTimeMillis - lastClickTime < 500) {
            allow = false;
            ToastUtils.showToast(AppApplication.getContext(), "连续点击间隔时间过短");
        } else {
            allow = true;
        }
        // Updated on refused calls as well, so a steady stream of taps spaced under 500 ms is
        // refused for as long as it lasts.
        lastClickTime = currentTimeMillis;
        return allow;
    }
}
