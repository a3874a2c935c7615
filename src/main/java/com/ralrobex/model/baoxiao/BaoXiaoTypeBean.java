/*
 * Wraps one public string, reimbursementTypeName, with no accessors or checks.
 */
package com.ralrobex.model.baoxiao;

public class BaoXiaoTypeBean {

    public String reimbursementTypeName;
}
