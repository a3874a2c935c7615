/*
 * Flat record of a leader name, project name, status, year and month, plus a numeric id; every
 * value except the id is kept as text.
 */
package com.ralrobex.model.kaoqin;

public class RestModel {

    private long id;
    private String leaderName;
    /**
     * Year and month are separate strings, so no date parsing or range check happens here, and
     * whatever text is set comes back unchanged.
     */
    private String month;
    private String projectName;
    private String status;
    private String year;

    public long getId() {
        return id;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getMonth() {
        return month;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStatus() {
        return status;
    }

    public String getYear() {
        return year;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
