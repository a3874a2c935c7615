/*
 * Pairs a long form id with a name; formId reads as 0 and formName as null until set.
 */
package com.ralrobex.model.kaoqin;

public class FormModel {

    private long formId;
    private String formName;

    public long getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }
}
