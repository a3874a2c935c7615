/*
 * Binds one consumption anomaly per row, building each label by plain string concatenation of the
 * model's getters, so numbers print in their default form and a null value prints as "null".
 */
package com.ralrobex.adapter.message;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.message.UseWarnModel;

import java.util.List;

/**
 * Consumption anomaly rows: the material, when it was handed out, how long it was meant to last
 * and how long it did.
 */
public class UseWarnAdapter extends BaseRecyclerAdapter<UseWarnModel> {

    public UseWarnAdapter(Context context, List<UseWarnModel> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_use_warn;
    }

    @Override
    protected void convert(CommonViewHolder holder, UseWarnModel item, int position) {
        // Name, then code in full-width brackets: name A and code 7 give "A（7）".
        holder.setText(R.id.tv_matter_name, item.getMatterName() + "（" + item.getMatterCode() + "）");
        holder.setText(R.id.tv_matter_spec, "规格：" + item.getMatterSpec() + "　单位：" + item.getMatterUnit());
        holder.setText(R.id.tv_number, "领用数量：" + item.getNumber());
        holder.setText(R.id.tv_distribution_time, "领用时间：" + item.getDistributionTime());
        // The number of days the material was meant to last, shown above the days it was actually
        // used so the two can be compared.
        holder.setText(R.id.tv_duration, "基数：" + item.getDuration() + "天");
        holder.setText(R.id.tv_use_day, "实际使用：" + item.getUseDay() + "天");
    }
}
