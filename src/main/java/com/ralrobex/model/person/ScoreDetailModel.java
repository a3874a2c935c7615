/*
 * Extends BaseModel with data as an ArrayList of ScoreModel entries, null until setData is called.
 */
package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

import java.util.ArrayList;

public class ScoreDetailModel extends BaseModel {
    private ArrayList<ScoreModel> data;

    public ArrayList<ScoreModel> getData() {
        return data;
    }

    public void setData(ArrayList<ScoreModel> data) {
        this.data = data;
    }
}
