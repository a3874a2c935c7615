package com.ralrobex.model.kaoqin;

import java.io.Serializable;

/**
 * The wages of one project for one month; passed to the wage details screen as an extra.
 */
public class SalaryProdectModel implements Serializable {

    /**
     * Only primitives and strings are held, so the whole object can go into an Intent extra.
     */
    private long id;
    private long projectId;
    private String projectName;
    private String year;
    /**
     * year and month are strings; parse them before comparing them as numbers.
     */
    private String month;
    private String totalAmount;

    public long getId() {
        return id;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
