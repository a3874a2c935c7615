/*
 * Covers the stock-in flow: the list of incoming orders with its project and status filters, the
 * receipt detail where received counts are entered, and the stock list by material type. Orders
 * live in the backend's `wuliao.intoStocks`; tests clone its first order to make more, submit
 * receipts through the detail screen, then read the stored sonList lines to see the counts sent.
 * Filters apply only when the search button is pressed, and a search starts the list again from
 * its first page.
 */
package com.ralrobex.activity.business.wuliao;

import static com.ralrobex.activity.business.wuliao.ExpendRecordActivityTest.attachAndSubmit;
import static com.ralrobex.activity.business.wuliao.ExpendRecordActivityTest.tap;
import static com.ralrobex.activity.business.wuliao.ExpendRecordActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WarehouseInActivityTest extends AppTestBase {

    private WarehouseInActivity open() {
        login("supervisor", "123456");
        return Robolectric.buildActivity(WarehouseInActivity.class).setup().get();
    }

    @Test
    public void confirmedReceiptRaisesTheStockAndFiltersAsStocked() throws Exception {
        WarehouseInActivity list = open();
        RecyclerView rows = list.findViewById(R.id.list_view);
        // One incoming order is present, shown as 待确认 until it is received.
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("待确认", text(rows, 0, R.id.status_tv));
        tap(list, R.id.list_view, 0, 0);
        WarehouseInDetailActivity detail = follow(list, WarehouseInDetailActivity.class);
        RecyclerView lines = detail.findViewById(R.id.rc_inDetail_matterList);
        // That order has two lines; only the first count is changed below, so the second is
        // submitted with the value it was shown with, which the assertions expect to be 3.
        waitUntil(() -> lines.getChildCount() == 2);
        ((EditText) lines.getChildAt(0).findViewById(R.id.edit_count)).setText("5");
        attachAndSubmit(detail, R.id.rc_images_receipt, R.id.btn_submit);
        waitForToast("数据提交成功");
        // The receipt is written back into the first order's sonList, line by line in the order
        // shown.
        JSONArray received = backend.data.getJSONObject("wuliao").getJSONArray("intoStocks").getJSONObject(0).getJSONArray("sonList");
        assertEquals(5, received.getJSONObject(0).getLongValue("actualNumber"));
        assertEquals(3, received.getJSONObject(1).getLongValue("actualNumber"));

        list.findViewById(R.id.tv_status).performClick();
        // Option 2 of the status picker selects the rows shown as 已入库; it takes effect only when
        // search is pressed.
        pickOption(2);
        list.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> "已入库".equals(text(rows, 0, R.id.status_tv)));

        WarehouseListActivity stock = Robolectric.buildActivity(WarehouseListActivity.class).setup().get();
        RecyclerView items = stock.findViewById(R.id.rc_infoList_list);
        // The adapter is set only after the reply, hence the null check before counting its three
        // items.
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 3);
        assertEquals("库存：13", text(items, 0, R.id.tv_stock));
        // Tapping the second material type narrows the stock list to a single item.
        tap(stock, R.id.rc_matterType_list, 1, 0);
        waitUntil(() -> items.getChildCount() == 1);
        assertEquals("库存：5", text(items, 0, R.id.tv_stock));
    }

    @Test
    public void searchAfterReachingTheEndPagesAgain() {
        JSONArray orders = backend.data.getJSONObject("wuliao").getJSONArray("intoStocks");
        // Twelve clones with ids 10 to 21 plus the existing order make 13 orders.
        for (int i = 0; i < 12; i++) {
            JSONObject order = (JSONObject) orders.getJSONObject(0).clone();
            order.put("id", 10 + i);
            orders.add(order);
        }
        WarehouseInActivity list = open();
        type(list, R.id.et_project_name, "滨江");
        list.findViewById(R.id.btn_search).performClick();
        // The project search matches none of them, so the empty-state icon shows; the empty search
        // below must then page from the start again even though this one reached the end.
        waitUntil(() -> list.findViewById(R.id.status_icon).getVisibility() == View.VISIBLE);
        type(list, R.id.et_project_name, "");
        list.findViewById(R.id.btn_search).performClick();
        RecyclerView rows = list.findViewById(R.id.list_view);
        // A page holds 10 rows, so 13 orders need a second page of 3.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        // The list is scrolled to its end first so that the pull-up asks for the next page.
        waitUntil(() -> !rows.canScrollVertically(1));
        pull(list.findViewById(R.id.refresh_layout), false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 13);
    }

    @Test
    public void receivedCountsSurviveRowsBoundAgain() throws Exception {
        JSONArray lines = new JSONArray();
        // Seven lines with sonId 11 to 17; matterId follows 1 + i % 4, giving 2, 3, 4, 1, 2, 3, 4,
        // and line i orders i items with nothing received yet.
        for (int i = 1; i <= 7; i++) {
            lines.add(JSON.parseObject("{'sonId':" + (10 + i) + ",'matterId':" + (1 + i % 4) + ",'number':" + i + ",'actualNumber':0}"));
        }
        // The clone keeps the first order's other fields but gets its own id and these lines;
        // `lines` itself is put in, so the assertions below read the same objects the order holds.
        JSONObject order = (JSONObject) backend.data.getJSONObject("wuliao").getJSONArray("intoStocks").getJSONObject(0).clone();
        order.put("id", 20);
        order.put("sonList", lines);
        backend.data.getJSONObject("wuliao").getJSONArray("intoStocks").add(order);
        login("supervisor", "123456");
        WarehouseInDetailActivity detail = open(WarehouseInDetailActivity.class, "id", 20L);
        RecyclerView rows = detail.findViewById(R.id.rc_inDetail_matterList);
        ((EditText) row(rows, 0).findViewById(R.id.edit_count)).setText("9");
        // The rows are bound again, into holders that showed other lines, as when they are recycled.
        rows.getAdapter().notifyDataSetChanged();
        // After the rebinding, row 0 must still show 9 rather than whatever count a reused holder
        // carried.
        assertEquals("9", ((EditText) row(rows, 0).findViewById(R.id.edit_count)).getText().toString());
        attachAndSubmit(detail, R.id.rc_images_receipt, R.id.btn_submit);
        waitForToast("数据提交成功");
        for (int i = 0; i < 7; i++) {
            assertEquals(i == 0 ? 9 : i + 1, lines.getJSONObject(i).getLongValue("actualNumber"));
        }
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadShowsTheRows() {
        JSONObject wuliao = backend.data.getJSONObject("wuliao");
        // The string makes the first load fail; put returns the real array so it can be restored.
        Object orders = wuliao.put("intoStocks", "broken");
        WarehouseInActivity list = open();
        waitForToast("获取数据失败，请重试");
        wuliao.put("intoStocks", orders);
        pull(list.findViewById(R.id.refresh_layout), false);
        RecyclerView rows = list.findViewById(R.id.list_view);
        waitUntil(() -> rows.getChildCount() == 1);
        // Once the pull-up has loaded rows, the status view shown for the failure is gone.
        assertEquals(View.GONE, list.findViewById(R.id.status_root).getVisibility());
    }
}
