/*
 * Holds a single public string field, resume, with no accessors.
 */
package com.ralrobex.model.baoxiao;

/**
 * description :报销图片
 */
public class BaoXiaoImageBean {

   public String resume;

}
