/*
 * Holds one training record: id, lecturer, main image URL, pass result and status strings,
 * content, start and end times, type name, trainee names and two booleans. Each accessor reads or
 * writes one field with no validation or conversion.
 */
package com.ralrobex.model.person;

public class TrainModel {
    private long id;
    private String lecturerName;
    private String mainImgUrl;
    /**
     * passOrNo and status are free strings; this class defines no set of allowed values for them.
     */
    private String passOrNo;
    private String status;
    private String trainContent;
    /**
     * Times are raw strings in whatever format they arrive; the end time is not checked against
     * the start time.
     */
    private String trainEndTime;
    private String trainStartTime;
    private String trainTypeName;
    /**
     * One string holds all trainee names rather than a list; any splitting is left to callers.
     */
    private String traineeNames;
    /**
     * reportCode and reportOrNo are separate flags, both false by default; nothing here ties one
     * to the other.
     */
    private boolean reportCode;
    private boolean reportOrNo;//是否汇报过，false没有，true汇报成了

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public String getPassOrNo() {
        return passOrNo;
    }

    public void setPassOrNo(String passOrNo) {
        this.passOrNo = passOrNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrainContent() {
        return trainContent;
    }

    public void setTrainContent(String trainContent) {
        this.trainContent = trainContent;
    }

    public String getTrainEndTime() {
        return trainEndTime;
    }

    public void setTrainEndTime(String trainEndTime) {
        this.trainEndTime = trainEndTime;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }

    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    public String getTrainTypeName() {
        return trainTypeName;
    }

    public void setTrainTypeName(String trainTypeName) {
        this.trainTypeName = trainTypeName;
    }

    public String getTraineeNames() {
        return traineeNames;
    }

    public void setTraineeNames(String traineeNames) {
        this.traineeNames = traineeNames;
    }

    public boolean isReportCode() {
        return reportCode;
    }

    public void setReportCode(boolean reportCode) {
        this.reportCode = reportCode;
    }

    public boolean isReportOrNo() {
        return reportOrNo;
    }

    public void setReportOrNo(boolean reportOrNo) {
        this.reportOrNo = reportOrNo;
    }
}
