package com.ralrobex.activity.business.other;

import static com.ralrobex.activity.business.other.ExpenseApplyActivityTest.titledRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.view.dialog.AuditDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExpenseApplyListActivityTest extends AppTestBase {

    private ExpenseApplyDetailActivity openFirst(String user) {
        login(user, "123456");
        ExpenseApplyListActivity list = Robolectric.buildActivity(ExpenseApplyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("待审核", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_status)).getText().toString());
        rows.getChildAt(0).performClick();
        return follow(list, ExpenseApplyDetailActivity.class);
    }

    /** Adds copies of the first record of holder's array under key, with new ids, up to 12 records. */
    static JSONArray twelve(JSONObject holder, String key) {
        JSONArray records = holder.getJSONArray(key);
        for (int id = 100; records.size() < 12; id++) {
            records.add(((JSONObject) records.getJSONObject(0).clone()).fluentPut("id", id));
        }
        return records;
    }

    /**
     * Opens the list of 12 records while its data is broken and pulls up: page 1 shows. Page 2 fails
     * once and then loads; the retry view that the failure left reloads page 1, and page 2 loads again.
     */
    static void pagesAgainAfterFailures(JSONObject holder, String key, Class<? extends Activity> screen, int listId) {
        Object records = holder.put(key, "broken");
        Activity list = open(screen);
        waitUntil(() -> texts(list).contains("点击重试"));
        holder.put(key, records);
        RecyclerView rows = list.findViewById(listId);
        pullUp(rows);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        holder.put(key, "broken");
        pullUp(rows);
        waitUntil(() -> texts(list).contains("点击重试"));
        holder.put(key, records);
        pullUp(rows);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        list.findViewById(R.id.status_icon).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pullUp(rows);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
    }

    private static void pullUp(RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull((View) rows.getParent(), false);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndARetryPagesAgain() {
        twelve(backend.data.getJSONObject("other"), "baoxiao");
        login("director", "123456");
        pagesAgainAfterFailures(backend.data.getJSONObject("other"), "baoxiao", ExpenseApplyListActivity.class, R.id.recyclerView);
    }

    @Test
    public void directorPassesAClaimAndTheListShowsIt() {
        login("director", "123456");
        ExpenseApplyListActivity list = Robolectric.buildActivity(ExpenseApplyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).peekNextStartedActivityForResult().intent;
        ExpenseApplyDetailActivity detail = follow(list, ExpenseApplyDetailActivity.class);
        assertEquals("陈芳", titledRow(detail, R.id.rename).getEditText());
        assertEquals("交通费", titledRow(detail, R.id.retype).getEditText());
        assertEquals("120.0", titledRow(detail, R.id.price).getEditText());

        detail.findViewById(R.id.submit).performClick();
        ((EditText) AuditDialog.dialog.findViewById(R.id.tv_content)).setText("票据齐全");
        AuditDialog.dialog.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("审核提交成功");
        assertTrue(detail.isFinishing());
        assertEquals("1", backend.data.getJSONObject("other").getJSONArray("baoxiao").getJSONObject(0).getString("state"));

        shadowOf(list).receiveResult(opened, 2, null);
        waitUntil(() -> rows.getChildAt(0) != null
                && "已通过".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_status)).getText().toString()));
    }

    @Test
    public void theAuditNeedsARemark() {
        ExpenseApplyDetailActivity detail = openFirst("director");
        detail.findViewById(R.id.submit).performClick();
        AuditDialog.dialog.findViewById(R.id.dialog_cancel).performClick();
        waitForToast("请输入审核意见");
        assertEquals("0", backend.data.getJSONObject("other").getJSONArray("baoxiao").getJSONObject(0).getString("state"));
    }

    @Test
    public void theSupervisorGetsNoAuditButton() {
        ExpenseApplyDetailActivity detail = openFirst("supervisor");
        assertEquals(View.GONE, detail.findViewById(R.id.submit).getVisibility());
    }
}
