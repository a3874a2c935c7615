/*
 * Adds to BaseModel a data object that bundles thirteen MessageModel slots, one per message
 * category, each with its own getter and setter. Every slot starts as its own empty MessageModel,
 * so callers can read any category without a null check unless a setter was handed null. The outer
 * data field, by contrast, has no default and stays null until setData runs.
 */
package com.ralrobex.model.message;

import com.ralrobex.model.BaseModel;

public class MessageListModel extends BaseModel {
    private MessageListDataModel data;

    public MessageListDataModel getData() {
        return data;
    }

    public void setData(MessageListDataModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class: creating one needs an enclosing MessageListModel instance, so it
     * cannot be built on its own the way the static nested data classes elsewhere can.
     */
    public class MessageListDataModel {

        /**
         * Each field is initialised eagerly, so a fresh instance already returns thirteen distinct
         * non-null MessageModel objects from its getters.
         */
        private MessageModel msg = new MessageModel();
        //物品库存
        private MessageModel matterStock = new MessageModel();
        private MessageModel impression = new MessageModel();
        //培训
        private MessageModel train = new MessageModel();
        private MessageModel entry = new MessageModel();
        private MessageModel quit = new MessageModel();
        /**
         * workOvertime and workOvertimeApply are separate slots, so replacing one leaves the other
         * untouched.
         */
        private MessageModel workOvertime = new MessageModel();
        private MessageModel workReport = new MessageModel();
        private MessageModel serviceReport = new MessageModel();
        //加班申请
        private MessageModel workOvertimeApply = new MessageModel();
        //报销消息
        private MessageModel baoxiao = new MessageModel();
        //奖惩
        private MessageModel reward = new MessageModel();
        //考勤提醒
        private MessageModel attendance = new MessageModel();

        /**
         * Getters return the stored reference itself, not a copy, so every caller sees the same
         * MessageModel until its setter replaces it.
         */
        public MessageModel getAttendance() {
            return attendance;
        }

        public MessageModel getBaoxiao() {
            return baoxiao;
        }

        public MessageModel getEntry() {
            return entry;
        }

        public MessageModel getImpression() {
            return impression;
        }

        public MessageModel getMatterStock() {
            return matterStock;
        }

        public MessageModel getMsg() {
            return msg;
        }

        public MessageModel getQuit() {
            return quit;
        }

        public MessageModel getReward() {
            return reward;
        }

        public MessageModel getServiceReport() {
            return serviceReport;
        }

        public MessageModel getTrain() {
            return train;
        }

        public MessageModel getWorkOvertime() {
            return workOvertime;
        }

        public MessageModel getWorkOvertimeApply() {
            return workOvertimeApply;
        }

        public MessageModel getWorkReport() {
            return workReport;
        }

        /**
         * Setters replace the slot outright; passing null discards the eager default, and the
         * matching getter then returns null.
         */
        public void setAttendance(MessageModel attendance) {
            this.attendance = attendance;
        }

        public void setBaoxiao(MessageModel baoxiao) {
            this.baoxiao = baoxiao;
        }

        public void setEntry(MessageModel entry) {
            this.entry = entry;
        }

        public void setImpression(MessageModel impression) {
            this.impression = impression;
        }

        public void setMatterStock(MessageModel matterStock) {
            this.matterStock = matterStock;
        }

        public void setMsg(MessageModel msg) {
            this.msg = msg;
        }

        public void setQuit(MessageModel quit) {
            this.quit = quit;
        }

        public void setReward(MessageModel reward) {
            this.reward = reward;
        }

        public void setServiceReport(MessageModel serviceReport) {
            this.serviceReport = serviceReport;
        }

        public void setTrain(MessageModel train) {
            this.train = train;
        }

        public void setWorkOvertime(MessageModel workOvertime) {
            this.workOvertime = workOvertime;
        }

        public void setWorkOvertimeApply(MessageModel workOvertimeApply) {
            this.workOvertimeApply = workOvertimeApply;
        }

        public void setWorkReport(MessageModel workReport) {
            this.workReport = workReport;
        }
    }
}
