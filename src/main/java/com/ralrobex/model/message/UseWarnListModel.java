package com.ralrobex.model.message;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * One page of consumption anomalies; count is the total number of rows.
 */
public class UseWarnListModel extends BaseModel {

    /**
     * Compare count with the rows loaded so far to decide whether to request another page.
     */
    private int count;
    private List<UseWarnModel> data;

    public int getCount() {
        return count;
    }

    public List<UseWarnModel> getData() {
        return data;
    }
}
