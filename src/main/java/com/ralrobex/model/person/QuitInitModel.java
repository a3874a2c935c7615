/*
 * Wraps a payload with one QuitApplyData and a list of ReasonModel entries under BaseModel, and
 * also declares GroupArrayEmployee, a flat holder of a group id, a group name and that group's
 * employees.
 */
package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class QuitInitModel extends BaseModel {
    private QuitInitDataModel data;

    public QuitInitDataModel getData() {
        return data;
    }

    public void setData(QuitInitDataModel data) {
        this.data = data;
    }

    /**
     * Static nested class; both fields stay null until set.
     */
    public static class QuitInitDataModel {
        private QuitApplyData quitApplyData;
        private List<ReasonModel> reasonList;

        public QuitApplyData getQuitApplyData() {
            return quitApplyData;
        }

        public void setQuitApplyData(QuitApplyData quitApplyData) {
            this.quitApplyData = quitApplyData;
        }

        public List<ReasonModel> getReasonList() {
            return reasonList;
        }

        public void setReasonList(List<ReasonModel> reasonList) {
            this.reasonList = reasonList;
        }
    }


    /**
     * Also static nested; unlike QuitApplyData it has no nested list of its own, only one level of
     * group plus employees.
     */
    public static class GroupArrayEmployee {
        private List<EmployeeDataModel> employeeList;
        /**
         * Primitive long, so a missing group id reads as 0.
         */
        private long groupId;
        private String groupName;

        public List<EmployeeDataModel> getEmployeeList() {
            return employeeList;
        }

        public void setEmployeeList(List<EmployeeDataModel> employeeList) {
            this.employeeList = employeeList;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
