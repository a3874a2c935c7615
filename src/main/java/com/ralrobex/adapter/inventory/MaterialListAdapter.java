/*
 * Lists materials in item_material_list_layout with a one-based serial number, the quantity from
 * getNumber, the name and the distribution time, and hides the dashed divider on the last row
 * only.
 */
package com.ralrobex.adapter.inventory;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.MaterialModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class MaterialListAdapter extends BaseRecyclerAdapter<MaterialModel> {

    public MaterialListAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_material_list_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MaterialModel materialModel, int i) {

        // Both branches set the line, so its visibility is decided anew on each bind; with five
        // items only position 4 hides it.
        if (i == mDatas.size() -1){
            holder.setVisible(R.id.dash_view_line, false);
        } else{
            holder.setVisible(R.id.dash_view_line, true);
        }

        // The addition runs before the concatenation, so position 0 gives "1", not "01".
        holder.setText(R.id.order_num_tv, i + 1 + "");
        holder.setText(R.id.tv_matter_number, StringUtils.nullToEmpty(materialModel.getNumber()));
        holder.setText(R.id.tv_matter_name, StringUtils.nullToEmpty(materialModel.getMatterName()));
        holder.setText(R.id.date_tv, StringUtils.nullToEmpty(materialModel.getDistributionTime()));
    }
}
