/*
 * Lists areas by finished flag, each row carrying a nested list of its children. convert writes
 * the area name and a finished or unfinished label, then gives the row's inner RecyclerView a new
 * display-only RangeItemAdapter over the model's children, laid out by a vertical
 * LinearLayoutManager.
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
 * 显示区域完成状态的列表Adapter
 */
public class FinishedListAdapter extends BaseRecyclerAdapter<YesListModel> {

    public FinishedListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_finished_list_adapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, YesListModel model, int position) {
        holder.setText(R.id.tv_area,StringUtils.nullToEmpty(model.getQuyuName()));
        // Only the exact string "1" counts as finished; "0", null or any other value gets the
        // unfinished label, and the constant-first equals keeps a null flag from throwing.
        holder.setText(R.id.tv_name,"1".equals(model.getIsFinish()) ? "完成" : "未完成");
        RecyclerView rv = holder.getView(R.id.recycler_view);
        ArrayList<YesListModel> child = model.getChild();
        // Mode 0 numbers each child line and hides its mark; building a new adapter on each bind
        // means a recycled row shows only this model's children.
        RangeItemAdapter childAdapter = new RangeItemAdapter(mContext, child,0);
        rv.setAdapter(childAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);
    }
}
