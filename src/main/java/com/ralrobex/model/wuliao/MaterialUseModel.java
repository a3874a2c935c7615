package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * One page of material consumption rows (totals per material, or one material's consumptions): count is the total over all pages.
 */
public class MaterialUseModel extends BaseModel {
    private String msg;
    private int count;
    /**
     * One row type serves both lists, so any field a list does not send stays null or zero.
     */
    private List<MaterialModel> data;

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public List<MaterialModel> getData() {
        return data;
    }
}
