/*
 * Holds a count and an ArrayList of TongzhiBean entries on top of BaseModel; nothing here keeps
 * count equal to the list size.
 */
package com.ralrobex.model.tongzhi;

import com.ralrobex.model.BaseModel;

import java.util.ArrayList;

public class TongZhi extends BaseModel{
	
	public int count;
	public ArrayList<TongzhiBean> data;
	
}
