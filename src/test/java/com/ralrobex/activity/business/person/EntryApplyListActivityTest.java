package com.ralrobex.activity.business.person;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralrobex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EntryApplyListActivityTest extends PersonTestBase {

    @Test
    public void leaderEditsAPendingReportFromTheList() {
        login("leader", PW);
        EntryApplyListActivity list = start(EntryApplyListActivity.class, "jumpFrom", 1);
        View first = row(list.findViewById(R.id.recycle_entryApplyList), 0);
        assertEquals("入职人员：孙丽", text(first, R.id.tv_employee_name_entry_apply_content));
        assertEquals("待审核", text(first, R.id.tv_status_entry_apply_content));
        first.performClick();

        EntryApplyActivity form = follow(list, EntryApplyActivity.class);
        View card = row(form.findViewById(R.id.recycle_entryPerson), 0);
        waitUntil(() -> "孙丽".equals(text(card, R.id.cl_name)));
        input(card, R.id.cl_phone, "13911112222");
        form.findViewById(R.id.tv_submit).performClick();
        waitForToast("数据提交成功");
        assertEquals("13911112222", record("entryReports", 0).getString("employeePhone"));
        // The kept pictures go back as the stored paths.
        assertEquals("/upload/seed-resume.png", JSON.parseObject(record("entryReports", 0).getString("file")).getString("resume"));
    }

    @Test
    public void directorApprovesAReportFromItsDetail() {
        login("director", PW);
        EntryApplyListActivity list = start(EntryApplyListActivity.class, "jumpFrom", 1);
        row(list.findViewById(R.id.recycle_entryApplyList), 0).performClick();

        EntryApplyDetailActivity detail = follow(list, EntryApplyDetailActivity.class);
        View card = row(detail.findViewById(R.id.recycle_applyDetail), 0);
        assertEquals("孙丽", text(card, R.id.cy_employee_name));
        assertEquals("保洁一组", text(detail, R.id.checkGroup));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());
        detail.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitForToast("审核提交成功");
        assertEquals("2", record("entryReports", 0).getString("status"));
    }
}
