/*
 * Holds one record's fields as plain properties. Ids come paired with display names for form,
 * project, go project, group, type and employee. It also carries a status, document number, a
 * nature flag, several time strings, a file string and an explain text. Every accessor just reads
 * or writes its field, with no validation or conversion.
 */
package com.ralrobex.model.kaoqin;

public class JiaBanModel {

    /**
     * The long ids are primitives, so an absent value reads as 0, and callers cannot tell a
     * missing id from an id of 0.
     */
    private long id;
    private long formId;
    private String formName;
    /**
     * workingSystem and workingSystemName are two independent strings; setting one does not update
     * the other.
     */
    private String workingSystem;
    private String workingSystemName;
    /**
     * goProjectId is a String while projectId and groupId are long, so comparing the go project to
     * the current project needs an explicit conversion.
     */
    private String goProjectId;
    private String goProjectName;
    /**
     * status is a String here, unlike the int status in KaoQinDetailModel's data.
     */
    private String status;
    private String createTime;
    private String groupName;
    private long groupId;
    private String projectName;
    private long projectId;
    private String typeName;
    private long typeId;
    private String employeeName;
    private long employeeId;
    private String documentNo;
    /**
     * nature is a boolean with a separate natureName string; its getter is isNature(), and nothing
     * keeps natureName consistent with the flag.
     */
    private boolean nature;
    private String natureName;
    /**
     * langTime, planStartTime, planEndTime and workOvertimeTime are all strings kept exactly as
     * set; nothing checks that start comes before end.
     */
    private String langTime;
    private String planStartTime;
    private String planEndTime;
    private String file;
    /**
     * explain holds free text and stays null until set.
     */
    private String explain;
    private String workOvertimeTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getExplain() {
        return explain;
    }

    public String getFile() {
        return file;
    }

    public long getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public String getGoProjectId() {
        return goProjectId;
    }

    public String getGoProjectName() {
        return goProjectName;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return id;
    }

    public String getLangTime() {
        return langTime;
    }

    public String getNatureName() {
        return natureName;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStatus() {
        return status;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getWorkingSystem() {
        return workingSystem;
    }

    public String getWorkingSystemName() {
        return workingSystemName;
    }

    /**
     * Returns false for a new instance, since a boolean field defaults to false.
     */
    public boolean isNature() {
        return nature;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setGoProjectId(String goProjectId) {
        this.goProjectId = goProjectId;
    }

    public void setGoProjectName(String goProjectName) {
        this.goProjectName = goProjectName;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLangTime(String langTime) {
        this.langTime = langTime;
    }

    public void setNature(boolean nature) {
        this.nature = nature;
    }

    public void setNatureName(String natureName) {
        this.natureName = natureName;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWorkingSystem(String workingSystem) {
        this.workingSystem = workingSystem;
    }

    public void setWorkingSystemName(String workingSystemName) {
        this.workingSystemName = workingSystemName;
    }

    /**
     * These accessors sit after the others but follow the same plain read-and-write pattern.
     */
    public String getWorkOvertimeTime() {
        return workOvertimeTime;
    }

    public void setWorkOvertimeTime(String workOvertimeTime) {
        this.workOvertimeTime = workOvertimeTime;
    }
}
