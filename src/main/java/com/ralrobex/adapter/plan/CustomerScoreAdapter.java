/*
 * Binds customer-score records to rows of the item_customer_score layout: project name, industry,
 * person in charge, date and state each go into their own text view through
 * StringUtils.nullToEmpty, with a fixed label placed before the person in charge.
 */
package com.ralrobex.adapter.plan;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.qingjie.CustomerScoreModel;

import java.util.List;

public class CustomerScoreAdapter extends BaseRecyclerAdapter<CustomerScoreModel> {

    public CustomerScoreAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_customer_score;
    }

    @Override
    protected void convert(CommonViewHolder holder, CustomerScoreModel model, int position) {
        holder.setText(R.id.tv_customer_score_name, StringUtils.nullToEmpty(model.getProName()));
        holder.setText(R.id.tv_customer_score_tag, StringUtils.nullToEmpty(model.getIndustryName()));
        // The label is joined outside the nullToEmpty call, so only the field value goes through
        // it.
        holder.setText(R.id.tv_customer_score_agent, "负责人：" + StringUtils.nullToEmpty(model.getFzr()));
        holder.setText(R.id.tv_customer_time, StringUtils.nullToEmpty(model.getDate()));
        holder.setText(R.id.tv_status, StringUtils.nullToEmpty(model.getState()));
    }
}
