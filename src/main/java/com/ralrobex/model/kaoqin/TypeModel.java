package com.ralrobex.model.kaoqin;

/**
 * One overtime type option, with id and display name.
 */
public class TypeModel {

    /**
     * typeId is a primitive long, so a missing id reads as 0.
     */
    private long typeId;
    private String typeName;

    public long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
