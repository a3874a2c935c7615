package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * Training list reply: one page of rows, and count, the total the server holds.
 */
public class TrainListModel extends BaseModel {
    /**
     * data is null when the reply omits it; check it before use.
     */
    private List<TrainModel> data;
    private int count;

    public List<TrainModel> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
