/*
 * Tests the service-evaluation list and its detail as seen by the supervisor, a team leader and
 * the director, using HubTestBase's `open`, `texts` and `row` helpers. Reports sit in the
 * backend's `home.serviceReports`; tests clone the first one under new ids and April dates to
 * force paging, or swap the array for a string to make loading fail. The detail shows an
 * evaluation's groups as ViewPager tabs, each listing its own areas.
 */
package com.ralrobex.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.HubTestBase;
import com.ralrobex.R;
import com.ralrobex.util.prefs.PrefsUtils;

import org.junit.Test;

public class ServiceListActivityTest extends HubTestBase {

    private ServiceListActivity openList(String account) {
        // Prefs are cleared first so nothing kept from an earlier login carries into this account.
        PrefsUtils.clearPrefs();
        login(account, "123456");
        ServiceListActivity list = open(ServiceListActivity.class);
        // The role line of the first row marks that the first load has finished.
        waitUntil(() -> texts(list).contains("项目主管"));
        return list;
    }

    @Test
    public void supervisorPagesTheEvaluationsAndOpensOneWithATabAGroup() {
        JSONArray reports = backend.data.getJSONObject("home").getJSONArray("serviceReports");
        // Ten clones dated 2024-04-10 to 2024-04-19 join the existing reports; the pull-up later
        // reaches 12, so there were two before.
        for (int i = 10; i < 20; i++) {
            JSONObject older = (JSONObject) reports.getJSONObject(0).clone();
            older.put("id", i);
            older.put("riqi", "2024-04-" + i);
            reports.add(older);
        }
        ServiceListActivity list = openList("supervisor");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Rows come newest first: the 2024-05-22 report marked 未完成 leads, then a completed one,
        // ahead of the April clones.
        assertTrue(texts(rows).startsWith("阳光花园项目\n未完成\n项目主管：李明\n2024-05-22\n阳光花园项目\n完成\n"));
        rows.scrollToPosition(9);
        // Idling the main looper lets the scroll settle before the pull-up asks for the next page.
        shadowOf(Looper.getMainLooper()).idle();
        pull(list.findViewById(R.id.refresh_layout), false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);

        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The completed report opens, and its detail carries the date 2024-05-21 and both groups
        // as tabs.
        row(rows, "阳光花园项目\n完成").performClick();
        ServiceDetailActivity detail = follow(list, ServiceDetailActivity.class);
        waitUntil(() -> texts(detail).contains("保洁二组"));
        assertTrue(texts(detail).contains("阳光花园项目\n日期\n2024-05-21\n评价\n大堂干净整洁\n保洁一组\n保洁二组\n"));
        assertTrue(texts(detail).contains("一号楼大堂\n"));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The second tab's page is built only after the looper runs, and it lists 地下车库 for the
        // second group.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(detail).contains("地下车库\n"));
    }

    @Test
    public void leaderSeesOnlyTheLeadersGroup() {
        ServiceListActivity list = openList("leader");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The leader gets one report, whose detail holds only 保洁一组 and its areas, not the other
        // group's 地下车库.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        ServiceDetailActivity detail = follow(list, ServiceDetailActivity.class);
        waitUntil(() -> texts(detail).contains("一号楼大堂"));
        assertTrue(texts(detail).contains("班组\n保洁一组\n"));
        assertTrue(!texts(detail).contains("地下车库"));
    }

    @Test
    public void aFailedRefreshShowsTheRetryViewWhichReloads() {
        ServiceListActivity list = openList("director");
        JSONObject home = backend.data.getJSONObject("home");
        Object reports = home.put("serviceReports", "broken");
        // A pull with true is the pull-down refresh; with the array swapped for a string it fails
        // and the retry text appears.
        pull(list.findViewById(R.id.refresh_layout), true);
        waitUntil(() -> texts(list).contains("点击重试"));
        home.put("serviceReports", reports);
        // Clicking the status icon reloads once the array is back.
        list.findViewById(R.id.status_icon).performClick();
        waitUntil(() -> texts(list).contains("滨江写字楼项目"));
    }

    @Test
    public void aLoadMoreAfterAFailedFirstLoadShowsTheFirstPage() {
        JSONObject home = backend.data.getJSONObject("home");
        JSONArray reports = home.getJSONArray("serviceReports");
        for (int i = 10; i < 20; i++) {
            JSONObject older = (JSONObject) reports.getJSONObject(0).clone();
            older.put("id", i);
            older.put("riqi", "2024-04-" + i);
            reports.add(older);
        }
        login("supervisor", "123456");
        home.put("serviceReports", "broken");
        ServiceListActivity list = open(ServiceListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        View refresh = list.findViewById(R.id.refresh_layout);
        waitUntil(() -> texts(list).contains("点击重试"));
        home.put("serviceReports", reports);
        pull(refresh, false);
        waitUntil(() -> rows.getAdapter() != null);
        // The same 12 reports as the paging test, but after the failed first load the pull-up must
        // bring the first page of 10, not a second page of 2.
        assertEquals(10, rows.getAdapter().getItemCount());
    }
}
