/*
 * An id and title plus a nested list of RenListBean entries, which is null until assigned.
 */
package com.ralrobex.model.baoxiao;

import java.util.ArrayList;

public class RenBean {

    public int id;
    public String title;

    public ArrayList<RenListBean> list;
}
