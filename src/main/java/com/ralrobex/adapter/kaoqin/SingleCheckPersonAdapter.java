/*
 * Shows employees with a single-choice radio icon, and the chosen row is tracked as an adapter
 * index, not in the models. Tapping a row calls changeIndex, which stores the index and redraws
 * all rows. getCurIndex lets the caller read the choice back.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;
import android.view.View;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class SingleCheckPersonAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {

    /**
     * Position of the chosen row; a value that matches no position, such as -1, shows every row
     * unchosen.
     */
    private int curIndex;

    public SingleCheckPersonAdapter(Context context, List<EmployeeDataModel> datas, int curIndex) {
        super(context, datas);
        this.curIndex = curIndex;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_single_check_person;
    }

    /**
     * bean is not read; the icon depends only on whether position equals curIndex.
     */
    private void refreshCheckBox(CommonViewHolder holder, EmployeeDataModel bean, int position) {
        if (position == curIndex) {
            holder.setText(R.id.tv_item_checkbox, mContext.getResources().getString(R.string.icon_danxuanxuanzhong));
        } else {
            holder.setText(R.id.tv_item_checkbox, mContext.getResources().getString(R.string.icon_danxuanweixuanzhong));
        }
    }

    /**
     * Also callable from outside to preselect or move the choice; the index is stored without any
     * range check.
     */
    public void changeIndex(int index) {
        this.curIndex = index;
        this.notifyDataSetChanged();
    }

    public int getCurIndex() {
        return curIndex;
    }

    @Override
    protected void convert(final CommonViewHolder holder, final EmployeeDataModel bean, final int position) {
        holder.setText(R.id.tv_item_name, bean.getEmployeeName());
        refreshCheckBox(holder, bean, position);

        // The listener keeps the position captured at bind time; since every change rebinds all
        // rows, the captured value stays current.
        holder.setOnClickListener(R.id.ll_item_check_person, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeIndex's full refresh clears the old selection mark.
                changeIndex(position);
            }
        });

    }

}
