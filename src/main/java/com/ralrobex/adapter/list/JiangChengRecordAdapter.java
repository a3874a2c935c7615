/*
 * Binds one reward or penalty record per row: bean fields are labelled and written to their views,
 * the date is cut to its first word and the state code becomes a status word.
 */
package com.ralrobex.adapter.list;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.jiangcheng.JiangChengRecordList;
import com.ralrobex.util.StringUtils;

import java.util.List;

/**
 * 奖惩记录列表：项目、奖惩人、奖励/惩罚、金额、日期和审核状态（"1" 通过，"2" 拒绝，其余待审核）。
 */
public class JiangChengRecordAdapter extends BaseRecyclerAdapter<JiangChengRecordList> {

    public JiangChengRecordAdapter(Context context, List<JiangChengRecordList> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_jiangcheng_record;
    }

    @Override
    protected void convert(CommonViewHolder holder, JiangChengRecordList bean, int position) {
        holder.setText(R.id.tv_item_project_name, StringUtils.nullToEmpty(bean.proName));
        holder.setText(R.id.tv_item_person, "奖惩人：" + StringUtils.nullToEmpty(bean.rewardRenName));
        // The reward-or-penalty kind and the fee type share one view, joined by two spaces.
        holder.setText(R.id.tv_item_type, StringUtils.nullToEmpty(bean.reType) + "  " + StringUtils.nullToEmpty(bean.feeType));
        // A null price leaves just the label; otherwise the value prints in its default string
        // form.
        holder.setText(R.id.tv_item_price, "金额：" + (bean.price == null ? "" : bean.price + ""));
        // Keeps the text before the first space, so "x y" shows "x".
        holder.setText(R.id.tv_item_date, TextUtils.isEmpty(bean.riqi) ? "" : bean.riqi.split(" ")[0]);
        holder.setText(R.id.tv_item_status, "1".equals(bean.state) ? "已通过" : "2".equals(bean.state) ? "已拒绝" : "待审核");
    }
}
