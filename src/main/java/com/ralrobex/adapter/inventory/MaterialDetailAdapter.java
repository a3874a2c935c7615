/*
 * Shows a numbered material list in item_material_detail_layout, one row per MaterialModel with
 * name, spec, total and type name, and draws a dashed divider under every row but the last.
 */
package com.ralrobex.adapter.inventory;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.MaterialModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class MaterialDetailAdapter extends BaseRecyclerAdapter<MaterialModel> {
    public MaterialDetailAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_material_detail_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MaterialModel materialModel, int i) {

        // The divider is hidden only on the row at mDatas.size() - 1; for three items, positions 0
        // and 1 show it and position 2 does not.
        if (i == mDatas.size() -1){
            holder.setVisible(R.id.dash_view_line, false);
        } else{
            holder.setVisible(R.id.dash_view_line, true);
        }

        // Serial numbers count from one, so position 0 shows "1".
        holder.setText(R.id.order_num_tv, (i + 1) + "");
        holder.setText(R.id.tv_matter_name, StringUtils.nullToEmpty(materialModel.getMatterName()));
        holder.setText(R.id.tv_matter_spec, StringUtils.nullToEmpty(materialModel.getMatterSpec()));
        holder.setText(R.id.tv_matter_number, StringUtils.nullToEmpty(materialModel.getTotal()));
        holder.setText(R.id.material_type_tv, StringUtils.nullToEmpty(materialModel.getMatterTypeName()));

    }
}
