/*
 * Carries one RiQingJieModel as the data payload of a BaseModel, null until setData stores it.
 */
package com.ralrobex.model.qingjie;

import com.ralrobex.model.BaseModel;

public class RiQingJieDataModel extends BaseModel {
    private RiQingJieModel data;

    public RiQingJieModel getData() {
        return this.data;
    }

    public void setData(RiQingJieModel riQingJieModel) {
        this.data = riQingJieModel;
    }
}
