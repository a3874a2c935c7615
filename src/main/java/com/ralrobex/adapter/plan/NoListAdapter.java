/*
 * Binds NoListModel rows with the area name as title, the person's name, and a nested list of the
 * model's children drawn by NoListChildAdapter. For rows that have children, the inner
 * RecyclerView gets a new child adapter and a vertical LinearLayoutManager on every bind, so the
 * inner list always follows the model now bound to the row.
 */
package com.ralrobex.adapter.plan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.qingjie.NoListModel;

import java.util.ArrayList;
import java.util.List;

public class NoListAdapter extends BaseRecyclerAdapter<NoListModel> {

    public NoListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_no_list_adapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, NoListModel model, int position) {
        holder.setText(R.id.title,model.getQuyuName());
        holder.setText(R.id.title_person,StringUtils.nullToEmpty(model.getRenName()));
        // The nested list is built only when there are children; an empty or null child list
        // clears the inner RecyclerView, so a recycled row keeps no earlier row's children.
        ArrayList<NoListModel> child = model.getChild();
        if (child != null && child.size() > 0)
        {
            RecyclerView rv = holder.getView(R.id.recycler_view);
            // NoListChildAdapter numbers each child from 1 and shows its remark line only when the
            // child has a remark.
            NoListChildAdapter noListChildAdapter = new NoListChildAdapter(mContext, child);
            rv.setAdapter(noListChildAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // The layout manager is replaced together with the adapter, keeping the pair matched
            // on each bind.
            rv.setLayoutManager(layoutManager);
        }
        else
        {
            ((RecyclerView) holder.getView(R.id.recycler_view)).setAdapter(null);
        }
    }
}
