/*
 * Wraps one public string, rewardsDesc, with no accessors or checks.
 */
package com.ralrobex.model.baoxiao;

public class FeeTypeBean {

    public String rewardsDesc;
}
