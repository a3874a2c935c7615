/*
 * Ties one employee id and name to a list of DayModel entries. It is Serializable without a
 * serialVersionUID. Serialization succeeds only if the dayList object and each DayModel in it are
 * serializable at run time.
 */
package com.ralrobex.model.kaoqin;

import java.io.Serializable;
import java.util.List;

public class DayListModel implements Serializable {

    private long employeeId;
    private String employeeName;

    private List<DayModel> dayList;

    public List<DayModel> getDayList() {
        return dayList;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setDayList(List<DayModel> dayList) {
        this.dayList = dayList;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }


}
