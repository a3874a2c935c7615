/*
 * Binds each menu label string to a grid cell, putting the label into tvName and an icon chosen by
 * exact label match into ivImg. The match runs through a chain of string comparisons, and a label
 * that matches none falls back to the same icon as "通告".
 */
package com.ralrobex.adapter.hr;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrobex.R;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The layout given here must hold views with ids tvName and ivImg, since convert writes to
     * both for every item.
     */
    public CategoryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override

    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvName, item);
        // Comparing from the literal side means a null item just fails each test and reaches the
        // fallback branch instead of throwing.
        if ("人事管理".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_personnel);
        } else if ("工资考勤".equals(item)) {
            // Matches are on the whole string, so branch order does not matter: "工资考勤" lands here
            // and not on the "工资" salary icon further down.
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_attendance);
        } else if ("工作计划".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_workplan);
        } else if ("物资物料".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_stuff);

        } else if ("其他事务".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_qita);

        } else if ("入职申请".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_entry_apply);

        } else if ("入职报告".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_entry_report);
        } else if ("离职申请".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_leave_office_apply);
        } else if ("离职报告".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_leave_office_report);
        } else if ("每日评分".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_daily_evaluate);
        } else if ("入职培训".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_entry_train);
        } else if ("月度排休".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_month_rest);
        } else if ("出勤打卡".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_check_in);
        } else if ("补卡".equals(item)) {
            // "补卡" and "补录" share a first character, but each needs its own exact branch. A label
            // with extra spaces or characters reaches the fallback.
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_make);
        } else if ("加班申请".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_work_overtime_apply);
        } else if ("加班报告".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_work_overtime_report);
        } else if ("外出加班".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_work_overtime_out);
        } else if ("工资".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_salary);
        } else if ("日清洁".equals(item)) {
            // "日清洁" and "日保洁" differ by one character and map to different drawables,
            // hr_menu_daily_clean and hr_menu_daily_protect.
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_daily_clean);
        } else if ("日保洁".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_daily_protect);
        } else if ("月清洁".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_month_clean);
        } else if ("客户印象".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_customer_impression);
        } else if ("日消耗".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_daily_consume);

        } else if ("消耗明细".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_consume_detail);

        } else if ("补录".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_make_up_record);

        } else if ("入库".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_in_stock);

        } else if ("库存".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_stock);

        } else if ("报修".equals(item)) {
            // "报修" and "报销" likewise differ by one character: the first shows
            // hr_menu_report_repair and the second hr_menu_reimbursement.
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_report_repair);

        } else if ("报销".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_reimbursement);

        } else if ("奖惩".equals(item)) {
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_reward_punishment);

        } else if ("通告".equals(item)) {
            // This branch and the fallback set the same drawable, so removing it would not change
            // what is drawn.
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_notice);

        } else {
            // Any other label, including an empty or null one, ends here and shows hr_menu_notice,
            // so a new menu entry needs its own branch to get a distinct icon.
            helper.setImageResource(R.id.ivImg, R.drawable.hr_menu_notice);

        }
    }
}
