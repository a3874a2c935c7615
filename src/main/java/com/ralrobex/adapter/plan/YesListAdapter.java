/*
 * Binds rows with a person's name and an area, each holding a nested read-only list of its
 * children drawn by RangeItemAdapter in mode 0, which numbers each line and hides the mark. Each
 * bind builds a new child adapter and vertical LinearLayoutManager for the inner RecyclerView.
 */
package com.ralrobex.adapter.plan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.qingjie.YesListModel;

import java.util.ArrayList;
import java.util.List;

public class YesListAdapter extends BaseRecyclerAdapter<YesListModel> {

    public YesListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_yes_list_adapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, YesListModel model, int position) {
        holder.setText(R.id.tv_name,StringUtils.nullToEmpty(model.getRenName()));
        holder.setText(R.id.tv_area,StringUtils.nullToEmpty(model.getQuyuName()));
        RecyclerView rv = holder.getView(R.id.recycler_view);
        ArrayList<YesListModel> child = model.getChild();
        // Unlike NoListAdapter, there is no empty-list branch here; the child list goes to the
        // adapter as returned.
        RangeItemAdapter childAdapter = new RangeItemAdapter(mContext, child,0);
        rv.setAdapter(childAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);
    }
}
