/*
 * Extends BaseModel with a count and a list of BaoXiaoRecordBean rows.
 */
package com.ralrobex.model.baoxiao;

import com.ralrobex.model.BaseModel;

import java.util.ArrayList;

public class BaoXiaoRecord extends BaseModel {

    public int count;
    public ArrayList<BaoXiaoRecordBean> data;
}
