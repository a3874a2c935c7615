package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * Quit application or report list reply: one page of rows, and count, the total the server holds.
 */
public class EntryReportLisModel extends BaseModel {
    /**
     * Rows are EmployeeDataModel, not a list-specific row type like the entry list uses.
     */
    private List<EmployeeDataModel> data;
    private int count;

    public List<EmployeeDataModel> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
