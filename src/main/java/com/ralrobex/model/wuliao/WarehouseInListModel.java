package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * One page of stock-in orders: count is the total over all pages.
 */
public class WarehouseInListModel extends BaseModel {
    private String msg;
    /**
     * count reads as 0 when the reply omits it.
     */
    private int count;
    /**
     * data is null when the reply omits it.
     */
    private List<WarehouseInModel> data;

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public List<WarehouseInModel> getData() {
        return data;
    }
}
