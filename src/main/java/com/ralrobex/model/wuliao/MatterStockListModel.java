/*
 * Adds to BaseModel a list of MatterStockModel groups, null until setData is called and returned
 * without copying.
 */
package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class MatterStockListModel extends BaseModel {
    private List<MatterStockModel> data;

    public List<MatterStockModel> getData() {
        return data;
    }

    public void setData(List<MatterStockModel> data) {
        this.data = data;
    }
}
