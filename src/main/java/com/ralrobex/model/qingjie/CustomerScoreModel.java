/*
 * Serializable record of twelve string fields and a long id, read and written only through getters
 * and setters with no derived values or checks; the string fields stay null until set.
 */
package com.ralrobex.model.qingjie;

import java.io.Serializable;

public class CustomerScoreModel implements Serializable {
    /**
     * a1 to a5 are five independent string fields; the class neither relates them to each other
     * nor requires them to be set together.
     */
    private String a1;
    private String a2;
    private String a3;
    private String a4;
    private String a5;
    /**
     * date is kept as text, so any format checking or parsing happens outside this class.
     */
    private String date;
    private String fzr;
    /**
     * id is a primitive long, so an unset id reads as 0, not null, and cannot be told apart from a
     * real id of 0.
     */
    private long id;
    private String industryName;
    private String proName;
    private String remark;
    private String ren;
    /**
     * state is plain text with no fixed set of allowed values enforced here.
     */
    private String state;

    public String getA1() {
        return this.a1;
    }

    public String getA2() {
        return this.a2;
    }

    public String getA3() {
        return this.a3;
    }

    public String getA4() {
        return this.a4;
    }

    public String getA5() {
        return this.a5;
    }

    public String getDate() {
        return this.date;
    }

    public String getFzr() {
        return this.fzr;
    }

    public long getId() {
        return this.id;
    }

    public String getIndustryName() {
        return this.industryName;
    }

    public String getProName() {
        return this.proName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRen() {
        return this.ren;
    }

    public String getState() {
        return this.state;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public void setA4(String a4) {
        this.a4 = a4;
    }

    public void setA5(String a5) {
        this.a5 = a5;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFzr(String fzr) {
        this.fzr = fzr;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRen(String ren) {
        this.ren = ren;
    }

    public void setState(String state) {
        this.state = state;
    }
}
