package com.ralrobex.model;

/**
 * The frame of every server reply: code (200 for success) and message; subclasses add data.
 */
public class BaseModel {

    /**
     * This is a plain int, so a reply without a code reads as 0, not 200.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
