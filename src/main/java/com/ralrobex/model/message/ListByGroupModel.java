/*
 * Labels a list of YesListModel items with a group id and group name; ServiceSuperDataModel keeps
 * a list of these.
 */
package com.ralrobex.model.message;

import com.ralrobex.model.qingjie.YesListModel;

import java.util.ArrayList;

public class ListByGroupModel {
    private ArrayList<YesListModel> groupData;
    /**
     * The group id is a String here, unlike the primitive long ids used by the kaoqin models, so
     * an unset value reads as null rather than 0.
     */
    private String groupId;
    private String groupName;

    public ArrayList<YesListModel> getGroupData() {
        return groupData;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupData(ArrayList<YesListModel> groupData) {
        this.groupData = groupData;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
