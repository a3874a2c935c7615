/*
 * Second level of the type tree below MatterTypeMainModel: a numeric id, a name and the
 * MatterModel items of that sub-type.
 */
package com.ralrobex.model.wuliao;

import java.util.List;

public class MatterTypeSonModel {
    /**
     * Defaults to 0 if never set.
     */
    private long id;
    private String sonTypeName;
    private List<MatterModel> matterList;

    public long getId() {
        return id;
    }

    public String getSonTypeName() {
        return sonTypeName;
    }

    public List<MatterModel> getMatterList() {
        return matterList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSonTypeName(String sonTypeName) {
        this.sonTypeName = sonTypeName;
    }

    public void setMatterList(List<MatterModel> matterList) {
        this.matterList = matterList;
    }
}
