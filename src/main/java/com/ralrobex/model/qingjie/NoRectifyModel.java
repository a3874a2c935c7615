/*
 * Plain mutable pair of two strings, fuwuquName and renyuanName, each null until set; it has no
 * other state or behavior and does not implement Serializable.
 */
package com.ralrobex.model.qingjie;

public class NoRectifyModel {
    private String fuwuquName;
    private String renyuanName;

    public String getFuwuquName() {
        return this.fuwuquName;
    }

    public String getRenyuanName() {
        return this.renyuanName;
    }

    public void setFuwuquName(String fuwuquName) {
        this.fuwuquName = fuwuquName;
    }

    public void setRenyuanName(String renyuanName) {
        this.renyuanName = renyuanName;
    }
}
