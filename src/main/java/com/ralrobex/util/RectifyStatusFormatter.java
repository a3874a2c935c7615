/*
 * Maps the rectify status codes "0" to "3" to their display labels. Because equals is called on
 * the literal, null and any other value fall through to the unknown label.
 */
package com.ralrobex.util;

public class RectifyStatusFormatter {

    public static String toStatusText(String rectifyStatus) {


        //整改状态 0:未完成 1：完成 2：待评价 3:已整改
        String statusDesc;
        if("0".equals(rectifyStatus)) {
            statusDesc = "未完成";
        } else if ("1".equals(rectifyStatus)) {
            statusDesc = "完成";
        } else if ("2".equals(rectifyStatus)) {
            statusDesc = "待评价";
        } else if ("3".equals(rectifyStatus)) {
            statusDesc = "已整改";
        } else {
            statusDesc = "未知";
        }

        return statusDesc;
    }
}
