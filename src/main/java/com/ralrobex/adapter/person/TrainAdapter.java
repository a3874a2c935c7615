/*
 * Lists training records: each row shows the type, date range, lecturer, trainees and a status
 * label. Records with status "1" also show a result button when the user's role is leader. The
 * button opens TrainResultReportActivity for that record's id with request code 1, so the hosting
 * list activity receives the result.
 */
package com.ralrobex.adapter.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.activity.business.person.TrainListActivity;
import com.ralrobex.activity.business.person.TrainResultReportActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.TrainModel;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.UserSession;

import java.util.List;

public class TrainAdapter extends BaseRecyclerAdapter<TrainModel> {
    public TrainAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_train;
    }

    /**
     * Only "1" and "2" have labels; any other code, including null, shows empty text.
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "待审核";
        }
        if ("2".equals(status)) {
            return "已审核";
        }
        return "";
    }

    @Override
    protected void convert(final CommonViewHolder viewHolder, final TrainModel item, int position) {
        if (this.mDatas.size() - 1 == position) {
            viewHolder.setVisible(R.id.view_line, false);
        } else {
            viewHolder.setVisible(R.id.view_line, true);
        }
        // The adapter's context must be a TrainListActivity. It is cast to start the report for a
        // result, and any other context throws ClassCastException when the button is tapped.
        viewHolder.setOnClickListener(R.id.tv_result, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainAdapter.this.mContext, TrainResultReportActivity.class);
                intent.putExtra("id", item.getId());
                ((TrainListActivity) TrainAdapter.this.mContext).startActivityForResult(intent, 1);
            }
        });
        viewHolder.setText(R.id.tv_title, StringUtils.nullToEmpty(item.getTrainTypeName()));
        viewHolder.setText(R.id.tv_date, "培训日期：" + item.getTrainStartTime() + "至" + item.getTrainEndTime());
        viewHolder.setText(R.id.tv_teacher, "培训讲师：" + item.getLecturerName());
        viewHolder.setText(R.id.tv_trainee, "培训对象：" + item.getTraineeNames());
        viewHolder.setText(R.id.tv_status, item.isReportOrNo() ? "已上报" : "未上报");
        // The button shows only for status "1" together with the leader role; in every other case
        // it is set not visible.
        viewHolder.setVisible(R.id.tv_result, "1".equals(item.getStatus()) && UserSession.getRole() == UserSession.ROLE_LEADER);
        TextView statusTxt = viewHolder.getView(R.id.tv_status);
        // Status "1" is red; "2" and unrecognized codes are blue.
        if ("待审核".equals(getStatus(item.getStatus())) || "已驳回".equals(getStatus(item.getStatus()))) {
            statusTxt.setTextColor(this.mContext.getResources().getColor(R.color.red_429));
        } else {
            statusTxt.setTextColor(this.mContext.getResources().getColor(R.color.text_blue_corner));
        }
        // Set last, so this label replaces the reported/unreported text written to tv_status
        // above.
        viewHolder.setText(R.id.tv_status, getStatus(item.getStatus()));
    }
}
