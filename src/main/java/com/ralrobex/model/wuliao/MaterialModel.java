/*
 * Flat record for one matter entry: a numeric matterId plus name, type, spec, two quantity fields
 * and a time, all stored as strings.
 */
package com.ralrobex.model.wuliao;

/**
 * Stands alone rather than extending BaseModel.
 */
public class MaterialModel {
    /**
     * Time kept as unparsed text.
     */
    private String distributionTime;
    /**
     * Primitive long, defaulting to 0 when never set.
     */
    private long matterId;
    private String matterName;
    private String matterTypeName;
    private String matterSpec;
    /**
     * total and number are strings, so any arithmetic on them needs parsing by the caller, which
     * can fail on non-numeric text.
     */
    private String total;
    private String number;

    public String getDistributionTime() {
        return distributionTime;
    }

    public long getMatterId() {
        return matterId;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getMatterTypeName() {
        return matterTypeName;
    }

    public String getMatterSpec() {
        return matterSpec;
    }

    public String getTotal() {
        return total;
    }

    public String getNumber() {
        return number;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }

    public void setMatterId(long matterId) {
        this.matterId = matterId;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setMatterTypeName(String matterTypeName) {
        this.matterTypeName = matterTypeName;
    }

    public void setMatterSpec(String matterSpec) {
        this.matterSpec = matterSpec;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
