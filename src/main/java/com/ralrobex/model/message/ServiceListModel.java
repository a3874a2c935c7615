package com.ralrobex.model.message;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * One page of service evaluations; count is the total number of rows.
 */
public class ServiceListModel extends BaseModel {

    /**
     * count is the total across all pages, not the size of data.
     */
    private int count;
    private List<ServiceModel> data;

    public int getCount() {
        return count;
    }

    public List<ServiceModel> getData() {
        return data;
    }
}
