/*
 * Holds two strings, a working-system value and its name, set and read through plain accessors
 * with no checks.
 */
package com.ralrobex.model.kaoqin;

public class SystemModel {
    private String workingSystem;
    private String workingSystemName;

    public String getWorkingSystem() {
        return workingSystem;
    }

    public String getWorkingSystemName() {
        return workingSystemName;
    }

    public void setWorkingSystem(String workingSystem) {
        this.workingSystem = workingSystem;
    }

    public void setWorkingSystemName(String workingSystemName) {
        this.workingSystemName = workingSystemName;
    }
}
