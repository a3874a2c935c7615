/*
 * Covers the monthly rest-plan (排休) screens. A leader creates a plan, a supervisor edits it, a
 * director audits it, and the leader reads it back. It also checks retry after failed loads,
 * paging the list, and keeping state across recreate. tick maps a day of the month to its cell in
 * the calendar grid, which begins with blank cells before day 1. Plans are read from and seeded
 * into the kaoqin restPlans records.
 */
package com.ralrobex.activity.business.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.util.CalendarUtils;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.YearMonth;

public class RestPlanTest extends KaoqinTestBase {

    private JSONObject plan() {
        // Index 0 of restPlans is the plan each test creates or seeds.
        return stored("restPlans").getJSONObject(0);
    }

    /** Ticks the person at index on day of the shown month in the calendar page of screen. */
    private static void tick(AddRestPlanActivity screen, int day, int person) {
        YearMonth month = YearMonth.parse(screen.getMonth());
        // blanks counts the cells before day 1. For example, a value of 4 gives 3 blanks, so day 5
        // is cell 3 + 5 - 1 = 7.
        int blanks = CalendarUtils.getPrevMonthLastWeekday(month.getYear(), month.getMonthValue()) - 1;
        row(screen.findViewById(R.id.recycleview), blanks + day - 1).performClick();
        // The person at index is then ticked in the people grid shown for the tapped day.
        row(screen.findViewById(R.id.check_person_view), person).findViewById(R.id.ll_item_check_person).performClick();
    }

    /** The adapter of the people grid of screen's calendar page, once the page shows one. */
    private static RecyclerView.Adapter<?> people(Activity screen) {
        RecyclerView grid = screen.findViewById(R.id.check_person_view);
        // Returns null until the calendar page and its grid exist, so callers can wait on it.
        return grid == null ? null : grid.getAdapter();
    }

    @Test
    public void leaderPlansSupervisorEditsDirectorAudits() {
        AddRestPlanActivity create = open("leader", AddRestPlanActivity.class);
        waitUntil(() -> people(create) != null);
        create.findViewById(R.id.tv_bt).performClick();
        // Saving with nothing ticked is refused before any edit.
        waitForToast("您还没有对排休表进行编辑");
        tick(create, 5, 0);
        create.findViewById(R.id.tv_bt).performClick();
        waitForToast("数据提交成功");
        assertTrue(create.isFinishing());
        // Per group, here key "1", the plan stores a list of days with the ids ticked on each;
        // ticking person 0 on day 5 gives 101.
        assertEquals(JSON.parseArray("[{day:5,employeeIdList:[{id:101}]}]"), plan().getJSONObject("groups").getJSONArray("1"));

        RestListActivity list = open("supervisor", RestListActivity.class);
        View planRow = row(list.findViewById(R.id.recyclerView), 0);
        assertEquals("项目名称：阳光花园项目", ((TextView) planRow.findViewById(R.id.tv_item_project_name)).getText().toString());
        // Tapping the row's status text, not the row, opens the plan for editing.
        planRow.findViewById(R.id.tv_item_status).performClick();
        AddRestPlanActivity edit = follow(list, AddRestPlanActivity.class);
        waitUntil(() -> edit.findViewById(R.id.check_person_view) != null
                && ((RecyclerView) edit.findViewById(R.id.check_person_view)).getAdapter() != null);
        // Ticking person 1 on the same day adds 102 after 101 instead of replacing it.
        tick(edit, 5, 1);
        edit.findViewById(R.id.tv_bt).performClick();
        waitForToast("数据提交成功");
        assertEquals(JSON.parseArray("[{day:5,employeeIdList:[{id:101},{id:102}]}]"), plan().getJSONObject("groups").getJSONArray("1"));

        RestListActivity audit = open("director", RestListActivity.class);
        row(audit.findViewById(R.id.recyclerView), 0).performClick();
        RestPlanDetailActivity detail = follow(audit, RestPlanDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.bt_commit).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.bt_commit).performClick();
        AuditDialog.dialog.findViewById(2131230934).performClick();
        waitForToast("审核提交成功");
        // Status 2 follows the director's audit.
        assertEquals(2, plan().getIntValue("status"));

        RestListActivity own = open("leader", RestListActivity.class);
        row(own.findViewById(R.id.recyclerView), 0).performClick();
        RestPlanDetailActivity leaderDetail = follow(own, RestPlanDetailActivity.class);
        waitUntil(() -> leaderDetail.findViewById(R.id.check_person_view) != null);
        YearMonth month = YearMonth.of(plan().getIntValue("year"), plan().getIntValue("month"));
        // This uses the same blank count as tick, but from the plan's stored year and month; cell
        // blanks + 4 is day 5.
        int blanks = CalendarUtils.getPrevMonthLastWeekday(month.getYear(), month.getMonthValue()) - 1;
        row(leaderDetail.findViewById(R.id.recycleview), blanks + 4).performClick();
        // Both people ticked on day 5 are listed.
        assertEquals(2, ((RecyclerView) leaderDetail.findViewById(R.id.check_person_view)).getAdapter().getItemCount());
    }

    @Test
    public void editRetryReloadsThePlanNotANewOne() {
        // The edit is opened by id 1 while no such plan is stored, so its load fails and the retry
        // view shows.
        AddRestPlanActivity edit = open("supervisor", AddRestPlanActivity.class, "from", 1, "id", 1L);
        waitUntil(() -> edit.findViewById(R.id.status_icon).isShown());
        // The plan is added only after the failure, so the retry must load it by id, and the month
        // field then shows its year and month.
        stored("restPlans").add(JSON.parseObject("{id:1,projectId:1,year:2024,month:5,status:3,groups:{}}"));
        edit.findViewById(R.id.status_icon).performClick();
        waitUntil(() -> "2024-5".equals(((CommonCheckLayout) edit.findViewById(R.id.clayout_month)).getEditText()));
    }

    @Test
    public void leaderPicksAMonthAndSubmitsBeforeTheRosterLoads() {
        login("leader", "123456");
        JSONObject master = backend.data.getJSONObject("master");
        // put returns the old groups, which are kept for restoring; a string there makes the
        // roster load fail.
        Object groups = master.put("groups", "broken");
        AddRestPlanActivity create = open(AddRestPlanActivity.class);
        waitUntil(() -> create.findViewById(R.id.status_icon).isShown());
        // The save is refused even while the roster has not loaded.
        create.findViewById(R.id.tv_bt).performClick();
        waitForToast("您还没有对排休表进行编辑");
        YearMonth next = YearMonth.now().plusMonths(1);
        create.findViewById(R.id.clayout_month).findViewById(R.id.liner_mask).performClick();
        // The stored plan must take this picked month, not the current one.
        pickDate(next.getYear(), next.getMonthValue(), 1);
        master.put("groups", groups);
        // Restoring groups before the retry lets the roster load so a person can be ticked.
        create.findViewById(R.id.status_icon).performClick();
        waitUntil(() -> people(create) != null);
        tick(create, 3, 0);
        create.findViewById(R.id.tv_bt).performClick();
        waitForToast("数据提交成功");
        assertEquals(next.getMonthValue(), plan().getIntValue("month"));
    }

    @Test
    public void supervisorPagesPastFailedLoadsAndRefreshesARowsStatus() {
        JSONArray plans = stored("restPlans");
        for (int month = 1; month <= 12; month++) {
            // Twelve plans, one for each month of the current year, all with status 1.
            plans.add(JSON.parseObject("{id:" + month + ",projectId:1,year:" + LocalDate.now().getYear() + ",month:" + month
                    + ",status:1,groups:{}}"));
        }
        login("supervisor", "123456");
        JSONObject data = backend.data.getJSONObject("kaoqin");
        data.put("restPlans", "broken");
        RestListActivity list = open(RestListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        pagesPastFailures(rows, list.findViewById(R.id.status_icon), data, "restPlans", plans);

        // Plan 0 is changed behind the list, so only the refresh pull can show 已审核.
        plans.getJSONObject(0).put("status", 2);
        pullAt(rows, true);
        waitUntil(() -> "已审核".equals(text(row(rows, 0), R.id.tv_item_status)));
        row(rows, 0).findViewById(R.id.tv_item_status).performClick();
        // Once the status reads 已审核, tapping it starts no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void planSurvivesRotation() {
        // The controller is built before login but set up after it, so the screen's creation runs
        // with the leader logged in.
        ActivityController<AddRestPlanActivity> create = Robolectric.buildActivity(AddRestPlanActivity.class);
        login("leader", "123456");
        create.setup();
        waitUntil(() -> people(create.get()) != null);
        // recreate rebuilds the activity as on rotation, and create.get() then returns the new
        // instance.
        create.recreate();
        waitUntil(() -> people(create.get()) != null);
        // The two people of the roster are shown again after recreate.
        assertEquals(2, people(create.get()).getItemCount());
    }

    @Test
    public void detailSurvivesRotation() {
        // The seeded plan 1 has employee 101 on day 1 of group 1.
        stored("restPlans").add(JSON.parseObject("{id:1,projectId:1,year:2024,month:5,status:1,groups:{'1':[{day:1,employeeIdList:[{id:101}]}]}}"));
        login("director", "123456");
        // The detail is started with the date and id extras that it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestPlanDetailActivity.class)
                .putExtra("date", "2024-5").putExtra("id", 1L);
        ActivityController<RestPlanDetailActivity> detail = Robolectric.buildActivity(RestPlanDetailActivity.class, intent).setup();
        waitUntil(() -> people(detail.get()) != null);
        detail.recreate();
        // Waits until an employee name from the loaded data is shown again after recreate.
        waitUntil(() -> texts(detail.get()).contains("陈芳"));
    }
}
