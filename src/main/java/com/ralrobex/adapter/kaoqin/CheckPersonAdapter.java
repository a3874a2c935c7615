/*
 * Shows employees with a multi-select check icon. Tapping a row flips that employee's check flag
 * in the model itself, redraws just that row's icon, then tells an optional listener. Selection
 * state therefore lives in the EmployeeDataModel objects passed in, and the caller reads it back
 * from its own list.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;
import android.view.View;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class CheckPersonAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {

    /**
     * Optional; when null, taps still toggle the flag but nothing is notified.
     */
    private PersonCheckListner personCheckListner;

    public CheckPersonAdapter(Context context, List<EmployeeDataModel> datas) {
        super(context, datas);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_check_person;
    }

    /**
     * Picks one of two icon strings from resources by isCheck; used both on bind and after each
     * tap.
     */
    private void refreshCheckBox(CommonViewHolder holder, EmployeeDataModel bean) {
        if (bean.isCheck()) {
            holder.setText(R.id.tv_item_checkbox, mContext.getResources().getString(R.string.icon_xuanzhong));
        } else {
            holder.setText(R.id.tv_item_checkbox, mContext.getResources().getString(R.string.icon_weixuanzhong));
        }
    }

    public void setOnPersonCheckListener(PersonCheckListner onItemClickListener) {
        this.personCheckListner = onItemClickListener;
    }

    @Override
    protected void convert(final CommonViewHolder holder, final EmployeeDataModel bean, int position) {
        holder.setText(R.id.tv_item_name, bean.getEmployeeName());

        refreshCheckBox(holder, bean);

        holder.setOnClickListener(R.id.ll_item_check_person, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled before the redraw so the icon matches the new state, and the
                // listener then sees the already updated model.
                bean.setCheck(!bean.isCheck());
                refreshCheckBox(holder, bean);
                if (null != personCheckListner) {
                    personCheckListner.onPersonCheckListener();
                }
            }
        });

    }

    /**
     * Carries no arguments, so a receiver must scan the data list to learn what is now checked.
     */
    public interface PersonCheckListner {
        void onPersonCheckListener();
    }

}
