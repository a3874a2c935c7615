/*
 * Lists JiaBanModel records with a type label chosen by jumpFrom, then employee, project, creation
 * time and a review-status label. getStatus maps the model's status code to text, and that text
 * also decides the status colour. The last row hides its long divider.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.kaoqin.JiaBanModel;

import java.util.List;

public class JiaBanAdapter extends BaseRecyclerAdapter<JiaBanModel> {

    /**
     * Values 0, 1 and 2 pick the type label; any other value leaves the label untouched.
     */
    private int jumpFrom;

    public JiaBanAdapter(Context context, List<JiaBanModel> datas, int jumpFrom) {
        super(context, datas);
        this.jumpFrom = jumpFrom;
    }

    /**
     * Maps codes "1" to "4" to their labels; null or any other value gives "未知".
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "待审核";
        } else if ("2".equals(status)) {
            return "已审核";
        } else if ("3".equals(status)) {
            return "已驳回";
        } else if ("4".equals(status)) {
            return "已失效";
        } else {
            return "未知";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_jiaban;
    }

    @Override
    protected void convert(CommonViewHolder holder, JiaBanModel bean, final int position) {

        // Only the item at index size minus 1 hides the divider; with 5 items, position 4 has
        // none.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.v_divider_long, false);
        } else {
            holder.setVisible(R.id.v_divider_long, true);
        }

        if (jumpFrom == 0) {
            // 0,加班申请
            holder.setText(R.id.tv_item_ask_type, "加班申请");
        } else if (jumpFrom == 1) {
            // 1,加班报告
            holder.setText(R.id.tv_item_ask_type, "加班报告");
        } else if (jumpFrom == 2) {
            // 2,外出加班
            holder.setText(R.id.tv_item_ask_type, "外出加班");
        }

        // Null fields go through StringUtils.nullToEmpty before display; the name also gets the
        // "加班人员：" prefix.
        holder.setText(R.id.tv_item_name, "加班人员：" + StringUtils.nullToEmpty(bean.getEmployeeName()));
        holder.setText(R.id.tv_item_project, StringUtils.nullToEmpty(bean.getProjectName()));
        holder.setText(R.id.tv_item_time, StringUtils.nullToEmpty(bean.getCreateTime()));

        // 根据审核状态，显示不同的文字颜色
        TextView tvItemShenhe = holder.getView(R.id.tv_item_shenhe);
        // Colour is chosen from the mapped label, not the raw code: codes "1" and "3" use the
        // primary colour, every other code, unknown ones included, uses black text.
        if ("待审核".equals(getStatus(bean.getStatus())) || "已驳回".equals(getStatus(bean.getStatus()))) {
            tvItemShenhe.setTextColor(mContext.getResources().getColor(R.color.color_primary));
        } else {
            tvItemShenhe.setTextColor(mContext.getResources().getColor(R.color.text_1_black));
        }
        holder.setText(R.id.tv_item_shenhe, getStatus(bean.getStatus()));

    }

}
