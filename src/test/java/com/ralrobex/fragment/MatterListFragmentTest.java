/*
 * Tests the materials page, the pager's third page. For the director it lists stock below its
 * warning value and reloads when a project is picked. A load more after a failed first load must
 * still show the first page of ten rows. Pages that were detached and attached again must still
 * follow a role change.
 */
package com.ralrobex.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.HubTestBase;
import com.ralrobex.R;
import com.ralrobex.activity.MainActivity;

import org.junit.Test;

public class MatterListFragmentTest extends HubTestBase {

    @Test
    public void directorPicksAProjectAndSeesItsMaterialsBelowTheirWarningValue() {
        MainActivity main = login("director", "123456");
        main.findViewById(R.id.tab_matter).performClick();
        View stock = page(main, 2);
        waitUntil(() -> texts(stock).contains("小卷纸"));
        RecyclerView rows = stock.findViewById(R.id.recyclerView);
        // Only one material is below its warning value here: a stock of 3 against a warning value
        // of 6.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("小卷纸\n规格：10卷/提\n基数：7天\n单位：提\n库存：3\n预警值：6\n", texts(rows.getChildAt(0)));
        stock.findViewById(R.id.liner_mask).performClick();
        // The second project holds no low stock, so the empty message shows, and the project field
        // names the picked project.
        pickOption(1);
        waitUntil(() -> texts(stock).contains("未查询到相关数据~"));
        assertEquals("滨江写字楼项目", ((com.ralrobex.view.home.CommonCheckLayout) stock.findViewById(R.id.uclt_project_select)).getEditText());
    }

    @Test
    public void aLoadMoreAfterAFailedFirstLoadShowsTheFirstPage() {
        JSONObject wuliao = backend.data.getJSONObject("wuliao");
        // Eleven more rows for project 1, each with stock 1 against a warning value of 6, push the
        // list past one page.
        for (int i = 0; i < 11; i++) {
            wuliao.getJSONArray("stock").add(JSON.parseObject("{projectId:1,matterId:2,stock:1,warningNumber:6}"));
        }
        // A string in place of the stock array makes the stock request fail until the saved array
        // is put back.
        Object saved = wuliao.put("stock", "broken");
        MainActivity main = login("supervisor", "123456");
        View stock = page(main, 2);
        RecyclerView rows = stock.findViewById(R.id.recyclerView);
        View refresh = stock.findViewById(R.id.refreshLayout);
        waitUntil(() -> texts(stock).contains("点击重试"));
        wuliao.put("stock", saved);
        // With nothing loaded yet, a load more must bring page one, which holds ten of the rows,
        // not a later page.
        pull(refresh, false);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void reattachedPagesStillFollowRoleChanges() {
        MainActivity main = login("manager", "123456");
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Detaching and attaching the home and stock pages recreates their views, and the role
        // switch afterwards must still reach the new views.
        for (int tab : new int[]{0, 2}) {
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        }
        waitUntil(() -> texts(page(main, 0)).contains("消耗异常") && texts(page(main, 2)).contains("小卷纸"));
        waitForReplies();
        page(main, 1).findViewById(R.id.layoutRole).performClick();
        pickOption(1);
        waitUntil(() -> texts(page(main, 0)).contains("打卡提醒") && texts(page(main, 2)).contains("当前角色没有权限查看"));
    }
}
