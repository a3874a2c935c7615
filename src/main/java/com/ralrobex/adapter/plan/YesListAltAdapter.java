/*
 * Binds the same person and area rows as YesListAdapter, but with the item_yes_list_adapter_alt
 * layout and a child RangeItemAdapter in mode 1, so each child can be tapped to toggle its check
 * flag and take a typed reason. A new child adapter and vertical LinearLayoutManager are set on
 * every bind.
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

/**
 * 子列表以可标记模式显示
 */
public class YesListAltAdapter extends BaseRecyclerAdapter<YesListModel> {

    public YesListAltAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_yes_list_adapter_alt;
    }

    @Override
    protected void convert(CommonViewHolder holder, YesListModel model, int position) {
        holder.setText(R.id.tv_name,StringUtils.nullToEmpty(model.getRenName()));
        holder.setText(R.id.tv_area,StringUtils.nullToEmpty(model.getQuyuName()));
        RecyclerView rv = holder.getView(R.id.recycler_view);
        ArrayList<YesListModel> child = model.getChild();
        // Marks and reasons are written into the child models, so rebuilding the adapter on each
        // bind loses nothing, and reading getChild afterwards returns what the user entered.
        RangeItemAdapter childAdapter = new RangeItemAdapter(mContext, child,1);
        rv.setAdapter(childAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);
    }
}
