/*
 * Flat record with a numeric id and five text fields, all read and written through plain accessors
 * with no checks.
 */
package com.ralrobex.model.message;

public class ServiceModel {

    /**
     * The id is a primitive long, so an unset id reads as 0 rather than null, while the string
     * fields start as null.
     */
    private long id;
    private String point;
    private String proName;
    private String reType;
    private String riqi;
    private String superName;

    public long getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public String getProName() {
        return proName;
    }

    public String getReType() {
        return reType;
    }

    public String getRiqi() {
        return riqi;
    }

    public String getSuperName() {
        return superName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setReType(String reType) {
        this.reType = reType;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }
}
