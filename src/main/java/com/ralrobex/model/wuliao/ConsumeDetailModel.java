/*
 * Carries one ConsumeDetailDataModel payload on top of BaseModel. That payload holds string
 * fields, a numeric id and a list of MatterModel items. The payload type is a non-static inner
 * class, so each instance is tied to an enclosing ConsumeDetailModel.
 */
package com.ralrobex.model.wuliao;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class ConsumeDetailModel extends BaseModel {
    private ConsumeDetailDataModel data;

    public ConsumeDetailDataModel getData() {
        return data;
    }

    public void setData(ConsumeDetailDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class: creating one outside this file needs an existing outer object, as in
     * outer.new ConsumeDetailDataModel().
     */
    public class ConsumeDetailDataModel {
        private String employeeName;
        private String projectName;
        private String orderNo;
        /**
         * Status is free text; no values are checked or limited here.
         */
        private String status;
        private String createTime;
        private String distributionTime;
        private String file;
        private String main;
        private String receipt;
        /**
         * Primitive long, so it reads 0 rather than null when never set.
         */
        private long id;
        /**
         * Null until setSonList runs; nothing here supplies an empty list in its place.
         */
        private List<MatterModel> sonList;

        public String getEmployeeName() {
            return employeeName;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDistributionTime() {
            return distributionTime;
        }

        public String getFile() {
            return file;
        }

        public String getMain() {
            return main;
        }

        public long getId() {
            return id;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made by the caller change this
         * model's contents.
         */
        public List<MatterModel> getSonList() {
            return sonList;
        }

        public String getReceipt() {
            return receipt;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDistributionTime(String distributionTime) {
            this.distributionTime = distributionTime;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setReceipt(String receipt) {
            this.receipt = receipt;
        }

        public void setSonList(List<MatterModel> sonList) {
            this.sonList = sonList;
        }
    }
}
