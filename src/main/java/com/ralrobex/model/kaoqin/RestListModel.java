package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * A page of monthly rest plans; count is the total, msg the server's message.
 */
public class RestListModel extends BaseModel {

    /**
     * count covers all pages; data holds only the rows of this page.
     */
    private int count;
    private String msg;
    private List<RestModel> data;

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public List<RestModel> getData() {
        return data;
    }
}
