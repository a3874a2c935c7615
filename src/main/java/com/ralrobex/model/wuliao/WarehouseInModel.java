package com.ralrobex.model.wuliao;

/**
 * One stock-in (delivery) order of the list; status "1" waits for confirmation, "2" is stocked.
 */
public class WarehouseInModel {
    private long id;
    private String projectName;
    private String orderNo;
    private String distributionTime;
    /**
     * status is a string code, "1" or "2"; compare it with equals, since null or other values can
     * arrive.
     */
    private String status;

    public long getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public String getStatus() {
        return status;
    }
}
