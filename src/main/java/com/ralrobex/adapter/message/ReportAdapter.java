/*
 * Fills each row of a BaseQuickAdapter list with one string; the caller picks the row layout,
 * which must hold a tv_name text view.
 */
package com.ralrobex.adapter.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrobex.R;

import java.util.List;

/**
 * The report types to choose from, one title a row.
 */
public class ReportAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ReportAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
