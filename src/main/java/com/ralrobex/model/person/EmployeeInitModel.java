/*
 * Wraps a payload that pairs a list of EmployeeDataModel records with one int score, on top of
 * whatever BaseModel carries.
 */
package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

import java.util.List;

public class EmployeeInitModel extends BaseModel {
    private EmployeeInitDataModel data;

    public EmployeeInitDataModel getData() {
        return data;
    }

    public void setData(EmployeeInitDataModel data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an EmployeeInitModel instance; score is 0 and
     * empList null until set.
     */
    public static class EmployeeInitDataModel {
        private List<EmployeeDataModel> empList;
        private int score;

        public List<EmployeeDataModel> getEmpList() {
            return empList;
        }

        public void setEmpList(List<EmployeeDataModel> empList) {
            this.empList = empList;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
