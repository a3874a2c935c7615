package com.ralrobex.adapter.inventory;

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
        // Mode 0 starts each received count at the ordered number, once, so that an edit is kept
        // when its row is bound again.
        if (mode == 0){
            for (Object model : mDatas){
                ((MatterModel) model).setActualNumber(((MatterModel) model).getNumber());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_matter_edit_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, final MatterModel model, int i) {
        holder.loadImage(R.id.iv_photo, NetTools.getImgUrl(model.getMainImgUrl()));

        EditText countEdit = holder.getView(R.id.edit_count);
        // The watcher of the model this row showed before is removed first, so that setting this
        // model's count cannot write into that one.
        countEdit.removeTextChangedListener((TextWatcher) countEdit.getTag(R.id.edit_count));
        // Mode 0 shows the received count, which starts at the ordered number and keeps any edit.
        if (mode == 0){
            holder.setVisible(R.id.edit_count, true);
            holder.setText(R.id.edit_count,model.getActualNumber() + "");
        } else{
            holder.setVisible(R.id.edit_count, false);
            holder.setText(R.id.tv_real_count, "实收：" + model.getActualNumber());
        }

        holder.setText(R.id.title_tv, StringUtils.nullToEmpty(model.getMatterName()));
        holder.setText(R.id.tv_xunliang, "旬用量：" + StringUtils.nullToEmpty(model.getXunLiang()));
        holder.setText(R.id.tv_matter_spec, "规格：" + StringUtils.nullToEmpty(model.getMatterSpec()));
        holder.setText(R.id.tv_matter_number, "数量：" + model.getNumber());

        // The watcher is kept in the EditText's tag, so that the next bind of this row removes it.
        TextWatcher watcher = new TextWatcher() {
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
        };
        countEdit.addTextChangedListener(watcher);
        countEdit.setTag(R.id.edit_count, watcher);

    }

}
