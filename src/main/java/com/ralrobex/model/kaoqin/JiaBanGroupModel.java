/*
 * One group, given by id and name, with its EmployeeDataModel list; plain accessors, no
 * validation.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class JiaBanGroupModel {

    /**
     * groupId is a primitive long, so an unset id reads as 0 rather than null and cannot be told
     * apart from a real 0.
     */
    private long groupId;
    private String groupName;
    private List<EmployeeDataModel> employeeList;

    public List<EmployeeDataModel> getEmployeeList() {
        return employeeList;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setEmployeeList(List<EmployeeDataModel> employeeList) {
        this.employeeList = employeeList;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


}
