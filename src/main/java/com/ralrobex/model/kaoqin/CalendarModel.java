/*
 * Holds a day number and a boolean flag; curDay reads as 0 and isDay as false until set.
 */
package com.ralrobex.model.kaoqin;

public class CalendarModel {

    private int curDay;
    private boolean isDay;

    public int getCurDay() {
        return curDay;
    }

    public boolean isDay() {
        return isDay;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }

    public void setDay(boolean day) {
        isDay = day;
    }
}
