/*
 * Adds one ServiceGroupData to BaseModel, which carries a project name, group name, a riqi value,
 * a finish flag and message text, plus the YesListModel items for that group.
 */
package com.ralrobex.model.message;

import com.ralrobex.model.BaseModel;
import com.ralrobex.model.qingjie.YesListModel;

import java.util.ArrayList;

public class ServiceGroupDataModel extends BaseModel {

    private ServiceGroupData data;

    public ServiceGroupData getData() {
        return data;
    }

    public void setData(ServiceGroupData data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created on its own without an enclosing
     * ServiceGroupDataModel, unlike the inner data classes in MessageListModel and
     * RetirementInitModel.
     */
    public static class ServiceGroupData {

        private String groupName;
        /**
         * The finish flag is a String, not a boolean, so whatever text is set is returned as is
         * and callers must compare its value themselves.
         */
        private String isFinish;
        private ArrayList<YesListModel> listItem;
        private String msg;
        private String proName;
        private String riqi;

        public String getGroupName() {
            return groupName;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public ArrayList<YesListModel> getListItem() {
            return listItem;
        }

        public String getMsg() {
            return msg;
        }

        public String getProName() {
            return proName;
        }

        public String getRiqi() {
            return riqi;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

        public void setListItem(ArrayList<YesListModel> listItem) {
            this.listItem = listItem;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public void setRiqi(String riqi) {
            this.riqi = riqi;
        }
    }
}
