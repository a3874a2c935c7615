/*
 * Lists scored groups: each row shows the group name and the score time, both passed through
 * StringUtils.nullToEmpty. No other view is bound and no click handling is set here.
 */
package com.ralrobex.adapter.person;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.ScoreModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class GroupScoreAdapter extends BaseRecyclerAdapter<ScoreModel> {
    public GroupScoreAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_group_score;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, ScoreModel item, int position) {
        viewHolder.setText(R.id.tv_name, StringUtils.nullToEmpty(item.getGroupName()));
        viewHolder.setText(R.id.tv_time, StringUtils.nullToEmpty(item.getScoreTime()));
    }
}
