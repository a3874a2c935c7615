/*
 * Pairs a rewardsDesc string with a rewardsType string, both public and unchecked.
 */
package com.ralrobex.model.jiangcheng;

public class JiangChengList {
    public String rewardsDesc;
    public String rewardsType;
}
