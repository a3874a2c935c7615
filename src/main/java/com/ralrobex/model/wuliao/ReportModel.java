/*
 * Flat record with a numeric id and nine string fields covering a project, a matter, fault
 * details, repair details, two statuses and two times.
 */
package com.ralrobex.model.wuliao;

/**
 * Does not extend BaseModel; ReportDetailModel supplies that wrapping.
 */
public class ReportModel {
    private String repair;
    private String projectName;
    /**
     * Primitive long; an unset id reads 0.
     */
    private long id;
    /**
     * Both faultTime and createTime are strings; no date parsing or ordering is done here.
     */
    private String faultTime;
    private String matterName;
    /**
     * repairStatus and status are two separate strings; this class neither links them nor limits
     * their values.
     */
    private String repairStatus;
    /**
     * faultDescribe and fault are stored independently, with no length or content checks.
     */
    private String faultDescribe;
    private String createTime;
    private String status;
    private String fault;

    public String getRepair() {
        return repair;
    }

    public String getProjectName() {
        return projectName;
    }

    public long getId() {
        return id;
    }

    public String getFaultTime() {
        return faultTime;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getRepairStatus() {
        return repairStatus;
    }

    public String getFaultDescribe() {
        return faultDescribe;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getFault() {
        return fault;
    }

    public void setRepair(String repair) {
        this.repair = repair;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFaultTime(String faultTime) {
        this.faultTime = faultTime;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setRepairStatus(String repairStatus) {
        this.repairStatus = repairStatus;
    }

    public void setFaultDescribe(String faultDescribe) {
        this.faultDescribe = faultDescribe;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }
}
