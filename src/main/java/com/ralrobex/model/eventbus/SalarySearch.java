/*
 * Keeps a single boolean flag set by the only constructor, which takes that flag; setChange can
 * overwrite it afterwards.
 */
package com.ralrobex.model.eventbus;

public class SalarySearch {
    public SalarySearch(boolean isChange) {
        this.isChange = isChange;
    }
    private boolean isChange;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
