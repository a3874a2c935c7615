/*
 * Flat mutable record of twenty-three string fields and one long id, read and written through
 * getters and setters with no logic between them. Unlike CustomerScoreModel, NoListModel,
 * RiQingJieModel and YesListModel, it does not implement Serializable.
 */
package com.ralrobex.model.qingjie;

public class ReportCleanModel {
    /**
     * Ids and names come in separate pairs (area, group, industry, pro, super). Each setter
     * changes only its own field, so a caller that updates an id must update the matching name
     * itself to keep them consistent.
     */
    private String areaId;
    private String areaName;
    /**
     * createTime, updateTime and pointDate are held as text, so their format is whatever the
     * caller stores and no ordering between them is checked.
     */
    private String createTime;
    private String createUserId;
    private String fzr;
    private String groupId;
    private String groupName;
    /**
     * id is a primitive long that reads 0 when never set, while every other field reads null.
     */
    private long id;
    private String industryId;
    private String industryName;
    /**
     * isDelete is a String rather than a boolean, so callers must compare its text; this class
     * does not restrict which values it may hold.
     */
    private String isDelete;
    private String msg;
    private String pic;
    /**
     * point is text here, so any numeric use requires the caller to parse it and handle a null or
     * non-numeric value.
     */
    private String point;
    private String pointDate;
    private String proId;
    private String proName;
    /**
     * reType is plain text with no enumerated values enforced.
     */
    private String reType;
    private String remark;
    /**
     * riqi is stored as given and is independent of pointDate and the two timestamp fields.
     */
    private String riqi;
    private String superId;
    private String superName;
    private String updateTime;
    private String updateUserId;

    public String getAreaId() {
        return this.areaId;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    public String getFzr() {
        return this.fzr;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public long getId() {
        return this.id;
    }

    public String getIndustryId() {
        return this.industryId;
    }

    public String getIndustryName() {
        return this.industryName;
    }

    public String getIsDelete() {
        return this.isDelete;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPic() {
        return this.pic;
    }

    public String getPoint() {
        return this.point;
    }

    public String getPointDate() {
        return this.pointDate;
    }

    public String getProId() {
        return this.proId;
    }

    public String getProName() {
        return this.proName;
    }

    public String getReType() {
        return this.reType;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRiqi() {
        return this.riqi;
    }

    public String getSuperId() {
        return this.superId;
    }

    public String getSuperName() {
        return this.superName;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUpdateUserId() {
        return this.updateUserId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setFzr(String fzr) {
        this.fzr = fzr;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Accepts any long, including 0 and negative values.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setPointDate(String pointDate) {
        this.pointDate = pointDate;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setReType(String reType) {
        this.reType = reType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public void setSuperId(String superId) {
        this.superId = superId;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }
}
