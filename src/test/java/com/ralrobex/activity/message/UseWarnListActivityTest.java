/*
 * Tests the use-warning list, which flags a material taken again at a project sooner than its base
 * number of days. Consumption orders go straight into the backend's `wuliao.consumes` with their
 * dates and lines; the list shows each flagged take with its count, date, base and actual days, or
 * a tip when nothing is flagged.
 */
package com.ralrobex.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.HubTestBase;
import com.ralrobex.R;

import org.junit.Test;

public class UseWarnListActivityTest extends HubTestBase {

    @Test
    public void supervisorSeesMaterialsConsumedAgainBeforeTheirDuration() {
        JSONArray consumes = backend.data.getJSONObject("wuliao").getJSONArray("consumes");
        // Material 2 is taken on 05-01 and again on 05-04, 3 days apart against a base of 7, so
        // the second take is flagged; material 1's takes on 05-01 and 05-20 are not.
        consumes.add(JSON.parseObject("{id:1,projectId:1,distributionTime:'2024-05-01',sonList:[{matterId:2,number:4},{matterId:1,number:2}]}"));
        consumes.add(JSON.parseObject("{id:2,projectId:1,distributionTime:'2024-05-04',sonList:[{matterId:2,number:5}]}"));
        consumes.add(JSON.parseObject("{id:3,projectId:1,distributionTime:'2024-05-20',sonList:[{matterId:1,number:3}]}"));
        login("supervisor", "123456");
        UseWarnListActivity list = open(UseWarnListActivity.class);
        waitUntil(() -> texts(list).contains("小卷纸"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The row shows the second take, 5 on 2024-05-04, with the 3 days actually used set
        // against the 7-day base.
        assertEquals("小卷纸（2）\n规格：10卷/提　单位：提\n领用数量：5\n领用时间：2024-05-04\n基数：7天\n实际使用：3天\n",
                texts(rows.getChildAt(0)));
        pull(list.findViewById(R.id.refreshLayout), false);
        // With one flagged row the pull-up finds no more, and the loading text must be gone
        // afterwards.
        waitForToast("没有更多数据了");
        assertFalse(texts(list).contains("正在加载…"));
    }

    @Test
    public void withoutAnomaliesTheTipShows() {
        login("supervisor", "123456");
        UseWarnListActivity list = open(UseWarnListActivity.class);
        String tip = list.getString(R.string.no_warn_tips);
        // With no orders stored nothing is flagged, so the tip string shows instead of rows.
        waitUntil(() -> texts(list).contains(tip));
    }

    @Test
    public void aLoadMoreAfterAFailedFirstLoadShowsTheFirstPage() {
        JSONObject wuliao = backend.data.getJSONObject("wuliao");
        JSONArray consumes = wuliao.getJSONArray("consumes");
        // Small rolls handed out on 13 days running: each after the first is an anomaly.
        for (int day = 1; day <= 13; day++) {
            consumes.add(JSON.parseObject(String.format("{id:%d,projectId:1,distributionTime:'2024-05-%02d',sonList:[{matterId:2,number:1}]}", day, day)));
        }
        login("supervisor", "123456");
        // Thirteen daily takes give 12 flagged ones; the first load fails here, and the pull-up
        // after the restore must bring the first page of 10.
        wuliao.put("consumes", "broken");
        UseWarnListActivity list = open(UseWarnListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        View refresh = list.findViewById(R.id.refreshLayout);
        waitUntil(() -> texts(list).contains("点击重试"));
        wuliao.put("consumes", consumes);
        pull(refresh, false);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(10, rows.getAdapter().getItemCount());
    }
}
