/*
 * Renders one child line of a NoListAdapter row: a 1-based number, a text built from getRange,
 * getGongyiName, getFuwuquName and an optional getPinci part, plus a remark view shown only when
 * the model has a remark.
 */
package com.ralrobex.adapter.plan;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.qingjie.NoListModel;

import java.util.List;

public class NoListChildAdapter extends BaseRecyclerAdapter<NoListModel> {

    public NoListChildAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_no_list_child_adapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, NoListModel model, int position) {
        // Position is 0-based, so the first child shows "1." and the fifth "5.".
        holder.setText(R.id.tv_art,(position +1)+".");
        // With range "A", gongyi "B", fuwuqu "C" and pinci "2" the text is "A   B--C（2）"; an empty
        // or null pinci drops the bracket part, giving "A   B--C".
        holder.setText(R.id.tv_content, StringUtils.nullToEmpty(model.getRange() +"   " + model.getGongyiName() + "--" + model.getFuwuquName() + (TextUtils.isEmpty(model.getPinci()) ? "" : "（"+model.getPinci()+"）")));
        // TextUtils.isEmpty treats null and "" alike; the else branch makes the view visible
        // again, since a recycled row may have hidden it.
        if (TextUtils.isEmpty(model.getRemark()))
        {
            holder.setVisible(R.id.et_remark,false);
        }
        else
        {
            holder.setVisible(R.id.et_remark,true);
            holder.setText(R.id.et_remark,model.getRemark());
        }
    }
}
