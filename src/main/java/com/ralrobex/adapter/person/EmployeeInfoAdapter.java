/*
 * Binds each employee record to a card of labelled fields and up to four image grids. The type
 * flag passed to the constructor picks the title of the entry-date field, and also decides whether
 * the labor and allowance grids can appear at all. The record's file value is parsed as one JSON
 * object whose string fields each hold comma-separated image paths. Each non-empty field becomes
 * its own four-column ImageGridAdapter grid with a caption, and an empty field hides both. Any
 * JSON error during that parse hides all four grids for the row.
 */
package com.ralrobex.adapter.person;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.StringUtils;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeInfoAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    /**
     * Set once per adapter: 0 selects the planned-entry layout, and any other value selects the
     * formal-entry layout with all four image groups.
     */
    private int type;
    /**
     * The list is passed to the base adapter untyped, and its elements are bound as
     * EmployeeDataModel in convert.
     */
    public EmployeeInfoAdapter(Context context, List datas, int type) {
        super(context, datas);
        this.type = type;
    }

    @Override
    protected void convert(CommonViewHolder holder, EmployeeDataModel item, int position) {
        // Only the last row hides its bottom line, so lines separate rows but none trails the
        // list. Both branches set it because a recycled holder may keep the state from another
        // position.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.bottom_line, false);
        } else {
            holder.setVisible(R.id.bottom_line, true);
        }
        ((CommonCheckLayout)holder.getView(R.id.cy_employee_name)).setText(StringUtils.nullToEmpty(item.getEmployeeName()));
        ((CommonCheckLayout)holder.getView(R.id.cy_employee_id_card)).setText(StringUtils.nullToEmpty(item.getEmployeeCardNumber()));
        ((CommonCheckLayout)holder.getView(R.id.cy_employee_phone)).setText(StringUtils.nullToEmpty(item.getEmployeePhone()));
        ((CommonCheckLayout)holder.getView(R.id.cy_employee_bank_number)).setText(TextUtils.isEmpty(item.getBankNumber()) ? "暂无" : item.getBankNumber());
        ((CommonCheckLayout)holder.getView(R.id.cy_employee_clothe_size)).setText(StringUtils.nullToEmpty(TextUtils.isEmpty(item.getClothingSize()) ? "暂无" : item.getClothingSize()));
        CommonCheckLayout commonCheckLayout = holder.getView(R.id.cy_employee_in_date);
        if (type == 0) {
            commonCheckLayout.setTitle("拟入职日期*");
        } else {
            commonCheckLayout.setTitle("正式入职日期*");
        }
        // The same draft time fills the date field whichever title was chosen above.
        commonCheckLayout.setText(StringUtils.nullToEmpty(item.getDraftTime()));
        String fileStr = item.getFile();
        JSONObject jsonObject = null;
        try {
            // A malformed value throws JSONException and jumps to the catch. So does a missing key
            // in any getString below, and every group after it is skipped.
            jsonObject = new JSONObject(fileStr);
            String resumeUrl = jsonObject.getString("resume");
            AppLog.debug("fufufu", "resume     " + resumeUrl);
            if (!TextUtils.isEmpty(resumeUrl)) {
                holder.setVisible(R.id.tv_employee_resume, true);
                holder.setVisible(R.id.service_vertical_img_rv_handle, true);
                // String.split drops trailing empty parts, so a.jpg,b.jpg, yields two paths. An
                // empty part in the middle is kept and still becomes an entry.
                String[] imgUrls = resumeUrl.split(",");
                List<CheckImgModel> checkImgModelList = new ArrayList<>();
                for (String s : imgUrls) {
                    CheckImgModel serviceImgModel = new CheckImgModel();
                    // Each path goes through NetTools.getImgUrl, and the grid gets that result
                    // rather than the raw path.
                    serviceImgModel.setServiceImgPath(NetTools.getImgUrl(s));
                    checkImgModelList.add(serviceImgModel);
                }
                RecyclerView recyclerView = holder.getView(R.id.service_vertical_img_rv_handle);
                // A fresh adapter and layout manager are set on every bind, so a recycled grid
                // never shows the images of the row it last held.
                ImageGridAdapter adapter = new ImageGridAdapter(mContext, checkImgModelList);
                recyclerView.setAdapter(adapter);
                // The grid has four columns: for example, six paths fill one row of four and a
                // second row of two.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

                // Spacing of space_straight_20 in both directions and a white colour; the same
                // settings are repeated for each of the four grids.
                DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(mContext);
                builder.setHorizontalSpacingResource(R.dimen.space_straight_20);
                builder.setVerticalSpacingResource(R.dimen.space_straight_20);
                builder.setColorResource(R.color.white);
                builder.setIncludeLast(false);
                // A decoration is added only to a grid that has none, so a recycled holder keeps
                // one.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(builder.build());
                }
            } else {
                // Caption and grid are hidden together, so an empty field leaves no heading over a
                // blank area.
                holder.setVisible(R.id.tv_employee_resume, false);
                holder.setVisible(R.id.service_vertical_img_rv_handle, false);
            }

            /* type 为 0（拟入职）时不显示 labor 图片 */
            if (type == 0) {
                // In the planned-entry layout these are hidden on every bind without reading the
                // labor key.
                holder.setVisible(R.id.tv_employee_labor, false);
                holder.setVisible(R.id.service_vertical_img_rv_labor, false);
            } else {
                // This key is read only for a non-zero type, so a missing labor key breaks the
                // parse only in the formal-entry layout.
                String laborUrl = jsonObject.getString("labor");
                AppLog.debug("fufufu", "labor     " + laborUrl);
                if (!TextUtils.isEmpty(laborUrl)) {
                    holder.setVisible(R.id.tv_employee_labor, true);
                    holder.setVisible(R.id.service_vertical_img_rv_labor, true);
                    String[] imgUrls = laborUrl.split(",");
                    List<CheckImgModel> checkImgModelList = new ArrayList<>();
                    for (String s : imgUrls) {
                        CheckImgModel serviceImgModel = new CheckImgModel();
                        serviceImgModel.setServiceImgPath(NetTools.getImgUrl(s));
                        checkImgModelList.add(serviceImgModel);
                    }
                    RecyclerView recyclerView = holder.getView(R.id.service_vertical_img_rv_labor);
                    ImageGridAdapter adapter = new ImageGridAdapter(mContext, checkImgModelList);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

                    DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(mContext);
                    builder.setHorizontalSpacingResource(R.dimen.space_straight_20);
                    builder.setVerticalSpacingResource(R.dimen.space_straight_20);
                    builder.setColorResource(R.color.white);
                    builder.setIncludeLast(false);
                    // Each of the four grids carries its own decoration check, since each is a
                    // separate RecyclerView.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(builder.build());
                    }
                } else {
                    holder.setVisible(R.id.tv_employee_labor, false);
                    holder.setVisible(R.id.service_vertical_img_rv_labor, false);
                }
            }

            // Notice images are read in both layouts. If this key is absent, the catch hides this
            // group and every other group.
            String noticeUrl = jsonObject.getString("notice");
            AppLog.debug("fufufu", "notice     " + noticeUrl);
            if (!TextUtils.isEmpty(noticeUrl)) {
                holder.setVisible(R.id.tv_employee_remind, true);
                holder.setVisible(R.id.service_vertical_img_rv_notice, true);
                String[] imgUrls = noticeUrl.split(",");
                List<CheckImgModel> checkImgModelList = new ArrayList<>();
                for (String s : imgUrls) {
                    CheckImgModel serviceImgModel = new CheckImgModel();
                    serviceImgModel.setServiceImgPath(NetTools.getImgUrl(s));
                    checkImgModelList.add(serviceImgModel);
                }
                RecyclerView recyclerView = holder.getView(R.id.service_vertical_img_rv_notice);
                ImageGridAdapter adapter = new ImageGridAdapter(mContext, checkImgModelList);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

                DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(mContext);
                builder.setHorizontalSpacingResource(R.dimen.space_straight_20);
                builder.setVerticalSpacingResource(R.dimen.space_straight_20);
                builder.setColorResource(R.color.white);
                builder.setIncludeLast(false);
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(builder.build());
                }
            } else {
                holder.setVisible(R.id.tv_employee_remind, false);
                holder.setVisible(R.id.service_vertical_img_rv_notice, false);
            }

            /* type 为 0（拟入职）时不显示 allowance 图片 */
            if (type == 0) {
                holder.setVisible(R.id.tv_employee_allowance, false);
                holder.setVisible(R.id.service_vertical_img_rv_allowance, false);
            } else {
                // This is the last key read, so an error here comes after the earlier groups were
                // already set, and the catch then hides them again.
                String allowanceUrl = jsonObject.getString("allowance");
                AppLog.debug("fufufu", "allowance     " + allowanceUrl);
                if (!TextUtils.isEmpty(allowanceUrl)) {
                    holder.setVisible(R.id.tv_employee_allowance, true);
                    holder.setVisible(R.id.service_vertical_img_rv_allowance, true);
                    String[] imgUrls = allowanceUrl.split(",");
                    List<CheckImgModel> checkImgModelList = new ArrayList<>();
                    for (String s : imgUrls) {
                        CheckImgModel serviceImgModel = new CheckImgModel();
                        serviceImgModel.setServiceImgPath(NetTools.getImgUrl(s));
                        checkImgModelList.add(serviceImgModel);
                    }
                    RecyclerView recyclerView = holder.getView(R.id.service_vertical_img_rv_allowance);
                    ImageGridAdapter adapter = new ImageGridAdapter(mContext, checkImgModelList);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

                    DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(mContext);
                    builder.setHorizontalSpacingResource(R.dimen.space_straight_20);
                    builder.setVerticalSpacingResource(R.dimen.space_straight_20);
                    builder.setColorResource(R.color.white);
                    builder.setIncludeLast(false);
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(builder.build());
                    }
                } else {
                    holder.setVisible(R.id.tv_employee_allowance, false);
                    holder.setVisible(R.id.service_vertical_img_rv_allowance, false);
                }
            }
        } catch (JSONException e) {
            AppLog.debug("fufufu", e.getMessage());
            // Hides all four caption-and-grid pairs, including any made visible earlier in this
            // same call, so one bad field leaves the row with no images at all.
            holder.setVisible(R.id.tv_employee_resume, false);
            holder.setVisible(R.id.service_vertical_img_rv_handle, false);

            holder.setVisible(R.id.tv_employee_labor, false);
            holder.setVisible(R.id.service_vertical_img_rv_labor, false);

            holder.setVisible(R.id.tv_employee_remind, false);
            holder.setVisible(R.id.service_vertical_img_rv_notice, false);

            holder.setVisible(R.id.tv_employee_allowance, false);
            holder.setVisible(R.id.service_vertical_img_rv_allowance, false);
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.employee_info_adapter;
    }

}
