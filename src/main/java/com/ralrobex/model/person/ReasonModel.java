/*
 * Holds one reason entry: its id, creation time as a string, the reason text, the creating user's
 * id and a delete flag.
 */
package com.ralrobex.model.person;

public class ReasonModel {
    private long id;
    private String createTime;
    private String reason;
    private long createUserId;
    /**
     * Defaults to false; this class only stores the flag and filters nothing by it.
     */
    private boolean delFlag;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }
}
