package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * Daily score list reply (a leader's scored days, or the ranking): one page of rows, and count, the total the server holds.
 */
public class ScoreTeamListModel extends BaseModel {
    private List<ScoreModel> data;
    /**
     * count is the total the server holds; compare it with the rows loaded to stop paging.
     */
    private int count;

    public List<ScoreModel> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
