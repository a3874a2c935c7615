package com.ralrobex.adapter.message;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.message.MessageModel;

import java.util.List;

/**
 * Home reminder rows: title, text and time, with the row's count as a badge, or a red mark when
 * the count is -1.
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageModel> {

    public MessageAdapter(Context context, List<MessageModel> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message;
    }

    @Override
    protected void convert(CommonViewHolder holder, MessageModel item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_text, item.getText());
        holder.setText(R.id.tv_time, item.getTime());
        // The count text is always set, but only a positive count is visible; 0 shows neither
        // badge nor mark, and -1 shows only the red mark.
        holder.setText(R.id.tv_number, String.valueOf(item.getNumber()));
        holder.setVisible(R.id.tv_number, item.getNumber() > 0);
        holder.setVisible(R.id.view_mark, item.getNumber() == -1);
    }
}
