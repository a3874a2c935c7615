/*
 * Pairs a name with a boolean check flag; the flag reads as false and the name as null until a
 * setter runs.
 */
package com.ralrobex.model.kaoqin;

public class PersonModel {
    private boolean isCheck;
    private String name;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setName(String name) {
        this.name = name;
    }
}
