/*
 * Renders simple child lines: a 1-based number, the title through StringUtils.nullToEmpty, and
 * getPinci followed by a fixed count suffix.
 */
package com.ralrobex.adapter.plan;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.qingjie.YesListModel;

import java.util.List;

public class YesListChildAdapter extends BaseRecyclerAdapter<YesListModel> {

    public YesListChildAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_yes_list_child_adapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, YesListModel model, int position) {
        // Position 0 shows "1." and position 3 shows "4.".
        holder.setText(R.id.tv_art,(position +1)+".");
        holder.setText(R.id.tv_content,StringUtils.nullToEmpty(model.getTitle()));
        holder.setText(R.id.tv_count,model.getPinci()+"次");
    }
}
