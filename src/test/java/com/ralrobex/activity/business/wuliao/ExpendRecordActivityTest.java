package com.ralrobex.activity.business.wuliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.view.dialog.ConfirmDialog;
import com.ralrobex.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ExpendRecordActivityTest extends AppTestBase {

    /** Opens the form as the 日消耗 (from 0) or 补录 (from 1) tile does, once the catalogue is shown. */
    private ExpendRecordActivity open(int from) {
        login("supervisor", "123456");
        Intent intent = new Intent().putExtra("from", from);
        ExpendRecordActivity form = Robolectric.buildActivity(ExpendRecordActivity.class, intent).setup().get();
        waitUntil(() -> ((RecyclerView) form.findViewById(R.id.matter_list)).getChildCount() > 0);
        return form;
    }

    /** Clicks a row of a list, or the view viewId in it. */
    static void tap(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** Adds one picture through the grid's "+" and confirms the submit dialog. */
    static void attachAndSubmit(Activity activity, int gridId, int submitId) throws Exception {
        RecyclerView grid = activity.findViewById(gridId);
        tap(activity, gridId, grid.getAdapter().getItemCount() - 1, 0);
        returnPicture(activity);
        activity.findViewById(submitId).performClick();
        ConfirmDialog.dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    private JSONObject stock(long matterId) {
        for (Object o : backend.data.getJSONObject("wuliao").getJSONArray("stock")) {
            if (((JSONObject) o).getLongValue("projectId") == 1 && ((JSONObject) o).getLongValue("matterId") == matterId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void supervisorRecordsTodaysConsumptionAcrossSubTypes() throws Exception {
        ExpendRecordActivity form = open(0);
        assertEquals("阳光花园项目", form.<CommonCheckLayout>findViewById(R.id.project_name).getEditText());
        tap(form, R.id.matter_list, 0, R.id.tv_more);
        tap(form, R.id.matter_list, 0, R.id.tv_more);
        TabLayout tabs = form.findViewById(R.id.son_type_tabs);
        tabs.getTabAt(1).select();
        waitUntil(() -> true);
        tap(form, R.id.matter_list, 0, R.id.tv_more);
        assertEquals("小计：3", ((TextView) form.findViewById(R.id.total)).getText().toString());
        attachAndSubmit(form, R.id.attachment_list, R.id.btn_confirm);
        waitForToast("数据提交成功");
        assertTrue(form.isFinishing());
        JSONObject order = backend.data.getJSONObject("wuliao").getJSONArray("consumes").getJSONObject(0);
        assertEquals(LocalDate.now().toString(), order.getString("distributionTime"));
        assertFalse(order.getBooleanValue("repairFlag"));
        assertTrue(order.getString("file").startsWith("/upload/"));
        assertEquals("[{\"matterId\":1,\"number\":2},{\"matterId\":3,\"number\":1}]", order.getJSONArray("sonList").toJSONString());
        assertEquals(6, stock(1).getLongValue("stock"));
        assertEquals(9, stock(3).getLongValue("stock"));
    }

    @Test
    public void backFillStoresThePickedPastDateAndListsItAmongBackFills() throws Exception {
        ExpendRecordActivity form = open(1);
        CommonCheckLayout repairDate = form.findViewById(R.id.repair_date);
        assertEquals(LocalDate.now().minusDays(1).toString(), repairDate.getEditText());
        repairDate.findViewById(R.id.liner_mask).performClick();
        pickDate(2024, 3, 5);
        tap(form, R.id.matter_list, 1, R.id.tv_more);
        attachAndSubmit(form, R.id.attachment_list, R.id.btn_confirm);
        waitForToast("数据提交成功");
        JSONObject order = backend.data.getJSONObject("wuliao").getJSONArray("consumes").getJSONObject(0);
        assertEquals("2024-03-05", order.getString("distributionTime"));
        assertTrue(order.getBooleanValue("repairFlag"));

        ((ViewGroup) form.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        ExpendRecordListActivity list = follow(form, ExpendRecordListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("2024-03-05", ((TextView) rows.getChildAt(0).findViewById(R.id.date_tv)).getText().toString());
    }

    @Test
    public void submitNeedsCountsAPictureAndEnoughStock() throws Exception {
        ExpendRecordActivity form = open(0);
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请添加物料后再提交！", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            tap(form, R.id.matter_list, 1, R.id.tv_more);
        }
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        attachAndSubmit(form, R.id.attachment_list, R.id.btn_confirm);
        waitForToast("小卷纸库存不足");
        assertFalse(form.isFinishing());
        assertEquals(3, stock(2).getLongValue("stock"));
        assertTrue(backend.data.getJSONObject("wuliao").getJSONArray("consumes").isEmpty());
    }
}
