/*
 * Groups MatterModel items under one matter type, identified by a numeric id and a name.
 */
package com.ralrobex.model.wuliao;

import java.util.List;

public class MatterStockModel {
    private long matterTypeId;
    private String matterTypeName;
    /**
     * Null until set; getMatterVoList hands back this same list, so changes made by the caller
     * show here.
     */
    private List<MatterModel> matterVoList;

    public long getMatterTypeId() {
        return matterTypeId;
    }

    public String getMatterTypeName() {
        return matterTypeName;
    }

    public List<MatterModel> getMatterVoList() {
        return matterVoList;
    }

    public void setMatterTypeId(long matterTypeId) {
        this.matterTypeId = matterTypeId;
    }

    public void setMatterTypeName(String matterTypeName) {
        this.matterTypeName = matterTypeName;
    }

    public void setMatterVoList(List<MatterModel> matterVoList) {
        this.matterVoList = matterVoList;
    }
}
