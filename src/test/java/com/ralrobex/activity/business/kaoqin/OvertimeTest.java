package com.ralrobex.activity.business.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class OvertimeTest extends KaoqinTestBase {

    private static CommonCheckLayout field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Taps the row and picks the option at index from the list it opens. */
    private static void choose(Activity screen, int id, int index) {
        Dialog before = ShadowDialog.getLatestDialog();
        field(screen, id).findViewById(R.id.liner_mask).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        pickOption(index);
    }

    /** Fills the form of a new record (today, hours) and sends it. */
    private static void submit(Activity screen, String hours, String explain, int... rows) {
        LocalDate today = LocalDate.now();
        for (int row : rows) {
            field(screen, row).findViewById(R.id.liner_mask).performClick();
            pickDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        }
        field(screen, R.id.duration_layout).getmEtInput().setText(hours);
        field(screen, R.id.explain_layout).getmEtInput().setText(explain);
        screen.findViewById(R.id.ecb_confirm).performClick();
    }

    private static void pickTypeFormSystem(Activity screen) {
        choose(screen, R.id.type_layout, 0);
        choose(screen, R.id.format_layout, 0);
        choose(screen, R.id.system_layout, 0);
    }

    @Test
    public void leaderAppliesAndDirectorApproves() {
        JiaBanActivity apply = open("leader", JiaBanActivity.class, "jumpFrom", 0);
        row(apply.findViewById(R.id.person_rv), 0);
        pickTypeFormSystem(apply);
        submit(apply, "2", "商场活动", R.id.plan_start_layout, R.id.plan_over_layout);
        waitUntil(apply::isFinishing);
        JSONObject stored = stored("applications").getJSONObject(1);
        assertEquals("101 11 A 2 1", stored.getString("employeeId") + " " + stored.getString("formId") + " "
                + stored.getString("workingSystem") + " " + stored.getString("langTime") + " " + stored.getString("status"));

        JiaBanListActivity list = open("director", JiaBanListActivity.class, "jumpFrom", 0);
        row(list.findViewById(R.id.recycler_view), 0).performClick();
        JiaBanDetailActivity detail = follow(list, JiaBanDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btn_submit).isShown());
        assertEquals(stored.getString("documentNo") + " 陈芳 工作日加班", field(detail, R.id.documentNo).getEditText() + " "
                + field(detail, R.id.employeeName).getEditText() + " " + field(detail, R.id.typeName).getEditText());
        detail.findViewById(R.id.btn_submit).performClick();
        AuditDialog.dialog.findViewById(2131230934).performClick();
        waitForToast("审核提交成功");
        assertEquals("2", stored.getString("status"));
    }

    @Test
    public void reportOnApplicationThenOutsideOvertimeEditedByLeader() {
        JSONObject application = stored("applications").getJSONObject(0);
        application.put("langTime", "");
        application.put("planEndTime", "2024-05-11");
        JiaBanActivity report = open("leader", JiaBanActivity.class, "jumpFrom", 1);
        choose(report, R.id.cl_document, 0);
        View form = report.findViewById(R.id.fragment_container);
        waitUntil(() -> form.findViewById(R.id.duration_layout) != null);
        assertEquals("24小时", ((CommonCheckLayout) form.findViewById(R.id.duration_layout)).getEditText());
        assertEquals("刘洋", ((CommonCheckLayout) form.findViewById(R.id.employee_layout)).getEditText());
        form.findViewById(R.id.ecb_confirm).performClick();
        waitUntil(report::isFinishing);
        assertEquals("JB20240509001 24小时", stored("reports").getJSONObject(0).getString("documentNo") + " "
                + stored("reports").getJSONObject(0).getString("langTime"));
        assertTrue(application.getBooleanValue("reported"));

        JiaBanActivity outside = open("director", JiaBanActivity.class, "jumpFrom", 2);
        row(outside.findViewById(R.id.person_rv), 0);
        pickTypeFormSystem(outside);
        choose(outside, R.id.project_layout, 0);
        submit(outside, "4", "支援滨江", R.id.plan_start_layout);
        waitUntil(outside::isFinishing);
        JSONObject trip = stored("reports").getJSONObject(1);
        assertEquals("false 1 2 3", trip.getString("nature") + " " + trip.getString("projectId") + " "
                + trip.getString("goProjectId") + " " + trip.getString("typeId"));

        JiaBanListActivity list = open("leader", JiaBanListActivity.class, "jumpFrom", 2);
        row(list.findViewById(R.id.recycler_view), 0).performClick();
        JiaBanActivity edit = follow(list, JiaBanActivity.class);
        waitUntil(() -> field(edit, R.id.explain_layout) != null);
        assertEquals("支援滨江", field(edit, R.id.explain_layout).getEditText());
        assertEquals("滨江写字楼项目", field(edit, R.id.project_layout).getEditText());
        field(edit, R.id.explain_layout).getmEtInput().setText("支援滨江两天");
        edit.findViewById(R.id.ecb_confirm).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("支援滨江两天 2", trip.getString("explain") + " " + stored("reports").size());
    }

    @Test
    public void formChecksThenServerRefusesMissingDuration() {
        JiaBanActivity apply = open("supervisor", JiaBanActivity.class, "jumpFrom", 0);
        row(apply.findViewById(R.id.person_rv), 0);
        apply.findViewById(R.id.ecb_confirm).performClick();
        assertEquals("请选择加班类型", ShadowToast.getTextOfLatestToast());
        pickTypeFormSystem(apply);
        apply.findViewById(R.id.ecb_confirm).performClick();
        assertEquals("请选择计划开始时间", ShadowToast.getTextOfLatestToast());
        submit(apply, "", "", R.id.plan_start_layout, R.id.plan_over_layout);
        assertEquals("请输入加班说明", ShadowToast.getTextOfLatestToast());
        submit(apply, "", "周末保洁");
        waitForToast("请输入加班时长");
        assertEquals(1, stored("applications").size());
    }
}
