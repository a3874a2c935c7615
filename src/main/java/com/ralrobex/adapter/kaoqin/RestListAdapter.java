/*
 * Lists RestModel plans with project, leader, and year and month, plus a status view that acts as
 * either a label or a button. A supervisor sees "修改" on any plan whose status is not "2", and
 * tapping it opens AddRestPlanActivity in edit mode. In every other case the view shows the mapped
 * review status in colour and takes no clicks. The session role is read on every bind, not stored.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.activity.business.kaoqin.AddRestPlanActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.kaoqin.RestModel;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.UserSession;

import java.util.List;

public class RestListAdapter extends BaseRecyclerAdapter<RestModel> {

    public RestListAdapter(Context context, List<RestModel> datas) {
        super(context, datas);
    }

    /**
     * Codes "1", "2" and "3" have labels; anything else, null included, gives "未知".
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
        return R.layout.item_xiuxiu;
    }

    @Override
    protected void convert(CommonViewHolder holder, final RestModel bean, int position) {

        holder.setText(R.id.tv_item_project_name, "项目名称：" + StringUtils.nullToEmpty(bean.getProjectName()));
        holder.setText(R.id.tv_name, "项目主管：" + StringUtils.nullToEmpty(bean.getLeaderName()));
        // Year and month are joined with the 年 and 月 suffixes; each part goes through nullToEmpty
        // first, so the suffixes appear even when a part is null.
        holder.setText(R.id.tv_item_date, StringUtils.nullToEmpty(bean.getYear()) + "年" + StringUtils.nullToEmpty(bean.getMonth()) + "月");

        TextView tvItemStatus = holder.getView(R.id.tv_item_status);

        // Both conditions are needed: a supervisor gets "修改" for status "1", "3" or an unknown
        // code, but the plain label for "2"; any other role always gets the label.
        if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR && !"2".equals(bean.getStatus())) {
            tvItemStatus.setText("修改");
            // Both branches set text, background and colour, so a reused view never keeps the
            // other branch's look.
            tvItemStatus.setBackground(mContext.getResources().getDrawable(R.drawable.layer_text_background_primary));
            tvItemStatus.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvItemStatus.setText(getStatus(bean.getStatus()));
            tvItemStatus.setBackground(mContext.getResources().getDrawable(R.drawable.layer_background_main_color));

            // 根据审核状态，显示不同的文字颜色
            if ("待审核".equals(getStatus(bean.getStatus())) || "已驳回".equals(getStatus(bean.getStatus()))) {
                tvItemStatus.setTextColor(mContext.getResources().getColor(R.color.color_primary));
            } else {
                tvItemStatus.setTextColor(mContext.getResources().getColor(R.color.text_1_black));
            }

        }

        // The edit mode is read back from the label text, so changing the "修改" string in one place
        // but not the other breaks the click. Other rows drop the click, so a recycled row that was
        // in edit mode does not keep its old listener.
        if ("修改".equals(tvItemStatus.getText().toString())) {
            holder.setOnClickListener(R.id.tv_item_status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到休息计划修改页面
                    Intent intent = new Intent(mContext, AddRestPlanActivity.class);
                    // The edit screen receives only two extras: from set to 1, and the plan id.
                    intent.putExtra("from", 1);
                    intent.putExtra("id", bean.getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            tvItemStatus.setOnClickListener(null);
            tvItemStatus.setClickable(false);
        }


    }

}
