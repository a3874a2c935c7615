/*
 * Gives "" for null and returns any other string unchanged.
 */
package com.ralrobex.util;

public class StringUtils {

    public static String nullToEmpty(String nullString) {
        return nullString == null ? "" : nullString;
    }
}
