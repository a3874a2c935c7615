/*
 * Lists salary totals per project with project name, year-month and total amount. The title given
 * to the constructor decides the amount colour for every row at once.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.kaoqin.SalaryProdectModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class SalaryProjectAdapter extends BaseRecyclerAdapter<SalaryProdectModel> {

    /**
     * Only the exact title "已发" greys the amounts; any other title, null included, uses the
     * primary colour.
     */
    private String title;

    public SalaryProjectAdapter(Context context, List<SalaryProdectModel> datas, String title) {
        super(context, datas);
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_salary_project;
    }

    @Override
    protected void convert(CommonViewHolder holder, SalaryProdectModel bean, int position) {

        if ("已发".equals(title)) {
            holder.setTextColorRes(R.id.tv_status, R.color.text_2_graydark);
        } else {
            holder.setTextColorRes(R.id.tv_status, R.color.color_primary);
        }

        holder.setText(R.id.tv_item_project, StringUtils.nullToEmpty(bean.getProjectName()));
        // Year and month are joined with a hyphen, with no padding and no null handling, so month
        // 3 shows as "-3", not "-03".
        holder.setText(R.id.tv_item_date, bean.getYear() + "-" + bean.getMonth());
        holder.setText(R.id.tv_status, StringUtils.nullToEmpty(bean.getTotalAmount()));

    }

}
