/*
 * Tests staff entry forms through PersonTestBase helpers. With jumpFrom 0 the form writes an
 * application to entryApplies, and with jumpFrom 1 it writes a report to entryReports, whose
 * checks need a group, clothing size and contract. Other tests edit a pending report from the
 * list, approve a report and an application from their detail screens, and page the director's
 * report list through failed loads and an empty refresh. fillPerson fills the single person card
 * the same way for each form.
 */
package com.ralrobex.activity.business.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EntryApplyActivityTest extends PersonTestBase {

    /** Fills the one person card of the form, with a resume picture. */
    private static void fillPerson(Activity form) throws Exception {
        // The form starts with one person card, row 0 of recycle_entryPerson, and every input
        // below goes into it.
        View card = row(form.findViewById(R.id.recycle_entryPerson), 0);
        input(card, R.id.cl_name, "赵六");
        input(card, R.id.cl_ID, "310101199909091234");
        input(card, R.id.cl_phone, "13900000001");
        tapRow(card, R.id.cl_entry_date);
        pickDate(2025, 7, 1);
        // Clicking the first cell of rv_single and then returnPicture attaches a picture, which is
        // stored under the file field's resume key.
        row(card.findViewById(R.id.rv_single), 0).performClick();
        returnPicture(form);
    }

    @Test
    public void leaderSubmitsAnEntryApplication() throws Exception {
        login("leader", PW);
        // jumpFrom 0 opens the form in application mode, whose submit is read back from
        // entryApplies.
        EntryApplyActivity form = open(EntryApplyActivity.class, "jumpFrom", 0);
        // The project, industry and group rows are filled by the form's own load, so the test
        // waits before reading them.
        waitUntil(() -> "阳光花园项目".equals(text(form, R.id.checkProject)));
        assertEquals("物业保洁", text(form, R.id.checkIndustry));
        assertEquals("保洁一组", text(form, R.id.checkGroup));
        fillPerson(form);
        form.findViewById(R.id.tv_submit).performClick();
        waitForToast("数据提交成功");

        JSONObject stored = record("entryApplies", 0);
        assertEquals("赵六", stored.getString("employeeName"));
        assertEquals("2025-07-01", stored.getString("draftTime"));
        // A leader's application is stored with status "1".
        assertEquals("1", stored.getString("status"));
        assertTrue(JSON.parseObject(stored.getString("file")).getString("resume").startsWith("/upload/"));
    }

    @Test
    public void supervisorPicksAGroupAndTheReportNeedsItsFields() throws Exception {
        login("supervisor", PW);
        EntryApplyActivity form = open(EntryApplyActivity.class, "jumpFrom", 1);
        waitUntil(() -> "阳光花园项目".equals(text(form, R.id.checkProject)));
        // Submitting with no group chosen stops at the group check, before any person field is
        // checked.
        form.findViewById(R.id.tv_submit).performClick();
        waitForToast("请选择小组");
        tapRow(form, R.id.checkGroup);
        // Option 1 of the group picker is the second group, as the next assertion shows.
        pickOption(1);
        assertEquals("保洁二组", text(form, R.id.checkGroup));
        fillPerson(form);
        form.findViewById(R.id.tv_submit).performClick();
        // A report checks more fields than an application. The clothing size fails first, and once
        // it is set the labour contract is checked.
        waitForToast("请输入服装尺寸");
        input(row(form.findViewById(R.id.recycle_entryPerson), 0), R.id.cl_clothing_size, "M");
        form.findViewById(R.id.tv_submit).performClick();
        waitForToast("请上传劳动合同");
        // None of the refused submits adds a report, so the seeded one stays the only one.
        assertEquals(1, backend.data.getJSONObject("person").getJSONArray("entryReports").size());
    }

    @Test
    public void leaderEditsAPendingReportFromTheList() {
        login("leader", PW);
        EntryApplyListActivity list = open(EntryApplyListActivity.class, "jumpFrom", 1);
        View first = row(list.findViewById(R.id.recycle_entryApplyList), 0);
        assertEquals("入职人员：孙丽", text(first, R.id.tv_employee_name_entry_apply_content));
        assertEquals("待审核", text(first, R.id.tv_status_entry_apply_content));
        first.performClick();

        EntryApplyActivity form = follow(list, EntryApplyActivity.class);
        View card = row(form.findViewById(R.id.recycle_entryPerson), 0);
        // The card is filled from the stored report, so the edit waits for its name before
        // changing the phone.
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
        EntryApplyListActivity list = open(EntryApplyListActivity.class, "jumpFrom", 1);
        row(list.findViewById(R.id.recycle_entryApplyList), 0).performClick();

        EntryApplyDetailActivity detail = follow(list, EntryApplyDetailActivity.class);
        View card = row(detail.findViewById(R.id.recycle_applyDetail), 0);
        assertEquals("孙丽", text(card, R.id.cy_employee_name));
        assertEquals("保洁一组", text(detail, R.id.checkGroup));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());
        detail.findViewById(R.id.btn_submit).performClick();
        // ShadowDialog.getLatestDialog finds the confirm dialog that the submit click raised.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitForToast("审核提交成功");
        // Approval changes the report's status to "2".
        assertEquals("2", record("entryReports", 0).getString("status"));
    }

    @Test
    public void directorApprovesAnApplicationFromItsDetail() {
        // Copies the seeded report into the applications under id 9, and the extra passes it as a
        // long, 9L.
        JSONObject apply = ((JSONObject) record("entryReports", 0).clone()).fluentPut("id", 9);
        backend.data.getJSONObject("person").getJSONArray("entryApplies").add(apply);
        login("director", PW);
        EntryApplyDetailActivity detail = open(EntryApplyDetailActivity.class, "jumpFrom", 0, "id", 9L);
        waitUntil(() -> "孙丽".equals(text(row(detail.findViewById(R.id.recycle_applyDetail), 0), R.id.cy_employee_name)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());
        detail.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitForToast("审核提交成功");
        // Reads the very object that was added, so the check holds only if approval updates that
        // stored object itself.
        assertEquals("2", apply.getString("status"));
    }

    @Test
    public void directorsReportListPagesPastFailedLoadsAndEmptiesOnRefresh() {
        JSONObject person = backend.data.getJSONObject("person");
        JSONArray reports = person.getJSONArray("entryReports");
        // Adds ten copies, ids 10 through 19, so the reports number 11: one full page of 10 and
        // one more row.
        for (int id = 10; id < 20; id++) {
            reports.add(((JSONObject) reports.getJSONObject(0).clone()).fluentPut("id", id));
        }
        login("director", PW);
        // Replacing the array with a string makes the first load fail and show the retry text.
        person.put("entryReports", "broken");
        EntryApplyListActivity list = open(EntryApplyListActivity.class, "jumpFrom", 1);
        waitUntil(() -> texts(list).contains("点击重试"));
        RecyclerView rows = list.findViewById(R.id.recycle_entryApplyList);
        View refresh = list.findViewById(R.id.refreshLayout_entryList);
        // A load-more after the failed first load shows the first page.
        person.put("entryReports", reports);
        // The first load-more after the failure loads page one, which is 10 rows.
        loadMore(refresh, rows);
        waitUntil(() -> count(rows) == 10);
        // A failed load-more leaves its page to the next one.
        person.put("entryReports", "broken");
        // This load-more fails, and the next one still brings the 11th row, so the failed page is
        // not skipped.
        loadMore(refresh, rows);
        waitUntil(() -> texts(list).contains("点击重试"));
        person.put("entryReports", reports);
        loadMore(refresh, rows);
        waitUntil(() -> count(rows) == 11);
        // A refresh that finds nothing drops the rows shown.
        person.put("entryReports", new JSONArray());
        refresh(refresh, rows);
        // No view holder at position 0 means the list shows no rows at all.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) == null);
    }
}
