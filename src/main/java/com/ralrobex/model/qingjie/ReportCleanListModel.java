package com.ralrobex.model.qingjie;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * One page of cleaning reports, with the total count of rows the server holds.
 */
public class ReportCleanListModel extends BaseModel {
    private int count;
    /**
     * data covers one page only, and count decides whether another request is needed.
     */
    private List<ReportCleanModel> data;

    public int getCount() {
        return count;
    }

    public List<ReportCleanModel> getData() {
        return data;
    }
}
