/*
 * Exercises the salary screens under Robolectric. A project list has a pager whose page 0 holds
 * paid sheets and page 1 holds unpaid ones, and a person screen breaks one project down by
 * employee. The tests cover each role's view, filtering paid sheets by month, loading more pages
 * after failed loads, and keeping state across activity recreation. The helpers page and firstRow
 * wait for the pager to hold the wanted page before reading its list, so every test reads rows the
 * same way.
 */
package com.ralrobex.activity.business.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

public class WagesTest extends KaoqinTestBase {

    /** The page at index of screen's pager, once the pager holds it. */
    private static View page(Activity screen, int pager, int page) {
        ViewGroup pages = screen.findViewById(pager);
        // ViewGroup.getChildAt returns null for an index past the last child, so this waits for
        // the count to pass the index: page 1 needs at least two children.
        waitUntil(() -> pages.getChildCount() > page);
        return pages.getChildAt(page);
    }

    /** The first row of the list in the page at index of screen's pager. */
    private static View firstRow(Activity screen, int pager, int page, int list) {
        // Composes page with the base class's row at position 0, so a caller names a pager, a page
        // index and the list id inside that page.
        return row(page(screen, pager, page).findViewById(list), 0);
    }

    @Test
    public void supervisorReadsUnpaidProjectWagesAndEachPerson() {
        // Seeds one report dated today, with status '2' and langTime '4', before the screen opens,
        // so the first load already includes it.
        stored("reports").add(JSON.parseObject("{id:1,status:'2',nature:true,employeeId:101,langTime:'4',workOvertimeTime:'"
                + LocalDate.now() + "'}"));
        SalaryProjectActivity projects = open("supervisor", SalaryProjectActivity.class);
        // The unpaid list sits at pager index 1; directorFindsPaidSheetsByMonth reads paid sheets
        // from index 0.
        View unpaid = firstRow(projects, R.id.viewPager, 1, R.id.recyclerView);
        // Joining the two texts with a space lets one assertion check both the project name and
        // its amount.
        assertEquals("阳光花园项目 13600.00", text(unpaid, R.id.tv_item_project) + " " + text(unpaid, R.id.tv_status));
        unpaid.performClick();
        SalaryPersonActivity people = follow(projects, SalaryPersonActivity.class);
        View person = firstRow(people, R.id.view_pager, 0, R.id.recycleview);
        assertEquals("陈芳 4700.00", text(person, R.id.tv_item_name) + " " + text(person, R.id.tv_item_text_amount));
        // The fourth row of the person's amount list carries its label and its amount in one text
        // view, so both are compared together.
        assertEquals("加班费 100.00", text(row(person.findViewById(R.id.rv_item_amount), 3), R.id.tv_item_text_amount));
    }

    @Test
    public void directorFindsPaidSheetsByMonth() {
        SalaryProjectActivity projects = open("director", SalaryProjectActivity.class);
        // Tapping tvShow raises the date picker. The month picked here is 5, and the row shows it
        // as "2024-5", without a leading zero.
        projects.findViewById(R.id.tvShow).performClick();
        pickDate(2024, 5, 1);
        View paid = firstRow(projects, R.id.viewPager, 0, R.id.recyclerView);
        assertEquals("阳光花园项目 2024-5 13500.00", text(paid, R.id.tv_item_project) + " " + text(paid, R.id.tv_item_date)
                + " " + text(paid, R.id.tv_status));
    }

    @Test
    public void directorPagesUnpaidSheetsPastFailedLoads() {
        // Adds ten projects, ids 3 through 12, to the master data, so the unpaid list has more
        // rows to page through.
        JSONArray projects = backend.data.getJSONObject("master").getJSONArray("projects");
        for (int id = 3; id <= 12; id++) {
            projects.add(JSON.parseObject("{id:" + id + ",projectName:'项目" + id + "'}"));
        }
        login("director", "123456");
        JSONObject data = backend.data.getJSONObject("kaoqin");
        // Map.put returns the previous value. It is kept in paid so the helper can put the real
        // sheets back after the string "broken" has made loads fail.
        Object paid = data.put("paidSheets", "broken");
        SalaryProjectActivity sheets = open(SalaryProjectActivity.class);
        View unpaid = page(sheets, R.id.viewPager, 1);
        RecyclerView rows = unpaid.findViewById(R.id.recyclerView);
        pagesPastFailures(rows, unpaid.findViewById(R.id.status_icon), data, "paidSheets", paid);
    }

    @Test
    public void wagePagesSurviveRotation() {
        login("supervisor", "123456");
        // Built through an ActivityController rather than open, because only a controller can call
        // recreate later.
        ActivityController<SalaryProjectActivity> projects = Robolectric.buildActivity(SalaryProjectActivity.class).setup();
        firstRow(projects.get(), R.id.viewPager, 1, R.id.recyclerView);
        // Waits on page 0's status icon both before and after recreate, so the rebuilt activity
        // must reach the same state on its own.
        waitUntil(() -> page(projects.get(), R.id.viewPager, 0).findViewById(R.id.status_icon).isShown());
        // recreate destroys the activity and builds a new one, so projects.get() returns the new
        // instance from here on.
        projects.recreate();
        waitUntil(() -> page(projects.get(), R.id.viewPager, 0).findViewById(R.id.status_icon).isShown());
        firstRow(projects.get(), R.id.viewPager, 1, R.id.recyclerView).performClick();
        // The person screen is built from the intent the row click started, which gives it a
        // controller that can be recreated as well.
        ActivityController<SalaryPersonActivity> people = Robolectric.buildActivity(SalaryPersonActivity.class,
                shadowOf(projects.get()).getNextStartedActivity()).setup();
        firstRow(people.get(), R.id.view_pager, 0, R.id.recycleview);
        people.recreate();
        // Reads the first person row again from the recreated activity to check that its list
        // reloads the same data.
        assertEquals("陈芳", text(firstRow(people.get(), R.id.view_pager, 0, R.id.recycleview), R.id.tv_item_name));
    }
}
