/*
 * Renders a month grid of CalendarModel cells whose per-day count comes from dayModels: for each
 * real day it counts the employees whose check flag is set. setDayModels must supply the list
 * before any day cell is bound. notifyItemChange moves the highlighted grid index and redraws
 * every cell.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.kaoqin.CalendarModel;
import com.ralrobex.model.kaoqin.DayModel;
import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class CalendarItemAdapter extends BaseRecyclerAdapter<CalendarModel> {

    /**
     * Adapter position of the highlighted cell; it is compared against the bound position, not the
     * day number.
     */
    private int selectedPosition;
    private List<DayModel> dayModels;

    public CalendarItemAdapter(Context context, List<CalendarModel> datas, int selectedPosition) {
        super(context, datas);
        this.selectedPosition = selectedPosition;
    }

    public void notifyItemChange(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here, so the grid shows the new list only after the next notify.
     */
    public void setDayModels(List<DayModel> dayModels) {
        this.dayModels = dayModels;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_calendar;
    }

    @Override
    protected void convert(final CommonViewHolder holder, CalendarModel bean, final int position) {
        if (bean.isDay()) {
            holder.setText(R.id.tv_item_day, "" + bean.getCurDay());
            holder.setInvisible(R.id.ll_item_content, false);

            // Indexed by day minus one, so day 1 reads element 0; the list needs at least as many
            // entries as the month has days.
            List<EmployeeDataModel> list = dayModels.get(bean.getCurDay() - 1).getEmpList();
            if (null != list && list.size() > 0) {
                int count = 0;
                for (EmployeeDataModel model : list) {
                    if (model.isCheck()) {
                        count++;
                    }
                }
                // Only checked employees count: with 4 employees of whom 2 are checked the cell
                // shows 2, and with none checked it shows an empty string instead of 0.
                holder.setText(R.id.tv_item_count, "" + (count > 0 ? count : ""));
            } else {
                holder.setText(R.id.tv_item_count, "");
            }
        } else {
            holder.setInvisible(R.id.ll_item_content, true);
            holder.setText(R.id.tv_item_count, "");
        }

        if (selectedPosition == position) {
            holder.setBackgroundRes(R.id.ll_item_content, R.drawable.layer_xuanzhong);
        } else {
            holder.setBackgroundRes(R.id.ll_item_content, R.drawable.layer_xuanzhong_2);
        }


    }

}
