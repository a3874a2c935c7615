/*
 * Shows materials with a quantity field and minus and plus buttons, and reports each new quantity
 * with the row's layout position to the OnNumberChangeListener set through
 * setOnNumberChangeListener. Typed text and button presses both go through that listener. Nothing
 * in this adapter writes the number back to the MatterModel, so getInputNum changes only if the
 * listener updates the model.
 */
package com.ralrobex.adapter.inventory;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrobex.R;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.util.StringUtils;

import java.util.List;

/**
 *  物料数量输入适配器
 */
public class MatterInputAdapter extends BaseQuickAdapter<MatterModel, BaseViewHolder> {

    /**
     * Null until setOnNumberChangeListener is called; while it is null, typed numbers are not
     * reported and the minus and plus buttons do nothing.
     */
    private OnNumberChangeListener changeListener;

    public MatterInputAdapter(int layoutResId, List<MatterModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MatterModel item) {
        helper.setText(R.id.tv_matter_name, StringUtils.nullToEmpty(item.getMatterName()));
        helper.setText(R.id.tv_matter_spec, "规格：" + StringUtils.nullToEmpty(item.getMatterSpec()));
        helper.setText(R.id.tv_matter_unit, "单位：" + StringUtils.nullToEmpty(item.getMatterUnit()));
        ImageView imageView = helper.getView(R.id.iv_photo);
        Glide.with(getContext()).load(NetTools.getImgUrl(item.getMainImgUrl())).into(imageView);

        final EditText inputEdit = helper.getView(R.id.edit_number);
        // The field starts from the model's input number each time the row is bound.
        inputEdit.setText("" + item.getInputNum());
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Empty text, such as after clearing the field, is ignored, so the last reported
                // number stands.
                if (TextUtils.isEmpty(text))return;
                try {
                    int number = Integer.parseInt(text);
                    if (changeListener != null){
                        changeListener.onNumberChanged(number, helper.getLayoutPosition());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        helper.getView(R.id.tv_less).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read from the model on each click, not from the field; at 0 nothing
                // happens, and at 3 the listener gets 2.
                int inputNum = item.getInputNum();
                if (inputNum > 0){
                    inputNum--;
                    if (changeListener != null){
                        changeListener.onNumberChanged(inputNum, helper.getLayoutPosition());
                        inputEdit.setText("" + inputNum);
                    }
                }
            }
        });

        helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound is checked: a model count of 3 reports 4.
                int num = item.getInputNum();
                num++;
                if (changeListener != null){
                    changeListener.onNumberChanged(num, helper.getLayoutPosition());
                    inputEdit.setText("" + num);
                }
            }
        });
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener){
        this.changeListener = onNumberChangeListener;
    }

    public interface OnNumberChangeListener{
        void onNumberChanged(int number, int position);
    }
}
