/*
 * Binds cleaning-report rows with project name, a supervisor label, date and a status text from
 * RectifyStatusFormatter, and shows a complete button only when the report's point is "0" and the
 * session role is ROLE_LEADER. A tap on that button is passed to the ItemClickListener given
 * through setListener; the field is read at tap time, so setListener may be called after binding
 * as long as it comes before a tap.
 */
package com.ralrobex.adapter.plan;

import android.content.Context;
import android.view.View;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.RectifyStatusFormatter;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.qingjie.ReportCleanModel;

import java.util.List;

public class ReportCleanAdapter extends BaseRecyclerAdapter<ReportCleanModel> {
    /**
     * Null until setListener is called; used only inside the complete button's click handler.
     */
    private ItemClickListener listener;

    public interface ItemClickListener
    {
        void onItemClick(ReportCleanModel model);
    }

    public ReportCleanAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_report_clean;
    }

    @Override
    protected void convert(CommonViewHolder holder, ReportCleanModel model, int position) {
        holder.setText(R.id.tv_customer_name,model.getProName());
        holder.setText(R.id.tv_customer_agent,"项目主管："+model.getSuperName());
        holder.setText(R.id.tv_customer_date, StringUtils.nullToEmpty(model.getRiqi()));
        holder.setText(R.id.tv_point,RectifyStatusFormatter.toStatusText(model.getPoint()));
        // Visibility is set on every path so a recycled row never keeps the button from an earlier
        // report; for example point "0" with a non-leader role hides it, as does any other point
        // value.
        if ("0".equals(model.getPoint()))
        {
            if(UserSession.getRole() == UserSession.ROLE_LEADER)
            {
                holder.setVisible(R.id.tv_complete, true);
            }
            else
            {
                holder.setVisible(R.id.tv_complete, false);
            }
        }
        else {
            holder.setVisible(R.id.tv_complete, false);
        }
        // Attached even while the button is hidden; it captures this bind's model, so a tap
        // reports the report shown in the row.
        holder.setOnClickListener(R.id.tv_complete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(model);
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
