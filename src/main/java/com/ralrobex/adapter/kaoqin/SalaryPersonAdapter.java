/*
 * Shows one salary row per WagesListModel: the employee name and total amount, and below them that
 * employee's amount details. The details come from getAmountDetailsVoList and are laid out three
 * per row through a nested AmountAdapter.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.kaoqin.WagesListModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class SalaryPersonAdapter extends BaseRecyclerAdapter<WagesListModel> {

    public SalaryPersonAdapter(Context context, List<WagesListModel> datas) {
        super(context, datas);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_salary_person;
    }

    @Override
    protected void convert(CommonViewHolder holder, WagesListModel bean, int position) {

        holder.setText(R.id.tv_item_name, StringUtils.nullToEmpty(bean.getEmployeeName()));
        holder.setText(R.id.tv_item_text_amount, StringUtils.nullToEmpty(bean.getAmount()));

        // A new AmountAdapter and GridLayoutManager are set on each bind, so a reused row always
        // shows the current employee's details; with 7 details the grid fills rows of 3, 3 and 1.
        RecyclerView amountRv = holder.getView(R.id.rv_item_amount);
        AmountAdapter adapter = new AmountAdapter(mContext, bean.getAmountDetailsVoList());
        amountRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        amountRv.setAdapter(adapter);

    }

}
