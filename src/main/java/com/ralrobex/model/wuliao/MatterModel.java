/*
 * Record for one matter item, held in the list fields of MatterStockModel, MatterTypeSonModel,
 * ConsumeDetailModel's sonList and RepairReportInitModel's matterList. It mixes quantity fields of
 * different types: counts as long, inputNum as int, useDay as double, and xunLiang and duration as
 * strings.
 */
package com.ralrobex.model.wuliao;

public class MatterModel {
    /**
     * Kept as a string, unlike the numeric count fields below.
     */
    private String xunLiang;
    private String duration;
    /**
     * Three separate identifiers, id, sonId and matterId, are stored; nothing in this class
     * relates them.
     */
    private long id;
    private long number;
    private long sonId;
    private long actualNumber;
    private String matterName;
    /**
     * An int, not a long like the other counts, so values above Integer.MAX_VALUE (2147483647)
     * cannot be held.
     */
    private int inputNum;
    private String matterSpec;
    /**
     * Stored alongside stock; no comparison between the two happens in this class.
     */
    private long warningNumber;
    private long matterId;
    private String matterUnit;
    private long stock;
    /**
     * A double, so fractional day values such as 1.5 are kept as given.
     */
    private double useDay;
    /**
     * Stored as given; no validation of the address is done here.
     */
    private String mainImgUrl;

    public String getXunLiang() {
        return xunLiang;
    }

    public String getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getNumber() {
        return number;
    }

    public long getSonId() {
        return sonId;
    }

    public long getActualNumber() {
        return actualNumber;
    }

    public String getMatterName() {
        return matterName;
    }

    public int getInputNum() {
        return inputNum;
    }

    public String getMatterSpec() {
        return matterSpec;
    }

    public long getWarningNumber() {
        return warningNumber;
    }

    public long getMatterId() {
        return matterId;
    }

    public String getMatterUnit() {
        return matterUnit;
    }

    public long getStock() {
        return stock;
    }

    public double getUseDay() {
        return useDay;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setXunLiang(String xunLiang) {
        this.xunLiang = xunLiang;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setSonId(long sonId) {
        this.sonId = sonId;
    }

    public void setActualNumber(long actualNumber) {
        this.actualNumber = actualNumber;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setInputNum(int inputNum) {
        this.inputNum = inputNum;
    }

    public void setMatterSpec(String matterSpec) {
        this.matterSpec = matterSpec;
    }

    public void setWarningNumber(long warningNumber) {
        this.warningNumber = warningNumber;
    }

    public void setMatterId(long matterId) {
        this.matterId = matterId;
    }

    public void setMatterUnit(String matterUnit) {
        this.matterUnit = matterUnit;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public void setUseDay(double useDay) {
        this.useDay = useDay;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }
}
