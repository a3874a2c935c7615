/*
 * Describes a matter item by code, name, spec and unit together with distributionTime, duration,
 * number and useDay values; all eight fields are Strings with plain accessors.
 */
package com.ralrobex.model.message;

public class UseWarnModel {
    /**
     * distributionTime is stored exactly as given, with no time format enforced.
     */
    private String distributionTime;
    private String duration;
    private String matterCode;
    private String matterName;
    private String matterSpec;
    private String matterUnit;
    /**
     * number, duration and useDay are kept as text, so no arithmetic or range check happens here;
     * a caller comparing them must parse them first, and null means never set.
     */
    private String number;
    private String useDay;

    public String getDistributionTime() {
        return distributionTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getMatterCode() {
        return matterCode;
    }

    public String getMatterName() {
        return matterName;
    }

    public String getMatterSpec() {
        return matterSpec;
    }

    public String getMatterUnit() {
        return matterUnit;
    }

    public String getNumber() {
        return number;
    }

    public String getUseDay() {
        return useDay;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMatterCode(String matterCode) {
        this.matterCode = matterCode;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setMatterSpec(String matterSpec) {
        this.matterSpec = matterSpec;
    }

    public void setMatterUnit(String matterUnit) {
        this.matterUnit = matterUnit;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUseDay(String useDay) {
        this.useDay = useDay;
    }
}
