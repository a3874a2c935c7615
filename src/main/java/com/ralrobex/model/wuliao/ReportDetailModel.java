/*
 * Adds to BaseModel a single ReportModel payload, set and read only through setData and getData.
 */
package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

public class ReportDetailModel extends BaseModel {
    private ReportModel data;

    public ReportModel getData() {
        return data;
    }

    public void setData(ReportModel data) {
        this.data = data;
    }
}
