package com.ralrobex.model.person;

import java.util.List;

/**
 * A work group of a project, with its employees.
 */
public class GroupModel {

    /**
     * groupId reads as 0 when missing.
     */
    private long groupId;
    private String groupName;
    /**
     * employeeList is null when the reply omits it.
     */
    private List<EmployeeDataModel> employeeList;

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<EmployeeDataModel> getEmployeeList() {
        return employeeList;
    }
}
