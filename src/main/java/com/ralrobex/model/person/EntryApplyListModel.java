package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * Entry application or report list reply: one page of rows, and count, the total the server holds.
 */
public class EntryApplyListModel extends BaseModel {
    /**
     * data is null when the reply omits it; iterate only after a null check.
     */
    private List<EntryApplyListDataModel> data;
    private int count;

    public List<EntryApplyListDataModel> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
