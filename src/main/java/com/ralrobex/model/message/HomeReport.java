package com.ralrobex.model.message;

import com.ralrobex.model.BaseModel;

/**
 * The director's work report: data is the report as HTML.
 */
public class HomeReport extends BaseModel {

    /**
     * This is null when absent, and it holds HTML, so render it rather than setting it as plain
     * text.
     */
    private String data;

    public String getData() {
        return data;
    }
}
