/*
 * Renders one scoring row per employee with four options, index 0 to 3, stored on the model as
 * scores 5, 4, 3 or 2. A tap writes both index and score into the EmployeeDataModel and redraws
 * the four indicator texts through updateCheckedState. checkedPosition remembers the one row
 * allowed to keep index 0. A row bound with index 0 at any other position is demoted to index 1
 * with SCORE_GOOD. Picking the top option on a new row while another holds it refreshes the list,
 * which demotes the earlier row.
 */
package com.ralrobex.adapter.hr;

import android.content.Context;
import android.view.View;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.util.StringUtils;

import java.util.List;

public class EmployeeAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    /**
     * Index n maps to score 5 - n, so index 0 gives SCORE_EXCELLENT 5 and index 3 gives SCORE_POOR
     * 2.
     */
    public static int SCORE_EXCELLENT = 5;
    public static int SCORE_GOOD = 4;
    public static int SCORE_FAIR = 3;
    public static int SCORE_POOR = 2;
    /**
     * Position of the row whose top option survives rebinding; -1 means no row holds it.
     */
    private int checkedPosition = -1;

    public EmployeeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(CommonViewHolder holder, EmployeeDataModel employee, int position) {
        holder.setText(R.id.evaluateName, StringUtils.nullToEmpty(employee.getEmployeeName()));

        // 恢复上次的选择状态
        if (employee.getCurCheckIndex() == 0) { // SCORE_EXCELLENT
            // Example: with checkedPosition 2, a row at position 4 bound with index 0 is drawn as
            // the second option and its model becomes index 1, score 4, while row 2 keeps index 0.
            // With checkedPosition -1, every row holding index 0 is demoted this way.
            if (position != checkedPosition) {
                holder.setText(R.id.check_excellent, mContext.getResources().getString(R.string.text_font_unselected));
                holder.setText(R.id.check_good, mContext.getResources().getString(R.string.text_font_selected));
                holder.setText(R.id.check_fair, mContext.getResources().getString(R.string.text_font_unselected));
                holder.setText(R.id.check_poor, mContext.getResources().getString(R.string.text_font_unselected));
                employee.setCurCheckIndex(1); // SCORE_GOOD
                employee.setScore(SCORE_GOOD);
            } else {
                updateCheckedState(holder, employee.getCurCheckIndex());
            }
        } else {
            // Any other index, including one outside 0–3, is drawn as stored without changing the
            // model.
            updateCheckedState(holder, employee.getCurCheckIndex());
        }

        // 设置点击事件
        holder.setOnClickListener(R.id.ll_excellent, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is redrawn before the model is updated, and position is the value
                // captured when this row was bound.
                updateCheckedState(holder, 0); // SCORE_EXCELLENT
                employee.setCurCheckIndex(0); // SCORE_EXCELLENT
                employee.setScore(SCORE_EXCELLENT);

                // 更新选中项
                if (checkedPosition != -1 && position != checkedPosition) {
                    // 移除前一个选中项
                    checkedPosition = position;
                    // Example: with checkedPosition 2, a tap here on row 5 sets checkedPosition to
                    // 5 and rebinds every row. Row 2 then fails the position test and drops to
                    // index 1, score 4.
                    notifyDataSetChanged();
                } else {
                    // Reached on the first pick, when checkedPosition is -1, or on a repeat tap on
                    // the same row. It only records this row's position and does not refresh the
                    // list.
                    checkedPosition = position;
                }
            }
        });

        holder.setOnClickListener(R.id.ll_good, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the top option on the checked row clears checkedPosition, so no row
                // holds it until the next top pick. The fair and poor handlers below do the same.
                updateCheckedState(holder, 1); // SCORE_GOOD
                employee.setCurCheckIndex(1); // SCORE_GOOD
                employee.setScore(SCORE_GOOD);

                // 更新选中项
                if (checkedPosition == position) {
                    // 移除选中项
                    checkedPosition = -1;
                }
            }
        });

        holder.setOnClickListener(R.id.ll_fair, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCheckedState(holder, 2); // SCORE_FAIR
                employee.setCurCheckIndex(2); // SCORE_FAIR
                employee.setScore(SCORE_FAIR);

                // 更新选中项
                if (checkedPosition == position) {
                    // 移除选中项
                    checkedPosition = -1;
                }
            }
        });

        holder.setOnClickListener(R.id.ll_poor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCheckedState(holder, 3); // SCORE_POOR
                employee.setCurCheckIndex(3); // SCORE_POOR
                employee.setScore(SCORE_POOR);

                // 更新选中项
                if (checkedPosition == position) {
                    // 移除选中项
                    checkedPosition = -1;
                }
            }
        });
    }

    /**
     * Shows the selected string on the option at checkedIndex and the unselected string on the
     * other three. An index outside 0–3 marks all four unselected. Only text changes here; the
     * model is never touched.
     */
    private void updateCheckedState(CommonViewHolder holder, int checkedIndex) {
        if (checkedIndex == 0) { // SCORE_EXCELLENT
            holder.setText(R.id.check_excellent, mContext.getResources().getString(R.string.text_font_selected));
            holder.setText(R.id.check_good, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_fair, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_poor, mContext.getResources().getString(R.string.text_font_unselected));
        } else if (checkedIndex == 1) { // SCORE_GOOD
            holder.setText(R.id.check_excellent, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_good, mContext.getResources().getString(R.string.text_font_selected));
            holder.setText(R.id.check_fair, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_poor, mContext.getResources().getString(R.string.text_font_unselected));
        } else if (checkedIndex == 2) { // SCORE_FAIR
            holder.setText(R.id.check_excellent, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_good, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_fair, mContext.getResources().getString(R.string.text_font_selected));
            holder.setText(R.id.check_poor, mContext.getResources().getString(R.string.text_font_unselected));
        } else if (checkedIndex == 3) { // SCORE_POOR
            holder.setText(R.id.check_excellent, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_good, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_fair, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_poor, mContext.getResources().getString(R.string.text_font_selected));
        } else {
            holder.setText(R.id.check_excellent, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_good, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_fair, mContext.getResources().getString(R.string.text_font_unselected));
            holder.setText(R.id.check_poor, mContext.getResources().getString(R.string.text_font_unselected));
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain evaluateName, the four check_ texts and the four ll_ containers
        // that convert wires up.
        return R.layout.hr_item_evaluate_employee;
    }
}
