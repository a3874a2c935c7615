package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * One page of repair reports: count is the total over all pages.
 */
public class ReportListModel extends BaseModel {
    private String msg;
    /**
     * count reads as 0 when the reply omits it.
     */
    private int count;
    /**
     * Rows are the ReportModel items that ReportAdapter binds.
     */
    private List<ReportModel> data;

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public List<ReportModel> getData() {
        return data;
    }
}
