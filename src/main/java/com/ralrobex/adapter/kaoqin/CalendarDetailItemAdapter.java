/*
 * Renders a month grid of CalendarModel cells. Each real day shows its number and, looked up in
 * dayMap, how many employees are recorded for that day; filler cells hide their content. One cell,
 * chosen by adapter position, gets the selected background. The constructor sets the first
 * selection and the map, and notifyItemChange later moves the selection and rebinds every cell.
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
import java.util.Map;

public class CalendarDetailItemAdapter extends BaseRecyclerAdapter<CalendarModel> {

    /**
     * Grid index of the highlighted cell; a value that matches no position, such as -1, leaves
     * every cell unhighlighted.
     */
    private int selectedPosition;
    /**
     * Keyed by day of month as returned by getCurDay, not by grid position; a day with no entry or
     * an empty list shows a blank count.
     */
    private Map<Integer, List<EmployeeDataModel>> dayMap;
    private List<DayModel> dayModels;

    public CalendarDetailItemAdapter(Context context, List<CalendarModel> datas, int selectedPosition,
                                     Map<Integer, List<EmployeeDataModel>> dayMap) {
        super(context, datas);
        this.selectedPosition = selectedPosition;
        this.dayMap = dayMap;
    }

    /**
     * Stores the new index and refreshes the whole grid, because both the previously selected cell
     * and the new one need new backgrounds.
     */
    public void notifyItemChange(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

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

            // For example, if day 12 maps to a list of 3 employees, the cell for day 12 shows 3.
            // dayMap itself must be non-null here.
            List<EmployeeDataModel> list = dayMap.get(bean.getCurDay());
            if (null != list && list.size() > 0) {
                holder.setText(R.id.tv_item_count, "" + list.size());
            } else {
                holder.setText(R.id.tv_item_count, "");
            }
        } else {
            // The count is cleared here as well because a view reused from a day cell would
            // otherwise keep its old number.
            holder.setInvisible(R.id.ll_item_content, true);
            holder.setText(R.id.tv_item_count, "");
        }

        // selectedPosition is compared to the adapter position, not to the day number, so callers
        // must pass the grid index.
        if (selectedPosition == position) {
            holder.setBackgroundRes(R.id.ll_item_content, R.drawable.layer_xuanzhong);
        } else {
            holder.setBackgroundRes(R.id.ll_item_content, R.drawable.layer_xuanzhong_2);
        }


    }

}
