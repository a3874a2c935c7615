package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * One page of consumption orders: count is the total over all pages.
 */
public class ConsumeListModel extends BaseModel {
    /**
     * msg is its own field, separate from the message inherited from BaseModel.
     */
    private String msg;
    /**
     * count reads as 0 when the reply omits it.
     */
    private int count;
    private List<ConsumeListDataModel> data;

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public List<ConsumeListDataModel> getData() {
        return data;
    }
}
