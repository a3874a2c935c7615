/*
 * Lists employees as a single-choice list: each row shows the name and a check glyph. Only the row
 * whose position equals the stored selection gets the checked glyph. The host sets and reads that
 * selection by position.
 */
package com.ralrobex.adapter.person;

import android.content.Context;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class EmployeeSelectAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    /**
     * -1 means no row is selected, so every row shows the unchecked glyph until a position is set.
     */
    private int selectedPosition = -1;

    public EmployeeSelectAdapter(Context context, List datas) {
        super(context, datas);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row so the previously checked row goes back to the unchecked glyph.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_employee;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, EmployeeDataModel item, int position) {
        TextView check = viewHolder.getView(R.id.check);
        if (position == this.selectedPosition) {
            check.setText(R.string.iv_rect_checked);
        } else {
            check.setText(R.string.iv_rect_normal);
        }
        viewHolder.setText(R.id.tv_name, item.getEmployeeName());
    }
}
