/*
 * The model is the shared state: in markable mode the check flag and the typed reason are written
 * into each YesListModel, so they outlive scrolling and recycling and can be read back from the
 * data list. refreshCheckState is the one place that turns the check flag into mark text and
 * reason visibility; it runs on every bind and after every tap. The click handler and text watcher
 * capture the model of the current bind.
 */
package com.ralrobex.adapter.plan;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.qingjie.YesListModel;

import java.util.List;

/**
 * 范围列表项：mode 为 0 时仅展示，否则可标记并填写原因
 */

public class RangeItemAdapter extends BaseRecyclerAdapter<YesListModel> {

    /**
     * Set once in the constructor; FinishedListAdapter and YesListAdapter pass 0,
     * YesListAltAdapter passes 1.
     */
    private int mode;
    public RangeItemAdapter(Context context, List data,int mode) {
        super(context, data);
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_range_adapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, YesListModel model, int position) {
        if (mode ==0)
        {
            holder.setVisible(R.id.tv_mark,false);
            // With position 2, range "R", gongyi "G", fuwuqu "F" and an empty pinci the text is
            // "3.  R   G--F".
            holder.setText(R.id.tv_range, StringUtils.nullToEmpty((position + 1) + ".  " + model.getRange() +"   " + model.getGongyiName() + "--" + model.getFuwuquName() + (TextUtils.isEmpty(model.getPinci()) ? "" : "（"+model.getPinci()+"）")));
        }
        else {
            // Same text as mode 0 without the number prefix.
            holder.setText(R.id.tv_range, StringUtils.nullToEmpty(model.getRange() +"   " + model.getGongyiName() + "--" + model.getFuwuquName() + (TextUtils.isEmpty(model.getPinci()) ? "" : "（"+model.getPinci()+"）")));
            holder.setOnClickListener(R.id.ll_mark, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped first and the views redrawn from it, so the row always
                    // mirrors the model.
                    model.setCheck(!model.isCheck());
                    refreshCheckState(holder,model);

                }
            });
            // A recycled row shows this model's mark, reason box and reason, not the last one's.
            refreshCheckState(holder,model);
            // Every edit is written straight into the model's reason, so the typed text is
            // available from the data list. The watcher of the row's previous model is removed
            // first, so edits reach only this model.
            EditText et = holder.getView(R.id.et_remark);
            et.removeTextChangedListener((TextWatcher) et.getTag());
            // The saved reason is loaded before the new watcher is attached, so filling the box
            // doesn't write back into any model.
            et.setText(StringUtils.nullToEmpty(model.getReason()));
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    AppLog.debug("fufufu","after " + s.toString());
                    // Stores the whole current text rather than the change, so the model holds
                    // exactly what the box shows; clearing the box stores an empty string.
                    model.setReason(s.toString());
                }
            };
            // Keeping the watcher in the view's tag lets the next bind of this view find and
            // remove it.
            et.setTag(watcher);
            et.addTextChangedListener(watcher);
        }
    }

    /**
     * Checked shows text_ok and hides the reason box; unchecked shows text_not_ok and shows it.
     * The reason stays in the model either way, so unchecking brings back the earlier text.
     */
    private void refreshCheckState(CommonViewHolder holder, YesListModel model) {
        if (model.isCheck())
        {
            holder.setText(R.id.tv_mark,mContext.getResources().getString(R.string.text_ok));
            holder.setVisible(R.id.et_remark,false);
        }
        else
        {
            holder.setText(R.id.tv_mark,mContext.getResources().getString(R.string.text_not_ok));
            holder.setVisible(R.id.et_remark,true);
        }

    }
}
