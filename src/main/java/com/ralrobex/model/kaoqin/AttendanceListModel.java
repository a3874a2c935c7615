package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * A page of attendance or make-up records; count is the total, msg the server's message.
 */
public class AttendanceListModel extends BaseModel {

    /**
     * count is the server total, not data.size(); compare the two to know whether more pages
     * remain.
     */
    private int count;
    private String msg;
    private List<AttendanceModel> data;

    public int getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public List<AttendanceModel> getData() {
        return data;
    }
}
