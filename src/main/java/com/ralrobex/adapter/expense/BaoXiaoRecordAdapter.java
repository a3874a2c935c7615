/*
 * Binds one reimbursement record per row of the shared base adapter: each bean field is labelled
 * and written to its view, the date is trimmed and the state code becomes a status word.
 */
package com.ralrobex.adapter.expense;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.baoxiao.BaoXiaoRecordBean;
import com.ralrobex.util.StringUtils;

import java.util.List;

/**
 * 报销记录列表：项目、报销人、类型、金额、日期和审核状态（"1" 通过，"2" 拒绝，其余待审核）。
 */
public class BaoXiaoRecordAdapter extends BaseRecyclerAdapter<BaoXiaoRecordBean> {

    public BaoXiaoRecordAdapter(Context context, List<BaoXiaoRecordBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_baoxiao_record;
    }

    @Override
    protected void convert(CommonViewHolder holder, BaoXiaoRecordBean bean, int position) {
        holder.setText(R.id.tv_item_project_name, StringUtils.nullToEmpty(bean.proName));
        holder.setText(R.id.tv_item_person, "报销人：" + StringUtils.nullToEmpty(bean.renName));
        holder.setText(R.id.tv_item_type, "报销类型：" + StringUtils.nullToEmpty(bean.reType));
        // A null price leaves only the label; any other value prints through string concatenation
        // in its default form.
        holder.setText(R.id.tv_item_price, "金额：" + (bean.price == null ? "" : bean.price + ""));
        // Only the text before the first space is kept, so "x y" shows "x"; a value with no space
        // shows whole.
        holder.setText(R.id.tv_item_date, TextUtils.isEmpty(bean.riqi) ? "" : bean.riqi.split(" ")[0]);
        // equals is called on the literal, so a null state falls through to pending.
        holder.setText(R.id.tv_item_status, "1".equals(bean.state) ? "已通过" : "2".equals(bean.state) ? "已拒绝" : "待审核");
    }
}
