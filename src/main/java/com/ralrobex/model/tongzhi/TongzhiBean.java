/*
 * Serializable record of six string fields, all null until assigned, with the time kept as plain
 * text.
 */
package com.ralrobex.model.tongzhi;

import java.io.Serializable;

public class TongzhiBean implements Serializable{
	
	public String content;
	public String createTime;
	public String msgRangeName;
	public String msgTypeName;	
	public String resume;
	public String title;

}
