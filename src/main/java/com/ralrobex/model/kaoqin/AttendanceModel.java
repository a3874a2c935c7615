package com.ralrobex.model.kaoqin;

/**
 * One row of the attendance or make-up list; id is a long, as the detail screen reads it with
 * getLongExtra.
 */
public class AttendanceModel {

    private long id;
    /**
     * createTime is kept as text and is not parsed as a date here.
     */
    private String createTime;
    private String projectName;
    private String liableEmployeeName;
    private String leaderName;
    /**
     * status is a string code, so compare it with equals; it stays null when the reply omits it.
     */
    private String status;

    public long getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getLiableEmployeeName() {
        return liableEmployeeName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getStatus() {
        return status;
    }
}
