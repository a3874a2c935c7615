/*
 * Tests the expense claim list and its detail screen: paging after failed loads, a director's
 * audit that updates the stored claim and refreshes the list, the audit's need for a remark, and
 * the missing audit button for a supervisor. openFirst logs in, waits for the list's single
 * pending row and follows it to the detail screen. The director's audit goes through AuditDialog's
 * static dialog field.
 */
package com.ralrobex.activity.business.other;

import static com.ralrobex.activity.business.other.ExpenseApplyActivityTest.titledRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        // The seeded data gives the list one claim, so a count of 1 means the first load has
        // finished.
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("待审核", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_status)).getText().toString());
        rows.getChildAt(0).performClick();
        return follow(list, ExpenseApplyDetailActivity.class);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndARetryPagesAgain() {
        // twelve prepares the baoxiao list, and the shared helper then checks that pages load
        // again after failures.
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
        // peek leaves the started intent in place for follow, and the intent is kept so the result
        // can be delivered to the list later.
        Intent opened = shadowOf(list).peekNextStartedActivityForResult().intent;
        ExpenseApplyDetailActivity detail = follow(list, ExpenseApplyDetailActivity.class);
        assertEquals("陈芳", titledRow(detail, R.id.rename).getEditText());
        assertEquals("交通费", titledRow(detail, R.id.retype).getEditText());
        // The price is shown as a double's text, so 120 appears as "120.0".
        assertEquals("120.0", titledRow(detail, R.id.price).getEditText());

        detail.findViewById(R.id.submit).performClick();
        ((EditText) AuditDialog.dialog.findViewById(R.id.tv_content)).setText("票据齐全");
        AuditDialog.dialog.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("审核提交成功");
        assertTrue(detail.isFinishing());
        // Confirming the audit changes the stored state from "0" to "1".
        assertEquals("1", backend.data.getJSONObject("other").getJSONArray("baoxiao").getJSONObject(0).getString("state"));

        // Delivers result code 2 for the intent the list started, as the finishing detail screen
        // would, so the list reloads and the row shows its new status.
        shadowOf(list).receiveResult(opened, 2, null);
        waitUntil(() -> rows.getChildAt(0) != null
                && "已通过".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_status)).getText().toString()));
    }

    @Test
    public void theAuditNeedsARemark() {
        ExpenseApplyDetailActivity detail = openFirst("director");
        detail.findViewById(R.id.submit).performClick();
        // Cancelling without text is refused with the remark toast, and the stored state stays
        // "0".
        AuditDialog.dialog.findViewById(R.id.dialog_cancel).performClick();
        waitForToast("请输入审核意见");
        assertEquals("0", backend.data.getJSONObject("other").getJSONArray("baoxiao").getJSONObject(0).getString("state"));
    }

    @Test
    public void theSupervisorGetsNoAuditButton() {
        ExpenseApplyDetailActivity detail = openFirst("supervisor");
        // The supervisor's detail screen hides the audit button completely, using GONE rather than
        // INVISIBLE.
        assertEquals(View.GONE, detail.findViewById(R.id.submit).getVisibility());
    }
}
