/*
 * Lists resignation entries: every row shows the project name, a type label, the employee name and
 * the creation time. For any reportType other than 0, the row also shows a status label taken from
 * the item's status code and colored by it.
 */
package com.ralrobex.adapter.person;

import android.content.Context;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class LeaveApplyAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    /**
     * Set once in the constructor. 0 selects the "离职申请" label and shows no status; any other value
     * selects "离职报告" and shows the status.
     */
    private int reportType;

    public LeaveApplyAdapter(Context context, List datas, int reportType) {
        super(context, datas);
        this.reportType = reportType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_leave_apply;
    }

    /**
     * Maps status codes "1" to "4" to their labels. Any other code, including null, gives an empty
     * string, because the literal is on the left of equals.
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "待审核";
        }
        if ("2".equals(status)) {
            return "审核通过";
        }
        if ("3".equals(status)) {
            return "已驳回";
        }
        if ("4".equals(status)) {
            return "已失效";
        }
        return "";
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, EmployeeDataModel item, int position) {
        // Only the last row hides its separator line.
        if (position == this.mDatas.size() - 1) {
            viewHolder.setVisible(R.id.view_line, false);
        } else {
            viewHolder.setVisible(R.id.view_line, true);
        }
        viewHolder.setText(R.id.tv_title, StringUtils.nullToEmpty(item.getProjectName()));
        viewHolder.setText(R.id.tv_type, this.reportType == 0 ? "离职申请" : "离职报告");
        viewHolder.setText(R.id.tv_content, "离职人员：" + StringUtils.nullToEmpty(item.getEmployeeName()));
        viewHolder.setText(R.id.tv_time, StringUtils.nullToEmpty(item.getCreateTime()));
        if (this.reportType != 0) {
            TextView statusTxt = viewHolder.getView(R.id.tv_status);
            // Pending ("1") and rejected ("3") are shown in red; approved, expired and unknown
            // codes are shown in blue.
            if ("待审核".equals(getStatus(item.getStatus())) || "已驳回".equals(getStatus(item.getStatus()))) {
                statusTxt.setTextColor(this.mContext.getResources().getColor(R.color.red_429));
            } else {
                statusTxt.setTextColor(this.mContext.getResources().getColor(R.color.text_blue_corner));
            }
            viewHolder.setText(R.id.tv_status, getStatus(item.getStatus()));
        }
    }
}
