package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * A page of overtime records (applications, reports or outside overtime); count is the total, msg the server's message.
 */
public class JiaBanListModel extends BaseModel {

    private int count;
    /**
     * msg is its own field, separate from the message inherited from BaseModel; both can be read.
     */
    private String msg;
    private List<JiaBanModel> data;

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public List<JiaBanModel> getData() {
        return data;
    }
}
