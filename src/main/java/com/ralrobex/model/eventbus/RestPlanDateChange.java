/*
 * Holds one boolean flag, supplied when constructed and replaceable afterwards with setChange; the
 * class offers no no-argument constructor.
 */
package com.ralrobex.model.eventbus;

public class RestPlanDateChange {
    public RestPlanDateChange(boolean isChange) {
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
