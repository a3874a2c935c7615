/*
 * Extends BaseModel with one JiaBanInitDataModel payload. The payload holds project and group
 * names, a list of applyNo strings, an EmployeeDataModel list and a list of JiaBanGroupModel
 * groups, each of which carries its own employee list. getData() is null until set.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;
import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class JiaBanInitModel extends BaseModel {

    private JiaBanInitDataModel data;

    public JiaBanInitDataModel getData() {
        return data;
    }

    public void setData(JiaBanInitDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class; constructing it in code needs an enclosing JiaBanInitModel instance.
     */
    public class JiaBanInitDataModel {

        private String projectName;
        private String groupName;
        private List<String> applyNoList;
        private List<EmployeeDataModel> empList;
        /**
         * groList is kept apart from empList; nothing here links the two lists or checks their
         * entries against each other.
         */
        private List<JiaBanGroupModel> groList;

        public List<String> getApplyNoList() {
            return applyNoList;
        }

        public List<EmployeeDataModel> getEmpList() {
            return empList;
        }

        public List<JiaBanGroupModel> getGroList() {
            return groList;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setApplyNoList(List<String> applyNoList) {
            this.applyNoList = applyNoList;
        }

        public void setEmpList(List<EmployeeDataModel> empList) {
            this.empList = empList;
        }

        public void setGroList(List<JiaBanGroupModel> groList) {
            this.groList = groList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
