/*
 * Adds one ServiceSuperData to BaseModel; where ServiceGroupDataModel holds a single group's
 * items, this holds a list of ListByGroupModel entries, each naming a group and carrying its own
 * YesListModel items.
 */
package com.ralrobex.model.message;

import com.ralrobex.model.BaseModel;

import java.util.ArrayList;

public class ServiceSuperDataModel extends BaseModel {

    private ServiceSuperData data;

    public ServiceSuperData getData() {
        return data;
    }

    public void setData(ServiceSuperData data) {
        this.data = data;
    }

    /**
     * A static nested class, creatable without an outer instance; it shares the isFinish, msg,
     * proName and riqi fields with ServiceGroupData but keeps no group name of its own.
     */
    public static class ServiceSuperData {

        private String isFinish;
        private ArrayList<ListByGroupModel> listByGroupName;
        private String msg;
        private String proName;
        private String riqi;

        public String getIsFinish() {
            return isFinish;
        }

        public ArrayList<ListByGroupModel> getListByGroupName() {
            return listByGroupName;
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

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

        public void setListByGroupName(ArrayList<ListByGroupModel> listByGroupName) {
            this.listByGroupName = listByGroupName;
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
