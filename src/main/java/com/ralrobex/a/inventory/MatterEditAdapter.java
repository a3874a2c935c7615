package com.ralrobex.a.inventory;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.util.StringUtils;

import java.util.List;

/**
 * In mode 0 the received count can be edited. In any other mode it is read-only and the stored
 * actual number is shown.
 */
public class MatterEditAdapter extends BaseRecyclerAdapter<MatterModel> {

    private int mode;

    public MatterEditAdapter(Context context, List mDatas, int mode) {
        super(context, mDatas);
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_matter_edit_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, final MatterModel model, int i) {
        holder.loadImage(R.id.iv_photo, NetTools.getImgUrl(model.getMainImgUrl()));

        // Mode 0 sets the actual number to the ordered number on every bind, which overwrites any
        // edit made earlier once the row scrolls back into view.
        if (mode == 0){
            holder.setVisible(R.id.edit_count, true);
            model.setActualNumber(model.getNumber());
            holder.setText2(R.id.edit_count,model.getNumber() + "");
        } else{
            holder.setVisible(R.id.edit_count, false);
            holder.setText2(R.id.tv_real_count, "实收：" + model.getActualNumber());
        }

        holder.setText2(R.id.title_tv, StringUtils.nullToEmpty(model.getMatterName()));
        holder.setText2(R.id.tv_xunliang, "旬用量：" + StringUtils.nullToEmpty(model.getXunLiang()));
        holder.setText2(R.id.tv_matter_spec, "规格：" + StringUtils.nullToEmpty(model.getMatterSpec()));
        holder.setText2(R.id.tv_matter_number, "数量：" + model.getNumber());

        EditText countEdit = (EditText) holder.getView(R.id.edit_count);
        // A watcher is added on each bind and is never removed, so a recycled EditText keeps
        // watchers bound to earlier models.
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Clearing the field counts as zero received.
                if (TextUtils.isEmpty(text)){
                    model.setActualNumber(0);
                    return;
                }
                try {
                    int number = Integer.parseInt(text);
                    model.setActualNumber(number);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
