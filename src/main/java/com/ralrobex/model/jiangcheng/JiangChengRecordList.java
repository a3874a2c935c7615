/*
 * One serializable record row; id is a long, and price is a boxed Double that may be null, so
 * unboxing it needs a null check first.
 */
package com.ralrobex.model.jiangcheng;

import java.io.Serializable;

public class JiangChengRecordList  implements Serializable{

    public String reType;
    public String renName;
    public String proName;
    public long id;
    public String riqi;
    public String pic;
    public String rewardRenName;
    public Double price;
    public String state;
    public String feeType;

}
