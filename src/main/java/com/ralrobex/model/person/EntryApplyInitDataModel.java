/*
 * Extends BaseModel with one EntryApplyInitModel payload in data, which stays null until setData
 * is called.
 */
package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

public class EntryApplyInitDataModel extends BaseModel {
    private EntryApplyInitModel data;

    public EntryApplyInitModel getData() {
        return data;
    }

    public void setData(EntryApplyInitModel data) {
        this.data = data;
    }
}
