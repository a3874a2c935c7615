/*
 * Lists inbound warehouse orders in item_warehouse_in_layout with project name, order number,
 * distribution time and a status label mapped from the model's status code, and hides the dashed
 * divider on the last row only.
 */
package com.ralrobex.adapter.inventory;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.wuliao.WarehouseInModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

/**
 * 入库单列表适配器
 */
public class WarehouseInAdapter extends BaseRecyclerAdapter<WarehouseInModel> {

    public WarehouseInAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_warehouse_in_layout;
    }

    @Override
    protected void convert(CommonViewHolder holder, WarehouseInModel warehouseInModel, int i) {

        // With four orders, only position 3 hides the divider.
        if (i == mDatas.size() - 1){
            holder.setVisible(R.id.dash_view_line, false);
        } else{
            holder.setVisible(R.id.dash_view_line, true);
        }

        holder.setText(R.id.project_name_tv, StringUtils.nullToEmpty(warehouseInModel.getProjectName()));
        holder.setText(R.id.order_num_tv, StringUtils.nullToEmpty(warehouseInModel.getOrderNo()));
        holder.setText(R.id.date_tv, StringUtils.nullToEmpty(warehouseInModel.getDistributionTime()));
        holder.setText(R.id.status_tv, getStatus(warehouseInModel.getStatus()));
    }

    /**
     * Maps "1" to 待确认 and "2" to 已入库; any other code, null included, keeps the default 未知, because
     * the literal is the receiver of equals.
     */
    private String getStatus(String code){
        String status = "未知";
        if ("1".equals(code)){
            status = "待确认";
        } else if ("2".equals(code)){
            status = "已入库";
        }
        return status;
    }
}
