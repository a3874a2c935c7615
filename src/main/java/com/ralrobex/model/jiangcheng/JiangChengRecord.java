/*
 * Extends BaseModel with a count and a list of JiangChengRecordList rows.
 */
package com.ralrobex.model.jiangcheng;

import com.ralrobex.model.BaseModel;

import java.util.ArrayList;

public class JiangChengRecord extends BaseModel {

    public int count;
    public ArrayList<JiangChengRecordList> data;


}
