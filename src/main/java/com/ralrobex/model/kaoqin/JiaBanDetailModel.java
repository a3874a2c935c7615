package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

/**
 * Response wrapper that holds one JiaBanModel.
 */
public class JiaBanDetailModel extends BaseModel {

    private JiaBanModel data;

    public JiaBanModel getData() {
        return data;
    }

    public void setData(JiaBanModel data) {
        this.data = data;
    }
}
