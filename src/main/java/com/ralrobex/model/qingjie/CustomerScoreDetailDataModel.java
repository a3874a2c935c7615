/*
 * Carries one CustomerScoreModel as the data payload of a BaseModel, stored and returned as the
 * same reference and null until set.
 */
package com.ralrobex.model.qingjie;

import com.ralrobex.model.BaseModel;

public class CustomerScoreDetailDataModel extends BaseModel {
    private CustomerScoreModel data;

    public CustomerScoreModel getData() {
        return this.data;
    }

    public void setData(CustomerScoreModel customerScoreModel) {
        this.data = customerScoreModel;
    }
}
