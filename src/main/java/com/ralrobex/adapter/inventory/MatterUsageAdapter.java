/*
 * Lists material consumption in item_matter_usage_layout: for each MatterModel it loads the main
 * image through NetTools.getImgUrl and shows the name, days used, spec, unit and consumed number.
 */
package com.ralrobex.adapter.inventory;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class MatterUsageAdapter extends BaseRecyclerAdapter<MatterModel> {

    public MatterUsageAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_matter_usage_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MatterModel model, int i) {
        holder.loadImage(R.id.iv_photo, NetTools.getImgUrl(model.getMainImgUrl()));
        holder.setText(R.id.tv_matter_name, StringUtils.nullToEmpty(model.getMatterName()));
        // The day count and the unit 天 are joined before nullToEmpty, so with getUseDay() at 7 the
        // row reads 用时:7天.
        holder.setText(R.id.tv_wear_day, "用时:" + StringUtils.nullToEmpty(model.getUseDay() + "天"));
        holder.setText(R.id.tv_matter_spec, "规格:" + StringUtils.nullToEmpty(model.getMatterSpec()));
        holder.setText(R.id.tv_matter_unit, "单位:" + StringUtils.nullToEmpty(model.getMatterUnit()));
        // getNumber() is likewise turned into text first, so 12 gives 消耗:12.
        holder.setText(R.id.tv_matter_number, "消耗:" + StringUtils.nullToEmpty(model.getNumber() + ""));
    }
}
