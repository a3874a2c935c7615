/*
 * Shows ScoreModel rows, one CommonCheckLayout per row, with the employee name as its title and
 * the score as its text.
 */
package com.ralrobex.adapter.person;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.ScoreModel;
import com.ralrobex.view.home.CommonCheckLayout;

import java.util.List;

public class EmployeeScoreAdapter extends BaseRecyclerAdapter<ScoreModel> {
    public EmployeeScoreAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_employee_score;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, ScoreModel item, int position) {
        // Both values go into the single cl view; nothing else in item_employee_score is bound,
        // and no click handling is set here.
        CommonCheckLayout cl = viewHolder.getView(R.id.cl);
        cl.setTitle(item.getEmployeeName());
        cl.setText(item.getScore());
    }
}
