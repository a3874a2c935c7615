/*
 * Holds project, industry and group ids and names together with a list of GroupModel entries,
 * using plain accessors and no checks.
 */
package com.ralrobex.model.person;

import java.util.List;

public class EntryApplyInitModel {
    private long id;
    private String projectName;
    private String industryName;
    /**
     * Boxed Long, unlike the other ids, so it can be null to mean no group value; unboxing a null
     * into a long throws NullPointerException.
     */
    private Long groupId;
    /**
     * Primitive ids read as 0 when never set.
     */
    private long industryId;
    private long projectId;
    private String groupName;
    /**
     * Stored by reference; the getter returns the same list the setter received, or null if none
     * was set.
     */
    private List<GroupModel> groupList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public long getIndustryId() {
        return industryId;
    }

    public void setIndustryId(long industryId) {
        this.industryId = industryId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupModel> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupModel> groupList) {
        this.groupList = groupList;
    }


}
