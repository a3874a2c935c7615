/*
 * Extends BaseModel with one data field holding an AttendanceDetailsDataModel, a plain container
 * of an id, names, times, remarks and a file string exposed through getters and setters. Callers
 * reach the payload through getData() and then the inner getters. getData() returns null until
 * data is set.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class AttendanceDetailsModel extends BaseModel {

    private AttendanceDetailsDataModel data;

    public AttendanceDetailsDataModel getData() {
        return data;
    }

    public void setData(AttendanceDetailsDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so code that builds one directly needs an enclosing instance, as in
     * outer.new AttendanceDetailsDataModel().
     */
    public class AttendanceDetailsDataModel {

        private long id;
        private String groupName;
        private String projectName;
        private String repairReason;
        /**
         * Times are kept as plain strings; nothing here parses them or checks their format.
         */
        private String createTime;
        /**
         * employeeNames holds names as one string while empNameList holds them as a list; no code
         * here keeps the two in step, so setting one leaves the other unchanged.
         */
        private String employeeNames;
        private String repairTime;
        private String remarks;
        private List<String> empNameList;
        private String file;

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object.
         */
        public List<String> getEmpNameList() {
            return empNameList;
        }

        public String getEmployeeNames() {
            return employeeNames;
        }

        public String getFile() {
            return file;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getRepairReason() {
            return repairReason;
        }

        public String getRepairTime() {
            return repairTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEmpNameList(List<String> empNameList) {
            this.empNameList = empNameList;
        }

        public void setEmployeeNames(String employeeNames) {
            this.employeeNames = employeeNames;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setRepairReason(String repairReason) {
            this.repairReason = repairReason;
        }

        public void setRepairTime(String repairTime) {
            this.repairTime = repairTime;
        }
    }
}
