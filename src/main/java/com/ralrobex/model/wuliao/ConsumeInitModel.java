/*
 * Wraps one ConsumeInitDataModel on top of BaseModel. That payload pairs project and submitter
 * details with a tree of MatterTypeMainModel groups, each holding MatterTypeSonModel groups that
 * in turn hold MatterModel items.
 */
package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class ConsumeInitModel extends BaseModel {
    private ConsumeInitDataModel data;

    public ConsumeInitDataModel getData() {
        return data;
    }

    public void setData(ConsumeInitDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so it needs an enclosing ConsumeInitModel to be created.
     */
    public class ConsumeInitDataModel {
        private long projectId;
        private String projectName;
        /**
         * The submitter is kept as a numeric value and, separately, as submitterName; no code here
         * keeps the two in step.
         */
        private long submitter;
        private String submitterName;
        /**
         * Null until set, and returned by reference rather than copied.
         */
        private List<MatterTypeMainModel> matterTypeMainList;

        public long getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public long getSubmitter() {
            return submitter;
        }

        public String getSubmitterName() {
            return submitterName;
        }

        public List<MatterTypeMainModel> getMatterTypeMainList() {
            return matterTypeMainList;
        }

        public void setProjectId(long projectId) {
            this.projectId = projectId;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setSubmitter(long submitter) {
            this.submitter = submitter;
        }

        public void setSubmitterName(String submitterName) {
            this.submitterName = submitterName;
        }

        public void setMatterTypeMainList(List<MatterTypeMainModel> matterTypeMainList) {
            this.matterTypeMainList = matterTypeMainList;
        }
    }
}
