/*
 * Holds one person's record as a flat bean with group, project and leader names, contact and card
 * strings, entry and quit details, a settlement amount and its state, and three fields
 * (curCheckIndex, score, isCheck) that start with non-default values. It implements Serializable,
 * so a whole instance can be written out and read back by Java serialization, including its two
 * lists when their elements serialize too. Every accessor reads or writes one field with no
 * checks, so nulls, empty strings and any numbers pass straight through. Other classes in this
 * package carry it in lists or as a single data payload.
 */
package com.ralrobex.model.person;

import com.ralrobex.adapter.hr.EmployeeAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing a field changes it, and streams written before that change no longer deserialize.
 */
public class EmployeeDataModel implements Serializable {
    /**
     * Three separate long ids, each 0 until set; nothing in this class relates id to employeeId.
     */
    private long id;
    private long employeeId;
    private long groupId;
    private String groupName;//分组名称
    private String bankNumber;//银行卡
    private String clothingSize;//服装尺码
    private String employeeName;//	人员姓名
    private String employeePhone;//	电话
    private String industryName;//	行业类型
    private String leaderName;//	队长姓名
    private String projectName;//	项目名称
    /**
     * All time values are kept as raw strings; nothing here parses them or checks their format.
     */
    private String createTime;
    private String draftTime;//入职时间
    private String remarks;//入职理由
    private String file;
    private String employeeCardNumber;
    private String quitTime;//申请离职时间
    private List<ReasonModel> reasonList;//离职原因列表
    /**
     * Primitive long, so an unset reason id reads as 0 rather than null.
     */
    private long quitReasonId;
    private String quitReasonStr;//离职原因
    private List<SalaryModel> moneyList;//结薪列表
    /**
     * Held as a double, so summed amounts carry binary rounding; for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double settlementMoney;//结薪金额
    private boolean payStatus;//	 结算状态（false未结算，true已结算）
    /**
     * Free-form string; this class defines no set of allowed values.
     */
    private String status;
    /**
     * Starts at 1, not 0, so a fresh instance already reads as index 1 until setCurCheckIndex
     * changes it.
     */
    private int curCheckIndex = 1;
    /**
     * Set from the constant EmployeeAdapter.SCORE_GOOD when the object is built; setScore can
     * override it per instance.
     */
    private int score = EmployeeAdapter.SCORE_GOOD;
    private boolean isCheck = false;

    public int getCurCheckIndex() {
        return curCheckIndex;
    }

    public void setCurCheckIndex(int curCheckIndex) {
        this.curCheckIndex = curCheckIndex;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getClothingSize() {
        return clothingSize;
    }

    public void setClothingSize(String clothingSize) {
        this.clothingSize = clothingSize;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeePhone() {
        return employeePhone;
    }

    public void setEmployeePhone(String employeePhone) {
        this.employeePhone = employeePhone;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(String draftTime) {
        this.draftTime = draftTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(String quitTime) {
        this.quitTime = quitTime;
    }

    public List<ReasonModel> getReasonList() {
        return reasonList;
    }

    /**
     * Both lists are stored by reference: the setter keeps the caller's list and the getter hands
     * back that same list, so edits made through either side show up here.
     */
    public void setReasonList(List<ReasonModel> reasonList) {
        this.reasonList = reasonList;
    }

    public long getQuitReasonId() {
        return quitReasonId;
    }

    public void setQuitReasonId(long quitReasonId) {
        this.quitReasonId = quitReasonId;
    }

    public String getQuitReasonStr() {
        return quitReasonStr;
    }

    public void setQuitReasonStr(String quitReasonStr) {
        this.quitReasonStr = quitReasonStr;
    }

    public List<SalaryModel> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<SalaryModel> moneyList) {
        this.moneyList = moneyList;
    }

    public double getSettlementMoney() {
        return settlementMoney;
    }

    public void setSettlementMoney(double settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    /**
     * Defaults to false, which the field note reads as not yet settled.
     */
    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmployeeCardNumber() {
        return employeeCardNumber;
    }

    public void setEmployeeCardNumber(String employeeCardNumber) {
        this.employeeCardNumber = employeeCardNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The field is named isCheck but the accessors are isCheck and setCheck, so bean-style tools
     * see a property called check.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
