/*
 * Exercises device fault reports: a supervisor files one, a director audits it from the list, and
 * a supervisor confirms the finished repair with pictures. Reports are either submitted through
 * ReportRepairActivity or placed directly in the backend's `wuliao.repairs` array with
 * `storeReport`, and each test reads `repair()`, the first stored report, to check its status
 * fields. RepairConfirmActivity serves both the audit and the confirmation, and every test here
 * that opens it goes through `openDetail`.
 */
package com.ralrobex.activity.business.wuliao;

import static com.ralrobex.activity.business.wuliao.ExpendRecordActivityTest.attachAndSubmit;
import static com.ralrobex.activity.business.wuliao.ExpendRecordActivityTest.tap;
import static com.ralrobex.activity.business.wuliao.ExpendRecordActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ReportRepairActivityTest extends AppTestBase {

    /**
     * Opens a report's detail. Its grids start with a placeholder picture at an outside address
     * that the reply replaces, so the screen is shown (and laid out) only once the reply is in.
     */
    private RepairConfirmActivity openDetail(Intent intent) {
        ActivityController<RepairConfirmActivity> controller = Robolectric.buildActivity(RepairConfirmActivity.class, intent).create();
        TextView describe = controller.get().findViewById(R.id.tv_fault_describe);
        // The fault description is filled from the reply, so non-empty text marks that the reply
        // has arrived while the activity is still only created.
        waitUntil(() -> describe.getText().length() > 0);
        return controller.start().postCreate(null).resume().visible().get();
    }

    private JSONObject repair() {
        return backend.data.getJSONObject("wuliao").getJSONArray("repairs").getJSONObject(0);
    }

    /** Stores a report of the supervisor's project in the given audit state. */
    private void storeReport(String state) {
        // The state argument is spliced into the JSON text as it is, so callers pass complete
        // key-value pairs such as 'status':'1'.
        backend.data.getJSONObject("wuliao").getJSONArray("repairs").add(JSON.parseObject("{'id':1,'projectId':1,'matterId':1,"
                + "'matterName':'洗地机','faultTime':'2024-06-03','faultDescribe':'不出水','fault':'/upload/f.png','createTime':'2024-06-03'," + state + "}"));
    }

    @Test
    public void supervisorReportsAFaultyDevice() throws Exception {
        login("supervisor", "123456");
        ReportRepairActivity form = Robolectric.buildActivity(ReportRepairActivity.class).setup().get();
        // The project field is filled by a request, and the pickers below are used only once it
        // is.
        waitUntil(() -> !((CommonCheckLayout) form.findViewById(R.id.project_layout)).getEditText().isEmpty());
        form.findViewById(R.id.date_layout).findViewById(R.id.liner_mask).performClick();
        pickDate(2024, 6, 3);
        type(form, R.id.et_description, "吸力不足");
        form.findViewById(R.id.matter_layout).findViewById(R.id.liner_mask).performClick();
        // Option 1 of the device picker is expected to be stored as 吸尘器, and the new report to
        // start with status "1".
        pickOption(1);
        attachAndSubmit(form, R.id.recycler, R.id.tv_submit);
        waitForToast("数据提交成功");
        assertEquals("吸尘器", repair().getString("matterName"));
        assertEquals("2024-06-03", repair().getString("faultTime"));
        assertEquals("1", repair().getString("status"));
        assertTrue(repair().getString("fault").startsWith("/upload/"));
    }

    @Test
    public void directorPassesAReportAndTheListShowsItWaitingForTheRepair() {
        storeReport("'status':'1'");
        login("director", "123456");
        ReportRepairListActivity list = Robolectric.buildActivity(ReportRepairListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitUntil(() -> "待审核".equals(text(rows, 0, R.id.tv_status)));
        tap(list, R.id.recycler, 0, 0);
        // The row's click only records an intent under Robolectric, so the test takes that intent
        // and starts the detail itself through openDetail.
        Intent opened = shadowOf(list).getNextStartedActivity();
        RepairConfirmActivity audit = openDetail(opened);
        assertEquals(1, ((RecyclerView) audit.findViewById(R.id.rv_fault_images)).getAdapter().getItemCount());
        audit.findViewById(R.id.btn_confirm).performClick();
        // AuditDialog, like ConfirmDialog, exposes its open dialog through a static field.
        AuditDialog.dialog.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("审核提交成功");
        assertEquals("2", repair().getString("status"));
        // The detail's result code is handed back to the list by hand; the list then reloads, and
        // the passed report shows 待确认 as its repair state.
        shadowOf(list).receiveResult(opened, shadowOf(audit).getResultCode(), null);
        waitUntil(() -> "待确认".equals(text(rows, 0, R.id.tv_repair_status)));
    }

    @Test
    public void supervisorConfirmsAPassedReportsRepairWithPictures() throws Exception {
        storeReport("'status':'2','repairStatus':'1'");
        login("supervisor", "123456");
        // Opened with only the id extra, as when the report is reached directly.
        RepairConfirmActivity confirm = openDetail(new Intent().putExtra("id", 1L));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Without a repair picture the confirm is refused with this toast.
        assertEquals("请上传维修图片", ShadowToast.getTextOfLatestToast());
        // The first tile of the repair grid starts the picker that returnPicture answers.
        tap(confirm, R.id.rv_repair_images, 0, 0);
        returnPicture(confirm);
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitForToast("数据提交成功");
        // Confirming moves repairStatus from the stored "1" to "2" and stores the uploaded
        // picture's path under repair.
        assertEquals("2", repair().getString("repairStatus"));
        assertTrue(repair().getString("repair").startsWith("/upload/"));
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadShowsTheFirstPage() {
        storeReport("'status':'1'");
        login("director", "123456");
        JSONObject wuliao = backend.data.getJSONObject("wuliao");
        // put hands back the real array, so it can be restored once the first load has failed on
        // the string.
        Object repairs = wuliao.put("repairs", "broken");
        ReportRepairListActivity list = Robolectric.buildActivity(ReportRepairListActivity.class).setup().get();
        waitForToast("获取数据失败，请重试");
        wuliao.put("repairs", repairs);
        // The pull-up after the restore must bring the first page, which the status text of row 0
        // shows.
        pull(list.findViewById(R.id.refreshLayout), false);
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitUntil(() -> "待审核".equals(text(rows, 0, R.id.tv_status)));
    }
}
