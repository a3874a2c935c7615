/*
 * One group, given by id and name, with a list of DayListModel rows. The nesting therefore runs
 * from group to employee to DayModel days.
 */
package com.ralrobex.model.kaoqin;

import java.util.List;

public class GroupListModel {

    private long groupId;
    private String groupName;
    private List<DayListModel> empDayList;

    /**
     * Returns the stored list reference, so edits made through it change this group.
     */
    public List<DayListModel> getEmpDayList() {
        return empDayList;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setEmpDayList(List<DayListModel> empDayList) {
        this.empDayList = empDayList;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


}
