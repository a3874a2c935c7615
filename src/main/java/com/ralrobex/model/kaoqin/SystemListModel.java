/*
 * Adds to BaseModel a data field holding a list of SystemModel entries, which is null until
 * setData is called.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class SystemListModel extends BaseModel {

    private List<SystemModel> data;

    public List<SystemModel> getData() {
        return data;
    }

    public void setData(List<SystemModel> data) {
        this.data = data;
    }
}
