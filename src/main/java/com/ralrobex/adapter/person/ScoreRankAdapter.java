/*
 * Lists a score ranking in which rank comes only from list position, so the list must already be
 * in rank order. The first three rows get a tinted image view instead of a number. Users with the
 * supervisor role see the group name without the project column.
 */
package com.ralrobex.adapter.person;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.ScoreModel;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.UserSession;

import java.util.List;

public class ScoreRankAdapter extends BaseRecyclerAdapter<ScoreModel> {
    public ScoreRankAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_score_rank;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, ScoreModel item, int position) {
        // For supervisors the project column is hidden; every other role sees both group and
        // project names.
        if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
            viewHolder.setVisible(R.id.tv_project, false);
            viewHolder.setText(R.id.tv_group_name, StringUtils.nullToEmpty(item.getGroupName()));
        } else {
            viewHolder.setVisible(R.id.tv_project, true);
            viewHolder.setText(R.id.tv_group_name, StringUtils.nullToEmpty(item.getGroupName()));
            viewHolder.setText(R.id.tv_project, StringUtils.nullToEmpty(item.getProjectName()));
        }
        // Positions 0–2 show tv_img in one of three colors and hide tv_num. From position 3 on,
        // the number is shown as position + 1, e.g. position 3 displays "4".
        if (position <= 2) {
            viewHolder.setVisible(R.id.tv_img, true);
            viewHolder.setVisible(R.id.tv_num, false);
            if (position == 0) {
                viewHolder.setTextColorRes(R.id.tv_img, R.color.icon_blue_1256);
            } else if (position == 1) {
                viewHolder.setTextColorRes(R.id.tv_img, R.color.icon_blue_15);
            } else if (position == 2) {
                viewHolder.setTextColorRes(R.id.tv_img, R.color.icon_blue_1027);
            }
        } else {
            viewHolder.setVisible(R.id.tv_img, false);
            viewHolder.setVisible(R.id.tv_num, true);
            viewHolder.setText(R.id.tv_num, "" + (position + 1));
        }
        viewHolder.setText(R.id.tv_name, StringUtils.nullToEmpty(item.getEmployeeName()));
        viewHolder.setText(R.id.tv_score, StringUtils.nullToEmpty(item.getAvgScore()));
    }
}
