/*
 * Calendar helpers that take 1-based month numbers and work on the device's default-time-zone
 * Calendar.
 */
package com.ralrobex.util;

import java.util.Calendar;

public class CalendarUtils {

    public static int getPrevMonthLastWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 0 of a month resolves to the last day of the month before it. For month 3, the
        // 0-based month 2 (March) with day 0 gives the last day of February; the result is a
        // Calendar weekday, with 1 for Sunday through 7 for Saturday.
        calendar.set(year, month - 1, 0);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1); // set之后月份跟正常月份差1
        cal.set(Calendar.DATE, 1); // 获取到本月第一天
        // roll changes the day without carrying into the month, so going back one from day 1 wraps
        // to the month's last day, e.g. 29 for February in a leap year.
        cal.roll(Calendar.DATE, -1);// 在本月内回滚一天，也就是获取本月的最后一天
        return cal.get(Calendar.DATE);
    }

    public static boolean isFirstDayOfMonth() {
        Calendar now = Calendar.getInstance();
        AppLog.debug("fufufu","当前月   " + (now.get(Calendar.MONTH)));
        AppLog.debug("fufufu","当前日   " + now.get(Calendar.DATE));
        // Checks the device's current date, not any date passed in.
        if (now.get(Calendar.DATE) == 1) {
            return true;
        } else {
            return false;
        }
    }
}
