/*
 * Adds a single data object to BaseModel; that object names a project, group and leader and lists
 * the EmployeeDataModel entries under them.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;
import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class RetirementInitModel extends BaseModel {

    private RetirementInitModelDataModel data;

    public RetirementInitModelDataModel getData() {
        return data;
    }

    public void setData(RetirementInitModelDataModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing RetirementInitModel and
     * cannot be created without one; the outer data field stays null until setData is called.
     */
    public class RetirementInitModelDataModel {

        private List<EmployeeDataModel> employeeList;
        private String groupName;
        private String leaderName;
        private String projectName;

        public List<EmployeeDataModel> getEmployeeList() {
            return employeeList;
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

        /**
         * The list is stored by reference, not copied, so edits to the caller's list show up here.
         */
        public void setEmployeeList(List<EmployeeDataModel> employeeList) {
            this.employeeList = employeeList;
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
