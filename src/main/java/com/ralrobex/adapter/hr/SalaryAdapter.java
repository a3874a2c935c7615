/*
 * Binds salary items as name–value rows, rounding each value to two places through MathUtils and
 * hiding the llTop view only on the first row.
 */
package com.ralrobex.adapter.hr;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.SalaryModel;
import com.ralrobex.util.MathUtils;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class SalaryAdapter extends BaseRecyclerAdapter<SalaryModel> {
    public SalaryAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(CommonViewHolder holder, SalaryModel item, int position) {
        // Both branches are needed because holders are recycled: a holder first used at position 0
        // must show llTop again when it is reused lower down.
        if(position==0){
            holder.setVisible(R.id.llTop,false);
        }else {
            holder.setVisible(R.id.llTop,true);

        }
        holder.setText(R.id.tvKey, StringUtils.nullToEmpty(item.getName()));
        holder.setText(R.id.tvValue, StringUtils.nullToEmpty("" + MathUtils.round(item.getValue(),2)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hr_item_wage;
    }
}
