package com.ralrobex.model.warn;

import com.ralrobex.model.BaseModel;
import com.ralrobex.model.wuliao.MatterModel;

import java.util.List;

/**
 * One page of stock warnings; count is the total number of rows.
 */
public class WarnListModel extends BaseModel {

    private int count;
    /**
     * Rows reuse MatterModel from the wuliao package; there is no separate warning row type.
     */
    private List<MatterModel> data;

    public int getCount() {
        return count;
    }

    public List<MatterModel> getData() {
        return data;
    }
}
