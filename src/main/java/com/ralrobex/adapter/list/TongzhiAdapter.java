/*
 * Binds one notice per row, writing its title, type name, range name and creation time to their
 * views; unlike the record lists, the time is shown whole and is not cut at the first space.
 */
package com.ralrobex.adapter.list;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.tongzhi.TongzhiBean;
import com.ralrobex.util.StringUtils;

import java.util.List;

/**
 * 通告列表：标题、类型、发布范围和发布时间。
 */
public class TongzhiAdapter extends BaseRecyclerAdapter<TongzhiBean> {

    public TongzhiAdapter(Context context, List<TongzhiBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tongzhi;
    }

    @Override
    protected void convert(CommonViewHolder holder, TongzhiBean bean, int position) {
        holder.setText(R.id.tv_item_title, StringUtils.nullToEmpty(bean.title));
        holder.setText(R.id.tv_item_type, StringUtils.nullToEmpty(bean.msgTypeName));
        // The range name goes into the view id that the record lists use for the project name.
        holder.setText(R.id.tv_item_project_name, StringUtils.nullToEmpty(bean.msgRangeName));
        holder.setText(R.id.tv_item_date, StringUtils.nullToEmpty(bean.createTime));
    }
}
