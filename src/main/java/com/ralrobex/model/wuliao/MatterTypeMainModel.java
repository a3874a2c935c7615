/*
 * Top level of a two-level type tree: one main type name over a list of MatterTypeSonModel groups,
 * each of which holds MatterModel items.
 */
package com.ralrobex.model.wuliao;

import java.util.List;

public class MatterTypeMainModel {
    private String mainTypeName;
    private List<MatterTypeSonModel> matterTypeSonList;

    public String getMainTypeName() {
        return mainTypeName;
    }

    public List<MatterTypeSonModel> getMatterTypeSonList() {
        return matterTypeSonList;
    }

    public void setMainTypeName(String mainTypeName) {
        this.mainTypeName = mainTypeName;
    }

    public void setMatterTypeSonList(List<MatterTypeSonModel> matterTypeSonList) {
        this.matterTypeSonList = matterTypeSonList;
    }
}
