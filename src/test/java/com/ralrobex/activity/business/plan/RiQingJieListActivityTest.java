/*
 * Tests the monthly daily-cleaning list for each role, its read-only detail, the leader's
 * rectification screen, the area adapter, and paging when loads fail. Each open clears the
 * preferences and logs in, waits for the current month to load empty, then picks the seeded month.
 * A rectification hands a result back to the list, which reloads so the report reads 已整改. Paging
 * uses reports cloned into the current month to fill two pages.
 */
package com.ralrobex.activity.business.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.adapter.plan.NoListAdapter;
import com.ralrobex.model.qingjie.NoListModel;
import com.ralrobex.util.prefs.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class RiQingJieListActivityTest extends PlanTestBase {

    /** The 日清洁 list of May 2024 for an account. */
    private RiQingJieListActivity openMay(String account) {
        PrefsUtils.clearPrefs(); // as logging out does
        login(account, "123456");
        RiQingJieListActivity list = open(RiQingJieListActivity.class, "type", 0);
        // The current month is expected to be empty. Waiting for it makes the first load finish
        // before the month changes.
        waitUntil(() -> texts(list).contains("暂无数据"));
        list.findViewById(R.id.text_date).performClick();
        pickDate(2024, 5, 1);
        waitUntil(() -> texts(list).contains("2024-05-20"));
        return list;
    }

    /**
     * Uses the child index rather than the adapter position, so it only works for rows laid out on
     * screen.
     */
    private static View row(RiQingJieListActivity list, int index) {
        return ((RecyclerView) list.findViewById(R.id.recycler)).getChildAt(index);
    }

    @Test
    public void eachRoleListsTheMonthAndOpensOneReportReadOnly() {
        RiQingJieListActivity list = openMay("leader");
        assertShows(list, "日清洁汇报列表\n2024-05\n");
        assertShows(list, "阳光花园项目\n项目主管：李明\n2024-05-21\n完成\n阳光花园项目\n项目主管：李明\n2024-05-20\n未完成\n整改\n");
        row(list, 1).performClick();
        RiQingJieDetailActivity detail = follow(list, RiQingJieDetailActivity.class);
        waitUntil(() -> texts(detail).contains("玻璃清洁剂用完"));
        assertShows(detail, "日清洁详情\n");
        assertShows(detail, "保洁一组\n状态\n未完成\n");
        assertShows(detail, "两组完成日清洁，一组玻璃门未擦\n");
        assertShows(detail, "请尽快补做\n");
        // A report opened from the list is read-only, so the action layout stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.action_layout).getVisibility());

        // Each of the other roles sees the unfinished report. list keeps the director's list for
        // the steps below, where row 0 opens the summary with group tabs.
        for (String account : new String[]{"supervisor", "director"}) {
            list = openMay(account);
            assertShows(list, "阳光花园项目\n项目主管：李明\n2024-05-20\n未完成\n");
        }
        row(list, 0).performClick();
        RiQingJieDetailActivity summary = follow(list, RiQingJieDetailActivity.class);
        waitUntil(() -> texts(summary).contains("保洁二组"));
        assertShows(summary, "全部\n保洁一组\n保洁二组\n");
        assertShows(summary, "两组完成日清洁，一组玻璃门未擦\n");
    }

    @Test
    public void leaderRectifiesAnUnfinishedReport() {
        RiQingJieListActivity list = openMay("leader");
        row(list, 1).findViewById(R.id.tv_complete).performClick();
        // peek leaves the intent in place for follow. It is kept so the report's result can be
        // handed back to the list later.
        Intent started = shadowOf(list).peekNextStartedActivity();
        RiQingJieReportActivity report = follow(list, RiQingJieReportActivity.class);
        waitUntil(() -> texts(report).contains("玻璃清洁剂用完"));
        assertShows(report, "一号楼大堂\n陈芳\n1.\n玻璃门   擦拭--一号楼（1次/日）\n");
        report.findViewById(R.id.btn_submit).performClick();
        // The start time is the first thing checked.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        pick(report, R.id.item_start_time, 9, 0);
        pick(report, R.id.item_end_time, 10, 30);
        // A start later than the chosen end is refused and the 9:00 start stays. The duration is
        // therefore 9:00 to 10:30, which is 1小时30分钟.
        pick(report, R.id.item_start_time, 11, 0);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertShows(report, "2024-05-21 09:00\n▼\n结束时间\n2024-05-21 10:30\n▼\n整改时长\n1小时30分钟\n");
        report.findViewById(R.id.btn_submit).performClick();
        waitForToast("整改提交成功");
        assertTrue(report.isFinishing());
        JSONObject rectify = backend.data.getJSONObject("plan").getJSONArray("rectifies").getJSONObject(0);
        // The stored rectification is compared as a whole string, so any extra, missing or
        // reordered field fails the check.
        assertEquals("{\"id\":1,\"reType\":\"1\",\"reportId\":\"1\",\"remark\":\"陈芳\",\"riqi\":\"2024-05-20\",\"proId\":\"1\","
                + "\"startTimeStr\":\"2024-05-21 09:00\",\"endTimeStr\":\"2024-05-21 10:30\",\"diffTimeStr\":\"1小时30分钟\"}", rectify.toJSONString());

        // The report's result is delivered by hand. The list then reloads and shows the report as
        // rectified with no 整改 button.
        shadowOf(list).receiveResult(started, shadowOf(report).getResultCode(), null);
        waitUntil(() -> texts(list).contains("2024-05-20\n已整改\n"));
        assertFalse(texts(list).contains("\n整改\n"));
    }

    @Test
    public void recycledAreaRowsShowOnlyTheirOwnItems() {
        List<NoListModel> areas = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            NoListModel area = new NoListModel();
            // Every third area has one child item and the others have none. A recycled row must
            // therefore drop the previous area's items.
            if (i % 3 == 0) {
                area.setChild(new ArrayList<>());
                area.getChild().add(new NoListModel());
            }
            areas.add(area);
        }
        RecyclerView list = shortList();
        list.setAdapter(new NoListAdapter(list.getContext(), areas));
        scrollThrough(list, (row, position) -> {
            RecyclerView.Adapter<?> items = ((RecyclerView) row.findViewById(R.id.recycler_view)).getAdapter();
            // An area with no items may leave the inner adapter unset, and that counts as zero.
            assertEquals(position % 3 == 0 ? 1 : 0, items == null ? 0 : items.getItemCount());
        });
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        JSONObject plan = backend.data.getJSONObject("plan");
        JSONArray reports = plan.getJSONArray("reports");
        // Twelve clones are dated in the current month, on days 10 to 21, which makes two pages:
        // 10 rows, then 2.
        for (int day = 10; day < 22; day++) {
            JSONObject report = (JSONObject) reports.getJSONObject(0).clone();
            report.put("id", 100 + day);
            report.put("riqi", YearMonth.now() + "-" + day);
            reports.add(report);
        }
        PrefsUtils.clearPrefs();
        login("leader", "123456");
        // The first page fails; pulling up loads it.
        plan.put("reports", "broken");
        RiQingJieListActivity list = open(RiQingJieListActivity.class, "type", 0);
        waitUntil(() -> texts(list).contains("点击重试"));
        plan.put("reports", reports);
        RecyclerView rows = list.findViewById(R.id.recycler);
        pullAt(rows, false);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        pullAt(rows, false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);

        // A rectification reloads page 1; page 2 then fails once and is asked for again.
        rows.scrollToPosition(0);
        row(list, 0).findViewById(R.id.tv_complete).performClick();
        // Result code 3 from the rectification screen makes the list reload page 1, which drops it
        // back to 10 rows.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 3, null);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        plan.put("reports", "broken");
        // Page 2 fails here. The next pull must ask for page 2 again and end at 12 rows.
        pullAt(rows, false);
        waitUntil(() -> texts(list).contains("点击重试"));
        plan.put("reports", reports);
        pullAt(rows, false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
    }

    /**
     * Each pick taps the row and then answers the date dialog and the time dialog, in that order.
     */
    private static void pick(RiQingJieReportActivity report, int item, int hour, int minute) {
        report.findViewById(item).findViewById(R.id.liner_mask).performClick();
        pickDate(2024, 5, 21);
        pickTime(hour, minute);
    }
}
