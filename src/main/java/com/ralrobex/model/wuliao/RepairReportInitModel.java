/*
 * Wraps one RepairReportInitDataModel on top of BaseModel, holding a project name and a list of
 * MatterModel items.
 */
package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class RepairReportInitModel extends BaseModel {
    private RepairReportInitDataModel data;

    public RepairReportInitDataModel getData() {
        return data;
    }

    public void setData(RepairReportInitDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing RepairReportInitModel and is
     * created with outer.new.
     */
    public class RepairReportInitDataModel {
        /**
         * Null until set, and returned by reference.
         */
        private List<MatterModel> matterList;
        private String projectName;

        public List<MatterModel> getMatterList() {
            return matterList;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setMatterList(List<MatterModel> matterList) {
            this.matterList = matterList;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
