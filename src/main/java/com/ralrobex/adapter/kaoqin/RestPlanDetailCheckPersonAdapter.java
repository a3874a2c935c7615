/*
 * Shows a read-only list of employees, one name per row from item_xiuxiu_check_person, with no
 * selection state and no click handling.
 */
package com.ralrobex.adapter.kaoqin;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.EmployeeDataModel;

import java.util.List;

public class RestPlanDetailCheckPersonAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {

    public RestPlanDetailCheckPersonAdapter(Context context, List<EmployeeDataModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_xiuxiu_check_person;
    }

    @Override
    protected void convert(CommonViewHolder holder, EmployeeDataModel bean, int position) {

        // The name is set as returned, without the nullToEmpty conversion the other lists apply.
        holder.setText(R.id.tv_item_name, bean.getEmployeeName());

    }

}
