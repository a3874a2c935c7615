package com.ralrobex.model.person;

/**
 * One line of a settlement: the item's name and its amount.
 */
public class SalaryModel {

    private String name;
    /**
     * value is a double that reads as 0.0 when missing; format it before display.
     */
    private double value;

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
