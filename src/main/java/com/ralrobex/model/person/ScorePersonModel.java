/*
 * Holds only a selected index, which stays -1 until setCurCheckIndex is called.
 */
package com.ralrobex.model.person;

public class ScorePersonModel {
    private int curCheckIndex = -1;

    public int getCurCheckIndex() {
        return curCheckIndex;
    }

    public void setCurCheckIndex(int curCheckIndex) {
        this.curCheckIndex = curCheckIndex;
    }
}
