/*
 * Shows each entry application as a row of project, kind, employee name and creation time, plus a
 * coloured status label for report lists. The type flag set at construction decides both the kind
 * text and whether the status appears.
 */
package com.ralrobex.adapter.person;

import android.content.Context;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.person.EntryApplyListDataModel;

import java.util.List;

public class EntryApplyListAdapter extends BaseRecyclerAdapter<EntryApplyListDataModel> {
    private int type;
    public EntryApplyListAdapter(Context context, List datas, int type) {
        super(context, datas);
        this.type = type;
    }

    /**
     * Maps status codes 1 to 4 to fixed labels; any other code, null included, gets the unknown
     * label.
     */
    private CharSequence getStatus(String code) {
        if ("1".equals(code)) {
            return "待审核";
        }
        if ("2".equals(code)) {
            return "已审核";
        }
        if ("3".equals(code)) {
            return "已驳回";
        }
        if ("4".equals(code)) {
            return "已失效";
        }
        return "未知";
    }

    @Override
    protected void convert(CommonViewHolder holder, EntryApplyListDataModel item, int position) {
        /* 项目名称 */
        holder.setText(R.id.tv_title_entry_apply_content, StringUtils.nullToEmpty(item.getProjectName()));
        /* 类型：type 为 0 时为入职申请，否则为入职报告 */
        holder.setText(R.id.tv_type_entry_apply_content, type == 0 ? "入职申请" : "入职报告");
        /* 入职人员姓名 */
        holder.setText(R.id.tv_employee_name_entry_apply_content, "入职人员：" + item.getEmployeeName());
        /* 创建时间 */
        holder.setText(R.id.tv_time_entry_apply_content, item.getCreateTime());
        /* 只有入职报告显示状态，"待审核"或"已驳回"时字体为红色 */
        if (type != 0) {
            TextView statusTxt = holder.getView(R.id.tv_status_entry_apply_content);
            // Pending and rejected rows turn red and all others grey. The colour is set in both
            // branches because holders are reused across rows.
            if ("待审核".equals(getStatus(item.getStatus())) || "已驳回".equals(getStatus(item.getStatus()))) {
                statusTxt.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                statusTxt.setTextColor(mContext.getResources().getColor(R.color.grey_666666));
            }
            // Each getStatus call maps the same code to the same label, so the text matches the
            // colour chosen above.
            holder.setText(R.id.tv_status_entry_apply_content, getStatus(item.getStatus()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.entry_apply_list_adapter;
    }

}
