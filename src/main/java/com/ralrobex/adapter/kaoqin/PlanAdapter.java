/*
 * Draws a month grid in which every day listed in days gets the selected background and other days
 * the plain one, while filler cells are hidden. setDays replaces the set of highlighted days and
 * refreshes the whole grid.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.kaoqin.CalendarModel;

import java.util.List;

public class PlanAdapter extends BaseRecyclerAdapter<CalendarModel> {

    /**
     * Day-of-month numbers, not grid positions; null means no day is highlighted.
     */
    private List<Integer> days;

    public PlanAdapter(Context context, List<CalendarModel> datas) {
        super(context, datas);
    }

    public void setDays(List<Integer> days) {
        this.days = days;
        this.notifyDataSetChanged();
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

            // contains compares boxed Integers with equals, so day 7 matches an entry 7 wherever
            // it sits in the list and however often it occurs.
            if (null != days && days.contains(bean.getCurDay())) {
                holder.setBackgroundRes(R.id.ll_item_content, R.drawable.layer_xuanzhong);
            } else {
                holder.setBackgroundRes(R.id.ll_item_content, R.drawable.layer_xuanzhong_2);
            }

        } else {
            holder.setInvisible(R.id.ll_item_content, true);
        }

    }

}
