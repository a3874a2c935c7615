/*
 * One serializable record row made only of public fields.
 */
package com.ralrobex.model.baoxiao;

import java.io.Serializable;

public class BaoXiaoRecordBean implements Serializable{

    public String riqi;
    public String proName;
    /**
     * price is a boxed Double that may be null, and unboxing a null into a double throws
     * NullPointerException.
     */
    public Double price;
    public int proId;
    public String feeType;
    public String reType;
    public String state;
    public int id;
    public String pic;
    public String createUserId;
    public String remark;
    public String renName;
    public int renId;
    public String createTime;
    public String feeRemark;
}
