/*
 * Describes a project and group together with their employees, and can nest further QuitApplyData
 * entries in groupArrayEmployeeArrayList, so one instance may form a tree of project and group
 * records.
 */
package com.ralrobex.model.person;

import java.util.List;

public class QuitApplyData {
    private List<EmployeeDataModel> employeeList;
    /**
     * Its elements are QuitApplyData themselves, so each child can carry its own employeeList and
     * its own nested list; code walking it must handle any depth and null lists.
     */
    private List<QuitApplyData> groupArrayEmployeeArrayList;
    private long groupId;
    private String groupName;
    private long projectId;
    private String projectName;

    public List<EmployeeDataModel> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<EmployeeDataModel> employeeList) {
        this.employeeList = employeeList;
    }

    public List<QuitApplyData> getGroupArrayEmployeeArrayList() {
        return groupArrayEmployeeArrayList;
    }

    public void setGroupArrayEmployeeArrayList(List<QuitApplyData> groupArrayEmployeeArrayList) {
        this.groupArrayEmployeeArrayList = groupArrayEmployeeArrayList;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
