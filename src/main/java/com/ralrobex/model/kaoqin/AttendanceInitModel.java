/*
 * Extends BaseModel with one data field of type AttendanceInitDataModel, which holds project,
 * group and leader names plus a list of EmployeeDataModel. getData() returns null until set.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;
import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class AttendanceInitModel extends BaseModel {

    private AttendanceInitDataModel data;

    public AttendanceInitDataModel getData() {
        return data;
    }

    public void setData(AttendanceInitDataModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so direct construction requires an enclosing AttendanceInitModel
     * instance.
     */
    public class AttendanceInitDataModel {

        private String projectName;
        private String groupName;
        private String leaderName;
        private List<EmployeeDataModel> empList;

        /**
         * Hands back the stored list itself, not a copy, so callers that modify it change this
         * model.
         */
        public List<EmployeeDataModel> getEmpList() {
            return empList;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setEmpList(List<EmployeeDataModel> empList) {
            this.empList = empList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
