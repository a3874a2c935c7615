package com.ralrobex.adapter.plan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.qingjie.YesListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows that each hold a nested list of four empty items, independent of the row's own data.
 */
public class PlaceholderAdapter extends BaseRecyclerAdapter<Map> {

    public PlaceholderAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_placeholder_adapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, Map map, int position) {
        RecyclerView rv = holder.getView(R.id.recycler_view);
        // The four empty entries only set how many child rows are drawn; each row binds no real
        // values from them.
        List child = new ArrayList<>();
        child.add(new YesListModel());
        child.add(new YesListModel());
        child.add(new YesListModel());
        child.add(new YesListModel());
        // The adapter is created with a raw list of empty items.
        YesListChildAdapter childAdapter = new YesListChildAdapter(mContext, child);
        rv.setAdapter(childAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);
    }
}
