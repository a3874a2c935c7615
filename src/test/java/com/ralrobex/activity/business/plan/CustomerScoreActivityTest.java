/*
 * Checks the supervisor's customer impression list and its detail. Each row shows the project, the
 * service, the person in charge, the date and whether the customer has rated it yet, and only
 * rated rows open a detail. The second test clones the first impression into ten older ones so
 * that the list needs more than one page, then leaves paging under failed loads to the shared
 * helper.
 */
package com.ralrobex.activity.business.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CustomerScoreActivityTest extends PlanTestBase {

    private CustomerScoreActivity openList(String account) {
        login(account, "123456");
        CustomerScoreActivity list = open(CustomerScoreActivity.class);
        // The list counts as ready once the newest seeded date shows.
        waitUntil(() -> texts(list).contains("2024-05-25"));
        return list;
    }

    @Test
    public void supervisorReadsTheProjectsImpressions() {
        CustomerScoreActivity list = openList("supervisor");
        assertShows(list, "阳光花园项目\n物业保洁\n负责人：李明\n2024-05-25\n待评价\n阳光花园项目\n物业保洁\n负责人：李明\n2024-05-18\n已评价\n");
        // Another project's impressions are not listed for this supervisor.
        assertFalse(texts(list).contains("滨江写字楼项目"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.getChildAt(0).performClick();
        assertEquals("客户未评价暂时无法查看详情", ShadowToast.getTextOfLatestToast());
        // An unrated row only shows a toast and starts no screen.
        assertNull(shadowOf(list).getNextStartedActivity());

        rows.getChildAt(1).performClick();
        CustomerScoreDetailActivity detail = follow(list, CustomerScoreDetailActivity.class);
        waitUntil(() -> texts(detail).contains("物业王经理"));
        assertShows(detail, "日期\n2024-05-18\n项目名称\n阳光花园项目\n评价人\n物业王经理\n例会召开\n按时召开\n人员配置\n与合同相符\n"
                + "保洁质量\n不符合\n服务态度\n文明端正\n响应速度\n积极响应\n车库角落有积尘\n");
    }

    @Test
    public void aFailedFirstPageLoadsOnPullingUpAndARetryPagesAgain() {
        JSONObject plan = backend.data.getJSONObject("plan");
        JSONArray impressions = plan.getJSONArray("impressions");
        for (int day = 10; day < 20; day++) {
            // Each clone gets its own id and date, so the added records stay distinct from the
            // seed.
            JSONObject older = (JSONObject) impressions.getJSONObject(0).clone();
            older.put("id", day);
            older.put("date", "2024-04-" + day);
            impressions.add(older);
        }
        login("supervisor", "123456");
        pagesAgainAfterFailures(plan, "impressions", CustomerScoreActivity.class, R.id.recyclerView);
    }
}
