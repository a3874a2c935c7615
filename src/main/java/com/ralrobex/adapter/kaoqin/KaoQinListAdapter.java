/*
 * Lists AttendanceModel records in one of two modes set by jumpFrom. Mode 0 shows project, date
 * and the liable employee's name under the "项目领班：" prefix. Any other value also shows a "补卡申请" tag
 * and a coloured review status, and takes the name from the leader field instead. getStatus maps
 * status codes to labels, and the label drives the colour.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.kaoqin.AttendanceModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class KaoQinListAdapter extends BaseRecyclerAdapter<AttendanceModel> {

    /**
     * Zero hides the tag and status views; every non-zero value shows them.
     */
    private int jumpFrom;

    public KaoQinListAdapter(Context context, List<AttendanceModel> datas, int jumpFrom) {
        super(context, datas);
        this.jumpFrom = jumpFrom;
    }

    /**
     * Only codes "1", "2" and "3" have labels; anything else, null included, shows "未知".
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "待审核";
        } else if ("2".equals(status)) {
            return "已审核";
        } else if ("3".equals(status)) {
            return "已驳回";
        } else {
            return "未知";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_kaoqin;
    }

    @Override
    protected void convert(CommonViewHolder holder, AttendanceModel bean, int position) {

        holder.setText(R.id.tv_item_project, StringUtils.nullToEmpty(bean.getProjectName()));
        holder.setText(R.id.tv_item_date, StringUtils.nullToEmpty(bean.getCreateTime()));

        if (jumpFrom == 0) {
            holder.setVisible(R.id.tv_text_1, false);
            holder.setVisible(R.id.tv_item_shenhe, false);
            // In this mode the name comes from getLiableEmployeeName, while the other mode reads
            // getLeaderName under the same prefix.
            holder.setText(R.id.tv_name, "项目领班：" + StringUtils.nullToEmpty(bean.getLiableEmployeeName()));
        } else {
            holder.setVisible(R.id.tv_text_1, true);
            holder.setVisible(R.id.tv_item_shenhe, true);
            holder.setText(R.id.tv_text_1, "补卡申请");

            // 根据审核状态，显示不同的文字颜色
            TextView tvItemShenhe = holder.getView(R.id.tv_item_shenhe);
            // Codes "1" and "3" get the primary colour; "2" and unknown codes get black.
            if ("待审核".equals(getStatus(bean.getStatus())) || "已驳回".equals(getStatus(bean.getStatus()))) {
                tvItemShenhe.setTextColor(mContext.getResources().getColor(R.color.color_primary));
            } else {
                tvItemShenhe.setTextColor(mContext.getResources().getColor(R.color.text_1_black));
            }
            holder.setText(R.id.tv_item_shenhe, getStatus(bean.getStatus()));
            holder.setText(R.id.tv_name, "项目领班：" + StringUtils.nullToEmpty(bean.getLeaderName()));
        }

    }

}
