/*
 * Shows each material with its name, spec, base days, unit, image, stock and warning number, and
 * colours the stock line when the stock falls below the warning number.
 */
package com.ralrobex.adapter.matter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.okhttp.NetTools;

import java.util.List;

/**
 * 物料列表适配器
 */
public class MatterListAdapter extends BaseRecyclerAdapter<MatterModel> {

    public MatterListAdapter(Context context, List<MatterModel> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_matter_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, MatterModel matterModel, int i) {

        holder.setText(R.id.tv_matter_name, matterModel.getMatterName());
        holder.setText(R.id.tv_matter_spec, "规格：" + matterModel.getMatterSpec());
        // The duration gets a 天 suffix, so 30 reads 基数：30天.
        holder.setText(R.id.tv_matter_day, "基数：" + matterModel.getDuration() + "天");
        holder.setText(R.id.tv_matter_unit, "单位：" + matterModel.getMatterUnit());

        holder.loadImage(R.id.iv_photo, NetTools.getImgUrl(matterModel.getMainImgUrl()));

        TextView textView = holder.getView(R.id.tv_stock);

        // 库存： is three characters long, so span 0–3 covers the label and 3 to the end covers the
        // number: stock 5 gives 库存：5 with the label in #535055 and the 5 in #fd2222.
        SpannableString spannableString = new SpannableString("库存：" + matterModel.getStock());
        // The spans are set only when stock is strictly below the warning number; stock equal to
        // it, say 10 and 10, leaves the text in the view's own colour.
        if (matterModel.getStock() < matterModel.getWarningNumber()){
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#535055")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd2222")), 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        textView.setText(spannableString);

        holder.setText(R.id.tv_warning_number, "预警值：" + matterModel.getWarningNumber());

    }
}
