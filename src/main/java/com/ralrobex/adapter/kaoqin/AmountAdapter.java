/*
 * Binds each AmountListModel to one text row from item_text_amount, showing its name and amount.
 * SalaryPersonAdapter nests it inside each salary row as a three-column grid.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.kaoqin.AmountListModel;

import java.util.List;

public class AmountAdapter extends BaseRecyclerAdapter<AmountListModel> {

    public AmountAdapter(Context context, List<AmountListModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_text_amount;
    }

    @Override
    protected void convert(CommonViewHolder holder, AmountListModel bean, int position) {

        // Name comes first, joined by one space, so name "A" with amount 5 shows "A 5". String
        // concatenation prints a null name as the text "null".
        holder.setText(R.id.tv_item_text_amount, bean.getName() + " " + bean.getAmount());

    }

}
