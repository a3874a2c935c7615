/*
 * Carries one CleanAddModel as the data payload of a BaseModel; it stays null until setData is
 * called.
 */
package com.ralrobex.model.qingjie;

import com.ralrobex.model.BaseModel;

public class CleanAddDataModel extends BaseModel {
    private CleanAddModel data;

    public CleanAddModel getData() {
        return data;
    }

    public void setData(CleanAddModel data) {
        this.data = data;
    }
}
