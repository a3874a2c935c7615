/*
 * Binds repair-report rows: project name, a device label, the review status with a matching color,
 * the creation time, and a repair status shown only for approved reports. getStatus maps codes
 * "1", "2" and "3" to pending, approved and rejected labels and anything else to an unknown label;
 * getRepairStatusText does the same for "1" and "2". convert uses getStatus both to pick the color
 * and to set the text.
 */
package com.ralrobex.adapter.repair;

import android.content.Context;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.wuliao.ReportModel;

import java.util.List;

public class ReportAdapter extends BaseRecyclerAdapter<ReportModel> {
    public ReportAdapter(Context context, List data) {
        super(context, data);
    }


    /**
     * Constant-first equals lets a null code fall through to the unknown label instead of
     * throwing.
     */
    private String getStatus(String str) {
        if ("1".equals(str)) {
            return "待审核";
        } else if ("2".equals(str)) {
            return "已审核";
        } else if ("3".equals(str))
            return "已驳回";
        else
            return "未知";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_report_adapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, ReportModel model, int position) {
        holder.setText(R.id.tv_customer_name, StringUtils.nullToEmpty(model.getProjectName()));
        holder.setText(R.id.tv_matter_name, "报修设备：" + model.getMatterName());
        TextView tvStatus = holder.getView(R.id.tv_status);
        // The color is chosen from the mapped label: pending ("1") and rejected ("3") use
        // text_task_level, while approved ("2") and any unknown code use blue_view_progress.
        if (!"待审核".equals(getStatus(model.getStatus()))&& !"已驳回".equals(getStatus(model.getStatus())))
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.blue_view_progress));
        else
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_task_level));
        holder.setText(R.id.tv_status, StringUtils.nullToEmpty(getStatus(model.getStatus())));
        holder.setText(R.id.tv_customer_time, StringUtils.nullToEmpty(model.getCreateTime()));
        holder.setText(R.id.tv_repair_status, getRepairStatusText(model.getRepairStatus()));
        // Keyed on the raw code "2", the one that maps to the approved label; both branches set
        // visibility, so a recycled row never keeps the previous report's state, and the text was
        // already set above, so it is current whenever the view shows.
        if ("2".equals(model.getStatus())) {
            holder.setVisible(R.id.tv_repair_status, true);
        } else {
            holder.setVisible(R.id.tv_repair_status, false);
        }
    }

    private CharSequence getRepairStatusText(String repairStatus) {
        if ("1".equals(repairStatus))
            return "待确认";
        else if("2".equals(repairStatus))
            return "已确认";
        else
            return "未知";
    }
}
