/*
 * Serializable tree node with eleven string fields, a long id and a boolean check flag, plus an
 * optional list of child nodes of the same type so entries can nest. It is the only model here
 * with a field initializer: the check flag starts true.
 */
package com.ralrobex.model.qingjie;

import java.io.Serializable;
import java.util.ArrayList;

public class YesListModel implements Serializable {
    /**
     * child is null when no children were set, so code walking the tree must test for null;
     * nothing guards against a node being added under itself.
     */
    private ArrayList<YesListModel> child;
    private String fuwuquName;
    private String gongju;
    private String gongyiName;
    /**
     * id is a primitive long, so an unset id reads 0.
     */
    private long id;
    /**
     * isFinish is a String and is separate from the boolean isCheck; no allowed values are
     * enforced for it.
     */
    private String isFinish;
    /**
     * Starts true, so a freshly constructed node counts as checked until setCheck(false) is
     * called.
     */
    private boolean isCheck = true;
    private String pinci;
    private String quyuName;
    private String range;
    private String reason;
    private String renName;
    private String title;
    private String unit;

    public ArrayList<YesListModel> getChild() {
        return this.child;
    }

    public String getFuwuquName() {
        return this.fuwuquName;
    }

    public String getGongju() {
        return this.gongju;
    }

    public String getGongyiName() {
        return this.gongyiName;
    }

    public long getId() {
        return this.id;
    }

    public String getIsFinish() {
        return this.isFinish;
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

    public String getReason() {
        return this.reason;
    }

    public String getRenName() {
        return this.renName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUnit() {
        return this.unit;
    }

    /**
     * Boolean getter named in the is-prefix JavaBeans style, so bean tools see a property called
     * check rather than isCheck.
     */
    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Stores the given ArrayList by reference; later changes to it show up as this node's
     * children.
     */
    public void setChild(ArrayList<YesListModel> arrayList) {
        this.child = arrayList;
    }

    public void setFuwuquName(String fuwuquName) {
        this.fuwuquName = fuwuquName;
    }

    public void setGongju(String gongju) {
        this.gongju = gongju;
    }

    public void setGongyiName(String gongyiName) {
        this.gongyiName = gongyiName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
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

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRenName(String renName) {
        this.renName = renName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
