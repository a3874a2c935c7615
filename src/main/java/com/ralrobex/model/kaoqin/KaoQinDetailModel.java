/*
 * Extends BaseModel with a KaoQinDetailDataModel payload. The payload describes one period by year
 * and month strings, names and an int status. It also carries three lists: per-employee
 * DayListModel rows, GroupListModel groups each holding their own DayListModel rows, and a flat
 * DayModel list. getData() is null until data is set.
 */
package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class KaoQinDetailModel extends BaseModel {

    private KaoQinDetailDataModel data;

    public KaoQinDetailDataModel getData() {
        return data;
    }

    public void setData(KaoQinDetailDataModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so direct construction needs an enclosing KaoQinDetailModel, as in
     * outer.new KaoQinDetailDataModel().
     */
    public class KaoQinDetailDataModel {

        private long id;
        /**
         * year and month are strings, so numeric comparison or date building requires parsing
         * first; "3" and "03" compare as different strings.
         */
        private String year;
        private String month;
        private String groupName;
        private String projectName;
        private String leaderName;
        /**
         * status is a primitive int and reads as 0 when never set.
         */
        private int status;
        /**
         * The three lists are independent fields; nothing here derives one from another or checks
         * that they agree.
         */
        private List<DayListModel> empDayList;
        private List<GroupListModel> groList;
        private List<DayModel> allDayList;

        public List<DayModel> getAllDayList() {
            return allDayList;
        }

        public List<DayListModel> getEmpDayList() {
            return empDayList;
        }

        public List<GroupListModel> getGroList() {
            return groList;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getId() {
            return id;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getMonth() {
            return month;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getStatus() {
            return status;
        }

        public String getYear() {
            return year;
        }

        public void setAllDayList(List<DayModel> allDayList) {
            this.allDayList = allDayList;
        }

        public void setEmpDayList(List<DayListModel> empDayList) {
            this.empDayList = empDayList;
        }

        public void setGroList(List<GroupListModel> groList) {
            this.groList = groList;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
