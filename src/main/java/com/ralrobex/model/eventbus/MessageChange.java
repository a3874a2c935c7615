/*
 * Wraps one boolean flag that must be passed to the constructor and can later be replaced through
 * setChange; no default constructor exists.
 */
package com.ralrobex.model.eventbus;

public class MessageChange {
    public MessageChange(boolean isChange) {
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
