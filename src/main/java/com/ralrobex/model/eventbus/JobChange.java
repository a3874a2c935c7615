/*
 * Carries a single boolean flag given at construction, which setChange can overwrite later; no
 * default constructor exists.
 */
package com.ralrobex.model.eventbus;

public class JobChange {
    public JobChange(boolean isChange) {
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
