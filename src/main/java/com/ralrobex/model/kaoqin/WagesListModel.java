/*
 * Holds one wage entry: a numeric id, the employee name, a total amount kept as text and a list of
 * AmountListModel details.
 */
package com.ralrobex.model.kaoqin;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers this class only; serializing an instance also needs the list it holds, and
 * that list's elements, to be serializable.
 */
public class WagesListModel implements Serializable {
    /**
     * The amount is text, so no numeric format is enforced and a caller summing amounts has to
     * parse each one.
     */
    private String amount;
    private List<AmountListModel> amountDetailsVoList;
    private String employeeName;
    private long id;

    public String getAmount() {
        return amount;
    }

    public List<AmountListModel> getAmountDetailsVoList() {
        return amountDetailsVoList;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public long getId() {
        return id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountDetailsVoList(List<AmountListModel> amountDetailsVoList) {
        this.amountDetailsVoList = amountDetailsVoList;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setId(long id) {
        this.id = id;
    }
}
