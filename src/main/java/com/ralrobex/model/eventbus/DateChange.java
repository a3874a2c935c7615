/*
 * Carries one boolean flag, fixed by the constructor and changeable through setChange; there is no
 * no-argument constructor.
 */
package com.ralrobex.model.eventbus;

public class DateChange {
    public DateChange(boolean isChange) {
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
