/*
 * Holds a group's numeric id together with its list of DayModel entries, read and written through
 * plain getters and setters that do no checks.
 */
package com.ralrobex.model.kaoqin;

import java.util.List;

public class KaoQinGroupModel {

    private List<DayModel> dayList;
    private long groupId;

    public List<DayModel> getDayList() {
        return dayList;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setDayList(List<DayModel> dayList) {
        this.dayList = dayList;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
