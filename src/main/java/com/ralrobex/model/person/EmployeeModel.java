/*
 * Extends BaseModel with a single EmployeeDataModel payload, null until setData is called.
 */
package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

public class EmployeeModel extends BaseModel {
    private EmployeeDataModel data;

    public EmployeeDataModel getData() {
        return data;
    }

    public void setData(EmployeeDataModel data) {
        this.data = data;
    }
}
