/*
 * Wraps the pickerview TimePickerBuilder to show date pickers that report the chosen date through
 * DateSelectListener as an already formatted string, and adds formatting, parsing and field
 * helpers. Each show method builds the picker, shows it at once and returns the view so the caller
 * can dismiss it. The pickers differ in the initial date, the visible fields, an optional min/max
 * range and the output pattern. Formatting always goes through a fresh SimpleDateFormat with the
 * default locale and time zone.
 */
package com.ralrobex.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Sets no initial date, range or field types, so those come from the builder's defaults; the
     * result is formatted as yyyy-MM-dd.
     */
    public static TimePickerView showDatePicker(Context context, final DateSelectListener listener) {

        TimePickerView timePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The listener receives only the formatted text, never the Date, so time-of-day is
                // lost here.
                listener.onDateSelected(formatDate(date));

            }
        }).build();
        timePickerView.show();
        return timePickerView;
    }

    public static TimePickerView showYearMonthPicker(Context context, Date date, final DateSelectListener listener) {

        Calendar calendar = Calendar.getInstance();
        // The picker opens on the caller's date; a null date fails here before any picker is
        // built.
        calendar.setTime(date);
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                listener.onDateSelected(formatDateWithPattern(date, "yyyy-MM"));

            }
        });
        // Only the first two of the six field flags are on, matching the yyyy-MM string handed to
        // the listener.
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        builder.setType(type);
        builder.setDate(calendar);
        TimePickerView timePickerView = builder.build();
        timePickerView.show();

        return timePickerView;
    }

    public static TimePickerView showYearPicker(Context context, Date date, final DateSelectListener listener) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                listener.onDateSelected(formatDateWithPattern(date, "yyyy"));

            }
        });
        // Only the first field flag is on, matching the yyyy pattern below.
        boolean[] type = new boolean[]{true, false, false, false, false, false};
        builder.setType(type);
        builder.setDate(calendar);
        TimePickerView timePickerView = builder.build();
        timePickerView.show();

        return timePickerView;
    }

    /**
     * Like showDatePicker, but the picker opens on the given date.
     */
    public static TimePickerView showDatePickerAt(Context context, final Date date, final DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date newDate, View v) {

                listener.onDateSelected(formatDate(newDate));
            }
        }).setDate(calendar);

        TimePickerView timePickerView = timePickerBuilder.build();

        timePickerView.show();

        return timePickerView;
    }


    /**
     * A new SimpleDateFormat is made per call because instances of that class are not safe to
     * share between threads.
     */
    public static String formatDate(Date date) {

        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Reads the year in the default time zone.
     */
    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * The callback every picker method uses to hand back its result.
     */
    public interface DateSelectListener {

        void onDateSelected(String date);
    }

    /**
     * Adds a selectable range taken from the two Calendars as given; the initial date is not
     * checked against them.
     */
    public static TimePickerView showDatePickerInRange(Context context, Date date, Calendar minCalendar, Calendar maxCalendar, final DateSelectListener listener) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                listener.onDateSelected(formatDate(date));

            }
        }).setDate(calendar)

                .setRangDate(minCalendar, maxCalendar);

        TimePickerView timePickerView = timePickerBuilder.build();
        timePickerView.show();

        return timePickerView;
    }

    /**
     * The most general picker: the caller chooses the visible fields, the range and the output
     * pattern, and an empty pattern falls back to yyyy-MM-dd in formatDateWithPattern.
     */
    public static TimePickerView showCustomPicker(Context context, Date date, Calendar minCalendar, Calendar maxCalendar,
                                                  boolean[] visbleTypes, final String dateFormat, final DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                listener.onDateSelected(formatDateWithPattern(date, dateFormat));

            }
        })

                .setType(visbleTypes)

                .setDate(calendar)

                .setRangDate(minCalendar, maxCalendar);

        TimePickerView timePickerView = timePickerBuilder.build();
        timePickerView.show();

        return timePickerView;
    }

    /**
     * Same as showCustomPicker without a range limit.
     */
    public static TimePickerView showTypedPicker(Context context, Date date
            , boolean[] visbleTypes, final String dateFormat, final DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                listener.onDateSelected(formatDateWithPattern(date, dateFormat));

            }
        })

                .setType(visbleTypes)
                .setDate(calendar);

        TimePickerView timePickerView = timePickerBuilder.build();
        timePickerView.show();

        return timePickerView;
    }

    public static String formatDateWithPattern(Date date, String pattern) {

        Log.d("getTime()", "choice date millis: " + date.getTime());
        // TextUtils.isEmpty covers both null and "", so either one gives the yyyy-MM-dd pattern.
        pattern = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Any failure, including a malformed source or pattern, is printed and turned into 0, which
     * reads as the epoch and can't be told apart from a real epoch time.
     */
    public static long parseToMillis(String source, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern).parse(source);
            return date.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar months are 0-based, so adding 1 gives 1 for January through 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }
}
