/*
 * Serializable aggregate of eight header strings and three lists: listNo and listNo4Rectify hold
 * NoListModel trees, and listYes holds YesListModel trees. Instances also appear as the items of
 * CleanAddModel's listForAddBySuper and as the payload of RiQingJieDataModel.
 */
package com.ralrobex.model.qingjie;

import java.io.Serializable;
import java.util.ArrayList;

public class RiQingJieModel implements Serializable {
    private String groupId;
    private String groupName;
    private String industryName;
    /**
     * listNo and listNo4Rectify share an element type, so the same NoListModel instance may sit in
     * both. The setters store the given lists by reference, and a list never set reads as null
     * rather than empty.
     */
    private ArrayList<NoListModel> listNo;
    private ArrayList<NoListModel> listNo4Rectify;
    private ArrayList<YesListModel> listYes;
    private String msg;
    private String pic;
    /**
     * point is stored as text; any numeric use needs the caller to parse it.
     */
    private String point;
    private String proName;
    private String remark;

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getIndustryName() {
        return this.industryName;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this model's contents.
     */
    public ArrayList<NoListModel> getListNo() {
        return this.listNo;
    }

    public ArrayList<NoListModel> getListNo4Rectify() {
        return this.listNo4Rectify;
    }

    public ArrayList<YesListModel> getListYes() {
        return this.listYes;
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

    public String getProName() {
        return this.proName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setListNo(ArrayList<NoListModel> arrayList) {
        this.listNo = arrayList;
    }

    public void setListNo4Rectify(ArrayList<NoListModel> arrayList) {
        this.listNo4Rectify = arrayList;
    }

    public void setListYes(ArrayList<YesListModel> arrayList) {
        this.listYes = arrayList;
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

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
