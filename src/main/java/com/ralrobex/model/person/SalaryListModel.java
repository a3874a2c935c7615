/*
 * Wraps a list of SalaryModel entries plus one double total, allSalary, under BaseModel; the total
 * is stored as given, not computed from the list.
 */
package com.ralrobex.model.person;

import com.ralrobex.model.BaseModel;

import java.util.ArrayList;

public class SalaryListModel extends BaseModel {
    private SalaryListModelData data;

    public SalaryListModelData getData() {
        return data;
    }

    public void setData(SalaryListModelData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one outside SalaryListModel needs an enclosing
     * instance, as in outer.new SalaryListModelData().
     */
    public class SalaryListModelData {
        private double allSalary;
        private ArrayList<SalaryModel> list;

        public double getAllSalary() {
            return allSalary;
        }

        public void setAllSalary(double allSalary) {
            this.allSalary = allSalary;
        }

        public ArrayList<SalaryModel> getList() {
            return list;
        }

        public void setList(ArrayList<SalaryModel> list) {
            this.list = list;
        }
    }
}
