/*
 * Groups a state, project name and id with lists of RenBean, BaoXiaoTypeBean and FeeTypeBean
 * entries; each list is null until assigned.
 */
package com.ralrobex.model.baoxiao;

import java.util.ArrayList;

public class BaoXiaoBean {

    public String state;
    public String proName;
    
    public String id;
    
    
    public ArrayList<RenBean> renList;
    public ArrayList<BaoXiaoTypeBean> baoxiaoTypeList;
    public ArrayList<FeeTypeBean> feeTypeList;

}
