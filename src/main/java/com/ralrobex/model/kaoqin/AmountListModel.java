package com.ralrobex.model.kaoqin;

import java.io.Serializable;

/**
 * One amount of a wage record: its name and the amount.
 */
public class AmountListModel implements Serializable {

    private String name;
    /**
     * The amount is a string, not a number; parse it before summing or comparing.
     */
    private String amount;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
