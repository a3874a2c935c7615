/*
 * Formats a minute count as an hours-and-minutes label and parses a time string into epoch
 * milliseconds.
 */
package com.ralrobex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static String formatDuration(long minutes) {

        long hour = 0;
        long mins = 0;
        long tempMins = minutes % 60;

        // Exactly 60 takes the else branch, so 60 leaves hour 0 and mins 60, which the next check
        // turns into "1小时".
        if (minutes > 60) {
            hour = minutes / 60;
            mins = tempMins != 0 ? tempMins : 0;
        } else {
            hour = 0;
            mins = minutes;
        }

        if (mins == 60) {
            return (hour + 1) + "小时";
        }

        // Worked cases: 45 gives "45分钟", 120 gives "2小时", 125 gives "2小时5分钟", and 0 falls through
        // to "0小时0分钟".
        if (hour == 0 && mins > 0) {

            return mins + "分钟";
        }
        if (hour > 0 && mins == 0) {
            return hour + "小时";
        }
        return hour + "小时" + mins + "分钟";
    }


    public static long parseToMillis(String workStartTime, String pattern) {
        Calendar calendar = Calendar.getInstance();
        Date parse = null;
        try {
            parse = new SimpleDateFormat(pattern).parse(workStartTime);
            calendar.setTime(parse);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

}
