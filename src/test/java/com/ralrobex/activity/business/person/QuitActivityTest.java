/*
 * Drives the quit form, quit list and quit detail screens under the leader, supervisor and
 * director logins, then checks what they show and what lands in the backend's person data. The
 * tests pair the jumpFrom extra 0 with records under quitApplies and 1 with records under
 * quitReports. Each test logs in, opens a screen, waits for the fields that load after start, taps
 * rows and pickers, commits, and reads the stored record back. The last test swaps the stored
 * array for a string so that loads fail, then restores it so that paging can recover.
 */
package com.ralrobex.activity.business.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QuitActivityTest extends PersonTestBase {

    /**
     * Taps the last cell of a picture grid and then returns a picture to the form. The index is
     * the count minus one, so the grid needs an adapter with at least one cell.
     */
    private static void addPicture(QuitActivity form, int grid) throws Exception {
        RecyclerView list = form.findViewById(grid);
        row(list, list.getAdapter().getItemCount() - 1).performClick();
        returnPicture(form);
    }

    @Test
    public void leaderSubmitsAQuitApplication() throws Exception {
        login("leader", PW);
        QuitActivity form = open(QuitActivity.class, "jumpFrom", 0);
        // The group field fills only after the form's data arrives, so nothing that depends on the
        // group is tapped before this wait.
        waitUntil(() -> "保洁一组".equals(text(form, R.id.common_check_group)));
        tapRow(form, R.id.common_check_date);
        pickDate(2025, 6, 15);
        // Row 1, not row 0, is the employee picked here. Asserting the name first makes a changed
        // list order fail at this step rather than at the money check.
        View liuYang = row(form.findViewById(R.id.recycler_employee), 1);
        assertEquals("刘洋", text(liuYang, R.id.tv_name));
        liuYang.performClick();
        // 4000 a month, 15 of 30 days
        waitUntil(() -> "2000.0".equals(text(form, R.id.common_check_money)));
        tapRow(form, R.id.common_check_reason);
        pickOption(1);
        // Three grids get a picture: wages, quit and agreement. The stored file value keeps the
        // agreement's uploaded path.
        addPicture(form, R.id.report_wages);
        addPicture(form, R.id.report_quit);
        addPicture(form, R.id.agreement_recycler);
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("数据提交成功");

        JSONObject stored = record("quitApplies", 0);
        assertEquals("刘洋", stored.getString("employeeName"));
        assertEquals("家庭原因", stored.getString("quitReasonStr"));
        // file is stored as a JSON string, so it is parsed a second time before the agreement path
        // is read.
        assertTrue(JSON.parseObject(stored.getString("file")).getString("agreement").startsWith("/upload/"));
    }

    @Test
    public void supervisorReportNeedsAPersonAndAReason() {
        login("supervisor", PW);
        QuitActivity form = open(QuitActivity.class, "jumpFrom", 1);
        // Committing with nothing chosen names the missing person first. The reason is only asked
        // for once a person is picked.
        waitUntil(() -> "保洁一组".equals(text(form, R.id.common_check_group)));
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请选择人员");
        row(form.findViewById(R.id.recycler_employee), 0).performClick();
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请选择离职原因");
        // Another group drops the person picked in the first.
        tapRow(form, R.id.common_check_group);
        // Option 1 is another group. Its first employee differs from the one picked before, and
        // the earlier pick no longer counts.
        pickOption(1);
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请选择人员");
        View zhouJing = row(form.findViewById(R.id.recycler_employee), 0);
        assertEquals("周静", text(zhouJing, R.id.tv_name));
        zhouJing.performClick();
        // A report shows the salary figures.
        assertEquals("月薪", text(row(form.findViewById(R.id.salary_list), 0), R.id.tvKey));
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请选择离职原因");
    }

    @Test
    public void leaderEditsAQuitReportFromTheList() throws Exception {
        login("leader", PW);
        QuitListActivity list = open(QuitListActivity.class, "jumpFrom", 1);
        row(list.findViewById(R.id.task_recycler), 0).performClick();
        QuitActivity form = follow(list, QuitActivity.class);
        waitUntil(() -> "刘洋".equals(text(form, R.id.common_check_employee)));
        // Choosing yes makes the exit form required. The commit fails with a toast and shows
        // offer_tip until the agreement grid has a picture.
        form.findViewById(R.id.yes).performClick();
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请输上传入离职表");
        assertTrue(form.findViewById(R.id.offer_tip).isShown());
        addPicture(form, R.id.agreement_recycler);
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("数据提交成功");

        JSONObject stored = record("quitReports", 0);
        assertTrue(stored.getBooleanValue("payStatus"));
        // In a report the seeded wages path stays as it was, while the agreement grid's new
        // picture is stored as entryAndExit.
        assertEquals("/upload/seed-wages.png", JSON.parseObject(stored.getString("file")).getString("wages"));
        assertTrue(JSON.parseObject(stored.getString("file")).getString("entryAndExit").startsWith("/upload/"));
    }

    @Test
    public void directorRejectsAQuitReportFromItsDetail() {
        login("director", PW);
        QuitListActivity list = open(QuitListActivity.class, "jumpFrom", 1);
        row(list.findViewById(R.id.task_recycler), 0).performClick();
        QuitDetailActivity detail = follow(list, QuitDetailActivity.class);
        waitUntil(() -> "刘洋".equals(text(detail, R.id.employee_item)));
        assertEquals("2666.67", text(detail, R.id.settlement_item));
        detail.findViewById(R.id.btn_save).performClick();
        // The dialog's cancel button is the rejecting choice. After it, the stored report's status
        // reads 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        waitForToast("审核提交成功");
        assertEquals("3", record("quitReports", 0).getString("status"));
    }

    @Test
    public void directorsReportListLoadsMoreAfterAFailedStartAndEmptiesOnRefresh() {
        login("director", PW);
        JSONObject person = backend.data.getJSONObject("person");
        // put returns the array it replaces, which is kept for restoring. The string in its place
        // makes the first load fail and show the retry text.
        Object reports = person.put("quitReports", "broken");
        QuitListActivity list = open(QuitListActivity.class, "jumpFrom", 1);
        waitUntil(() -> texts(list).contains("点击重试"));
        RecyclerView rows = list.findViewById(R.id.task_recycler);
        View refresh = list.findViewById(R.id.refresh_layout);
        person.put("quitReports", reports);
        // With the data back, a load-more after the failed start brings in the first page, here
        // one report.
        loadMore(refresh, rows);
        waitUntil(() -> count(rows) == 1);
        // An emptied array followed by a refresh must clear the list, so position 0 then has no
        // view holder.
        person.put("quitReports", new JSONArray());
        refresh(refresh, rows);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) == null);
    }
}
