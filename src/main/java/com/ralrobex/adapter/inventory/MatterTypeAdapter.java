/*
 * Renders the main material types as a selectable list in item_matter_type_layout, showing
 * getMainTypeName. The row at selectedPosition, which starts at 0, gets text_red on white, and
 * every other row gets text_dark_gray on bg_very_light_gray.
 */
package com.ralrobex.adapter.inventory;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.MatterTypeMainModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class MatterTypeAdapter extends BaseRecyclerAdapter<MatterTypeMainModel> {

    private int selectedPosition = 0;

    public MatterTypeAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_matter_type_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MatterTypeMainModel matterTypeMainModel, int i) {

        // Each branch sets both text and background colour, so a row's look depends only on
        // whether its position equals selectedPosition.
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

        holder.setText(R.id.tv_matter_type, StringUtils.nullToEmpty(matterTypeMainModel.getMainTypeName()));
    }

    public void setSelectedPosition(int selectedPosition) {
        // Setting the current value again skips notifyDataSetChanged; a new value redraws every
        // row, moving the highlight from the old row to the new one.
        if (selectedPosition != this.selectedPosition){
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }
}
