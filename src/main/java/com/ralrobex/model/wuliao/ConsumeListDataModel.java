/*
 * Flat record with a numeric id and five string fields: employee and project names, an order
 * number and two times.
 */
package com.ralrobex.model.wuliao;

/**
 * Does not extend BaseModel, unlike the wrapper models, so it carries only these six fields.
 */
public class ConsumeListDataModel {
    private String employeeName;
    /**
     * Times are plain strings; no format is parsed or checked here.
     */
    private String distributionTime;
    /**
     * A long, so an id that was never set reads 0.
     */
    private long id;
    private String projectName;
    private String orderNo;
    private String createTime;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public long getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
