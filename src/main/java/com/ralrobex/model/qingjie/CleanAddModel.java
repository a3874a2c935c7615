/*
 * Holds six string fields and two lists as plain mutable state. One list holds YesListModel items
 * and the other holds RiQingJieModel items. Every field starts null, and setters store values
 * without checks.
 */
package com.ralrobex.model.qingjie;

import java.util.List;

public class CleanAddModel {
    private String groupName;
    private String industryName;
    /**
     * The list setters keep the caller's list reference rather than a copy, so later edits to that
     * list, or to the list returned by the getter, change this model directly.
     */
    private List<YesListModel> listForAddByGroup;
    private List<RiQingJieModel> listForAddBySuper;
    /**
     * msg, pic and remark are free strings; nothing here limits their length or content.
     */
    private String msg;
    private String pic;
    private String proName;
    private String remark;

    public String getGroupName() {
        return this.groupName;
    }

    public String getIndustryName() {
        return this.industryName;
    }

    public List<YesListModel> getListForAddByGroup() {
        return this.listForAddByGroup;
    }

    public List<RiQingJieModel> getListForAddBySuper() {
        return this.listForAddBySuper;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPic() {
        return this.pic;
    }

    public String getProName() {
        return this.proName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setListForAddByGroup(List<YesListModel> list) {
        this.listForAddByGroup = list;
    }

    public void setListForAddBySuper(List<RiQingJieModel> list) {
        this.listForAddBySuper = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
