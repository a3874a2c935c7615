/*
 * Groups a list of WagesListModel wage entries under one group name, with plain accessors and no
 * validation.
 */
package com.ralrobex.model.kaoqin;

import java.util.List;

public class SalaryGroupModel {
    private String groupName;
    /**
     * Null until set; the getter returns the stored list itself rather than a copy.
     */
    private List<WagesListModel> wagesListDetailsVoList;

    public String getGroupName() {
        return groupName;
    }

    public List<WagesListModel> getWagesListDetailsVoList() {
        return wagesListDetailsVoList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setWagesListDetailsVoList(List<WagesListModel> wagesListDetailsVoList) {
        this.wagesListDetailsVoList = wagesListDetailsVoList;
    }
}
