/*
 * Read-only row data: five fields with getters and no setters, so nothing in this class changes
 * them once they are filled in.
 */
package com.ralrobex.model.person;

/**
 * One row of the entry application or report list.
 */
public class EntryApplyListDataModel {
    private long id;
    private String status;
    private String projectName;
    private String employeeName;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
