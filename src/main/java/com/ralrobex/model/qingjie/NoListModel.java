/*
 * Serializable tree node holding eight string fields plus an optional list of child nodes of the
 * same type, so entries can nest to any depth. Every field is null until set.
 */
package com.ralrobex.model.qingjie;

import java.io.Serializable;
import java.util.ArrayList;

public class NoListModel implements Serializable {
    /**
     * child is null, not empty, for a node that was never given children, so code walking the tree
     * must check for null before iterating; nothing prevents a node from appearing in its own
     * subtree.
     */
    private ArrayList<NoListModel> child;
    private String fuwuquName;
    private String gongyiName;
    private String pinci;
    private String quyuName;
    /**
     * range is stored as text and is not parsed into bounds here.
     */
    private String range;
    private String remark;
    private String renName;
    private String title;

    public ArrayList<NoListModel> getChild() {
        return this.child;
    }

    public String getFuwuquName() {
        return this.fuwuquName;
    }

    public String getGongyiName() {
        return this.gongyiName;
    }

    public String getPinci() {
        return this.pinci;
    }

    public String getQuyuName() {
        return this.quyuName;
    }

    public String getRange() {
        return this.range;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRenName() {
        return this.renName;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Stores the given ArrayList itself, so changes the caller makes to it later show up in this
     * node's children.
     */
    public void setChild(ArrayList<NoListModel> arrayList) {
        this.child = arrayList;
    }

    public void setFuwuquName(String fuwuquName) {
        this.fuwuquName = fuwuquName;
    }

    public void setGongyiName(String gongyiName) {
        this.gongyiName = gongyiName;
    }

    public void setPinci(String pinci) {
        this.pinci = pinci;
    }

    public void setQuyuName(String quyuName) {
        this.quyuName = quyuName;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRenName(String renName) {
        this.renName = renName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
