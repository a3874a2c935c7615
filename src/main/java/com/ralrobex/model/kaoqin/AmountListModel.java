package com.ralrobex.model.kaoqin;

/**
 * One amount of a wage record: its name and the amount.
 */
public class AmountListModel {

    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
