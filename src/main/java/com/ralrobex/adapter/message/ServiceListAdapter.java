/*
 * Binds one service evaluation per row: the project name, a labelled supervisor, the date, and a
 * status text that RectifyStatusFormatter derives from the point value.
 */
package com.ralrobex.adapter.message;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.message.ServiceModel;
import com.ralrobex.util.RectifyStatusFormatter;
import com.ralrobex.util.StringUtils;

import java.util.List;

/**
 * Service evaluation rows: project, supervisor, date and the rectification status.
 */
public class ServiceListAdapter extends BaseRecyclerAdapter<ServiceModel> {

    public ServiceListAdapter(Context context, List<ServiceModel> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_service_list;
    }

    @Override
    protected void convert(CommonViewHolder holder, ServiceModel item, int position) {
        // The project name is passed as given, not through StringUtils.nullToEmpty like the fields
        // below.
        holder.setText(R.id.tv_customer_name, item.getProName());
        holder.setText(R.id.tv_customer_agent, "项目主管：" + StringUtils.nullToEmpty(item.getSuperName()));
        // The date is shown whole, not cut at the first space.
        holder.setText(R.id.tv_customer_date, StringUtils.nullToEmpty(item.getRiqi()));
        holder.setText(R.id.tv_point, RectifyStatusFormatter.toStatusText(item.getPoint()));
    }
}
