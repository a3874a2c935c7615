/*
 * Drives the overtime (加班) screens through three flows: applications (jumpFrom 0), reports on an
 * application (1), and outside overtime (2). It fills forms, has the director approve, has the
 * leader edit, checks form validation and pages the list. tap, choose, enter and fill work the
 * shared form rows by id. choose waits for a new AlertDialog before picking, so each pick lands in
 * the list the tap just opened. Results are checked in the kaoqin records stored by the backend.
 */
package com.ralrobex.activity.business.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class OvertimeTest extends KaoqinTestBase {

    private static void tap(View form, int row) {
        // The tap goes to the row's liner_mask child, which is what opens that row's picker.
        form.findViewById(row).findViewById(R.id.liner_mask).performClick();
    }

    private static void enter(View form, int row, String text) {
        ((CommonCheckLayout) form.findViewById(row)).getInputView().setText(text);
    }

    /** Taps the row and picks the option at index from the list it opens. */
    private static void choose(View form, int row, int index) {
        // The dialog shown before the tap is kept so the wait can tell a newly opened list from
        // one left over from an earlier pick.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(form, row);
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        pickOption(index);
    }

    /** Picks the first type, form and working system. */
    private static void options(Activity screen) {
        View form = screen.findViewById(android.R.id.content);
        choose(form, R.id.type_layout, 0);
        choose(form, R.id.format_layout, 0);
        choose(form, R.id.system_layout, 0);
    }

    /** Picks today for the date rows, enters hours and explain and sends. */
    private static void fill(Activity screen, String hours, String explain, int... dateRows) {
        View form = screen.findViewById(android.R.id.content);
        LocalDate today = LocalDate.now();
        // Each date row given is set to today. The application passes both start and end rows,
        // while outside overtime passes only the start row.
        for (int row : dateRows) {
            tap(form, row);
            pickDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        }
        enter(form, R.id.duration_layout, hours);
        enter(form, R.id.explain_layout, explain);
        // ecb_confirm sends the form; callers then wait for the screen to finish or for a toast.
        form.findViewById(R.id.ecb_confirm).performClick();
    }

    /** Picks the person at index of the first page (who must be name), the first 去向 project, options, and sends. */
    private static void fileOutside(JiaBanActivity screen, int person, String name, String explain) {
        View page = screen.findViewById(R.id.content_pager);
        // The name is checked first, so a change in row order fails here rather than filing for
        // the wrong person.
        assertEquals(name, ((TextView) row(page.findViewById(R.id.person_rv), person).findViewById(R.id.tv_item_name)).getText().toString());
        row(page.findViewById(R.id.person_rv), person).findViewById(R.id.ll_item_check_person).performClick();
        choose(page, R.id.project_layout, 0);
        options(screen);
        // Outside overtime is filed as 4 hours with only a plan start date.
        fill(screen, "4", explain, R.id.plan_start_layout);
        waitUntil(screen::isFinishing);
        // The success toast is read only after the screen is finishing, once the send has
        // completed.
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaderAppliesAndDirectorApproves() {
        JiaBanActivity apply = open("leader", JiaBanActivity.class, "jumpFrom", 0);
        // The people list is waited for because row 0 is looked up next and would not exist before
        // the page loads.
        waitUntil(() -> apply.findViewById(R.id.person_rv) != null);
        row(apply.findViewById(R.id.person_rv), 0);
        options(apply);
        fill(apply, "2", "商场活动", R.id.plan_start_layout, R.id.plan_over_layout);
        waitUntil(apply::isFinishing);
        // Index 1 is the new application, behind the one already stored at index 0.
        JSONObject stored = stored("applications").getJSONObject(1);
        // The five fields are joined by spaces so one comparison covers them; status is 1 before
        // the audit and must become 2 after it.
        assertEquals("101 11 A 2 1", stored.getString("employeeId") + " " + stored.getString("formId") + " "
                + stored.getString("workingSystem") + " " + stored.getString("langTime") + " " + stored.getString("status"));

        // open with a user resets the role and logs in as the director before the list starts.
        JiaBanListActivity list = open("director", JiaBanListActivity.class, "jumpFrom", 0);
        row(list.findViewById(R.id.recycler_view), 0).performClick();
        JiaBanDetailActivity detail = follow(list, JiaBanDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.btn_submit).isShown());
        // The detail's document number must match the number stored with the new application.
        assertEquals(stored.getString("documentNo") + " 陈芳 工作日加班", text(detail, R.id.documentNo) + " "
                + text(detail, R.id.employeeName) + " " + text(detail, R.id.typeName));
        detail.findViewById(R.id.btn_submit).performClick();
        // Confirms in the audit dialog through the view with this id.
        AuditDialog.dialog.findViewById(2131230934).performClick();
        waitForToast("审核提交成功");
        // This reads the same object fetched before the audit, so it relies on the audit changing
        // that stored record in place.
        assertEquals("2", stored.getString("status"));
    }

    @Test
    public void reportOnApplicationThenOutsideOvertimeEditedByLeader() {
        // Application 0 gets a blank langTime and a plan end time before the report screen loads
        // it.
        JSONObject application = stored("applications").getJSONObject(0);
        application.put("langTime", "");
        application.put("planEndTime", "2024-05-11");
        JiaBanActivity report = open("leader", JiaBanActivity.class, "jumpFrom", 1);
        // The screen's requests are answered before its document list is opened.
        waitForReplies();
        // cl_document serves both as the container that is searched and as the row that is tapped.
        choose(report.findViewById(R.id.cl_document), R.id.cl_document, 0);
        View form = report.findViewById(R.id.fragment_container);
        waitUntil(() -> form.findViewById(R.id.duration_layout) != null);
        assertEquals("刘洋 24小时", text(form, R.id.employee_layout) + " " + text(form, R.id.duration_layout));
        form.findViewById(R.id.ecb_confirm).performClick();
        waitUntil(report::isFinishing);
        assertEquals("JB20240509001", stored("reports").getJSONObject(0).getString("documentNo"));
        assertTrue(application.getBooleanValue("reported"));

        // The director files outside overtime first, after picking the second project in
        // cl_project.
        JiaBanActivity outside = open("director", JiaBanActivity.class, "jumpFrom", 2);
        waitUntil(() -> outside.findViewById(R.id.person_rv) != null);
        choose(outside.findViewById(android.R.id.content), R.id.cl_project, 1);
        fileOutside(outside, 0, "吴刚", "支援阳光");
        action(outside, R.id.title_bar);
        // The title bar action leads to the outside-overtime list, where the new entry must
        // appear.
        JiaBanListActivity directorList = follow(outside, JiaBanListActivity.class);
        waitUntil(() -> texts(directorList).contains("吴刚"));

        // No user is given, so the director stays logged in for a second filing.
        JiaBanActivity back = open(JiaBanActivity.class, "jumpFrom", 2);
        waitUntil(() -> back.findViewById(R.id.person_rv) != null);
        choose(back.findViewById(android.R.id.content), R.id.cl_project, 1);
        // Choosing index 1 and then index 0 checks that the screen accepts a second change of
        // project.
        choose(back.findViewById(android.R.id.content), R.id.cl_project, 0);
        fileOutside(back, 1, "刘洋", "支援滨江");
        // Index 2 is this trip; the report and the director's first outside filing were stored at
        // indexes 0 and 1.
        JSONObject trip = stored("reports").getJSONObject(2);
        assertEquals("false 1 2 3", trip.getString("nature") + " " + trip.getString("projectId") + " "
                + trip.getString("goProjectId") + " " + trip.getString("typeId"));

        JiaBanListActivity list = open("leader", JiaBanListActivity.class, "jumpFrom", 2);
        row(list.findViewById(R.id.recycler_view), 0).performClick();
        JiaBanActivity edit = follow(list, JiaBanActivity.class);
        waitUntil(() -> edit.findViewById(R.id.explain_layout) != null);
        assertEquals("滨江写字楼项目", text(edit, R.id.project_layout));
        enter(edit.findViewById(R.id.fragment_container), R.id.explain_layout, "支援两天");
        edit.findViewById(R.id.ecb_confirm).performClick();
        waitUntil(edit::isFinishing);
        // The size stays 3, so saving the edit updates the trip in place instead of adding a
        // report.
        assertEquals("支援两天 3", trip.getString("explain") + " " + stored("reports").size());
    }

    @Test
    public void formChecksThenServerRefusesMissingDuration() {
        JiaBanActivity apply = open("supervisor", JiaBanActivity.class, "jumpFrom", 0);
        waitUntil(() -> apply.findViewById(R.id.person_rv) != null);
        // Row 0 is only looked up, so the form has loaded before the first send.
        row(apply.findViewById(R.id.person_rv), 0);
        apply.findViewById(R.id.ecb_confirm).performClick();
        // An empty send is refused for the type first; once the options are picked, the next
        // refusal is for the start time.
        assertEquals("请选择加班类型", ShadowToast.getTextOfLatestToast());
        options(apply);
        apply.findViewById(R.id.ecb_confirm).performClick();
        assertEquals("请选择计划开始时间", ShadowToast.getTextOfLatestToast());
        fill(apply, "", "周末保洁", R.id.plan_start_layout, R.id.plan_over_layout);
        // With every local check passed and hours left empty, the refusal comes back as a later
        // toast, so it is waited for rather than read at once.
        waitForToast("请输入加班时长");
    }

    @Test
    public void directorPagesPastFailedLoadsAndAfterAnAudit() {
        JSONArray applications = stored("applications");
        // Eleven clones of application 0 with ids 2 to 12 make twelve in all, which is enough for
        // a second page after the first 10.
        for (int id = 2; id <= 12; id++) {
            applications.add(((JSONObject) applications.getJSONObject(0).clone()).fluentPut("id", id));
        }
        login("director", "123456");
        JSONObject data = backend.data.getJSONObject("kaoqin");
        // put returns the previous value, so types keeps the real overtime types to restore later;
        // a string there is what makes the list's load fail.
        Object types = data.put("overtimeTypes", "broken");
        JiaBanListActivity list = open(JiaBanListActivity.class, "jumpFrom", 0);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        View retry = list.findViewById(R.id.status_icon);
        pagesPastFailures(rows, retry, data, "overtimeTypes", types);

        rows.scrollToPosition(0);
        row(rows, 0).performClick();
        // The started detail's result is handed back with code 2 and no data, after which the list
        // reloads to its first page of 10.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 2, null);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // A pull-up after that reload brings the last 2 rows.
        pullAt(rows, false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);

        // With no applications left, a refresh pull shows the retry view and clears every row.
        applications.clear();
        pullAt(rows, true);
        waitUntil(retry::isShown);
        waitUntil(() -> rows.getChildCount() == 0);
    }
}
