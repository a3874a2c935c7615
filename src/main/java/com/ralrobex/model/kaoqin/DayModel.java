/*
 * Holds a day number and a list of EmployeeDataModel. Being Serializable, it can only be
 * serialized when that list and all its elements are serializable too.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.person.EmployeeDataModel;

import java.io.Serializable;
import java.util.List;

public class DayModel implements Serializable {

    private long id;
    private int day;
    private List<EmployeeDataModel> empList;

    public int getDay() {
        return day;
    }

    public List<EmployeeDataModel> getEmpList() {
        return empList;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEmpList(List<EmployeeDataModel> empList) {
        this.empList = empList;
    }


}
