/*
 * Describes a project by numeric id and name and carries the GroupModel entries attached to it,
 * all through unchecked accessors.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.person.GroupModel;

import java.util.List;

public class ProjectModel {
    private List<GroupModel> groupEmpList;
    private long id;
    private String projectName;

    public List<GroupModel> getGroupEmpList() {
        return groupEmpList;
    }

    public long getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list are visible
     * through getGroupEmpList.
     */
    public void setGroupEmpList(List<GroupModel> groupEmpList) {
        this.groupEmpList = groupEmpList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
