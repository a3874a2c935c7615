package com.ralrobex.model.message;

import java.util.List;

/**
 * One row of the home reminders: title, text, time, a count (-1 marks an unread reminder) and the
 * ids of the records it stands for.
 */
public class MessageModel {

    private String title;
    private String text;
    private String time;
    /**
     * number is an int that reads as 0 when missing; only -1 marks an unread reminder.
     */
    private int number;
    /**
     * idList has no setter, so it comes from parsing alone and is null when the reply omits it.
     */
    private List<Long> idList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<Long> getIdList() {
        return idList;
    }
}
