package com.ralrobex.model.qingjie;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * One page of customer impressions, with the total count of rows the server holds.
 */
public class CustomerScoreDataModel extends BaseModel {
    /**
     * count is an int that reads as 0 when missing, the same as an empty list.
     */
    private int count;
    private List<CustomerScoreModel> data;

    public int getCount() {
        return count;
    }

    public List<CustomerScoreModel> getData() {
        return data;
    }
}
