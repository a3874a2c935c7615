package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * A page of wage totals per project and month; count is the total.
 */
public class SalaryProdectListModel extends BaseModel {

    /**
     * count is the server total, so data.size() below count means more pages remain.
     */
    private int count;
    private List<SalaryProdectModel> data;

    public int getCount() {
        return count;
    }

    public List<SalaryProdectModel> getData() {
        return data;
    }
}
