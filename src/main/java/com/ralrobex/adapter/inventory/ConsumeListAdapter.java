/*
 * Binds each consumption record to a row of item_consume_list_layout, filling the title, order
 * number, supervisor and distribution time from the model's getters through
 * StringUtils.nullToEmpty, with the layout and row binding supplied to BaseRecyclerAdapter through
 * getLayoutId and convert.
 */
package com.ralrobex.adapter.inventory;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.ConsumeListDataModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class ConsumeListAdapter extends BaseRecyclerAdapter<ConsumeListDataModel>{

    public ConsumeListAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_consume_list_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, ConsumeListDataModel consumeListDataModel, int i) {
        holder.setText(R.id.title_tv, StringUtils.nullToEmpty(consumeListDataModel.getProjectName()));
        holder.setText(R.id.order_num_tv, StringUtils.nullToEmpty(consumeListDataModel.getOrderNo()));
        // Only the supervisor field has a fixed label, 项目主管：, before the name; the other three
        // views show the bare value.
        holder.setText(R.id.owner_name_tv, "项目主管：" + StringUtils.nullToEmpty(consumeListDataModel.getEmployeeName()));
        holder.setText(R.id.date_tv, StringUtils.nullToEmpty(consumeListDataModel.getDistributionTime()));
    }

}
