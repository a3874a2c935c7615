/*
 * Leaf entry of RenBean.list, holding just an int id and a title.
 */
package com.ralrobex.model.baoxiao;

public class RenListBean {

    public int id;
    public String title;
}
