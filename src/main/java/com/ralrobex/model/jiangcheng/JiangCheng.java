/*
 * Holds project and person names, a JiangChengList list and a RenBean list; renId is a String here
 * while RenBean.id is an int.
 */
package com.ralrobex.model.jiangcheng;

import com.ralrobex.model.baoxiao.RenBean;

import java.util.ArrayList;

public class JiangCheng {

    public String proName;
    public String renName;
    public String renId;

    public ArrayList<JiangChengList> list;
    public ArrayList<RenBean> renList;
}
