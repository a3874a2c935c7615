/*
 * Binds rows that show only a divider line, hiding that line on the last row so none trails the
 * list.
 */
package com.ralrobex.adapter.person;

import android.content.Context;

import java.util.List;
import java.util.Map;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;

public class PlainDividerAdapter extends BaseRecyclerAdapter<Map> {
    public PlainDividerAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, Map item, int position) {
        // Both branches set visibility, since a recycled holder may carry the hidden state from
        // the former last row.
        if (mDatas.size() - 1 == position) {
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycle_plain_divider_item;
    }
}
