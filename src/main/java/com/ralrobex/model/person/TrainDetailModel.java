/*
 * Extends BaseModel with one TrainModel in data, null until setData runs.
 */
package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

public class TrainDetailModel extends BaseModel {
    private TrainModel data;

    public TrainModel getData() {
        return data;
    }

    public void setData(TrainModel data) {
        this.data = data;
    }
}
