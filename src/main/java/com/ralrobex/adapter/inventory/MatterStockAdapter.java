/*
 * Renders a selectable list of stock categories in item_matter_type_layout, showing each
 * MatterStockModel's type name, with the selected row in text_red on white and the others in
 * text_dark_gray on bg_very_light_gray. selectedPosition is read in convert and changed only by
 * setSelectedPosition, which redraws every row.
 */
package com.ralrobex.adapter.inventory;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.MatterStockModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class MatterStockAdapter extends BaseRecyclerAdapter<MatterStockModel> {

    /**
     * Starts at 0, so the first row is highlighted until another is chosen; a value matching no
     * row leaves all rows unhighlighted.
     */
    private int selectedPosition = 0;

    public MatterStockAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_matter_type_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MatterStockModel matterStockModel, int i) {

        if (selectedPosition == i){
            int textColor = ContextCompat.getColor(mContext, R.color.text_red);
            int backgroundColor = ContextCompat.getColor(mContext, R.color.white);
            holder.setTextColor(R.id.tv_matter_type, textColor);
            holder.setBackgroundColor(R.id.tv_matter_type, backgroundColor);
        } else{
            int textColor = ContextCompat.getColor(mContext, R.color.text_dark_gray);
            int backgroundColor = ContextCompat.getColor(mContext, R.color.bg_very_light_gray);
            holder.setTextColor(R.id.tv_matter_type, textColor);
            holder.setBackgroundColor(R.id.tv_matter_type, backgroundColor);
        }

        holder.setText(R.id.tv_matter_type, StringUtils.nullToEmpty(matterStockModel.getMatterTypeName()));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Choosing the row already selected returns without a redraw; otherwise
        // notifyDataSetChanged rebinds all rows, clearing the old highlight and drawing the new
        // one.
        if (selectedPosition != this.selectedPosition){
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }
}
