/*
 * Drives the material-consumption screens end to end against the fake backend held in
 * `backend.data`: the entry form for today's record and for back-fill, the record list with its
 * date filter and detail, and the per-material usage totals with their detail. Tests either put
 * consumption orders straight into the backend's `wuliao.consumes` array with `consume` or submit
 * them through the form. They then assert both on what the screens show and on what the backend
 * stored, including the remaining stock. The static helpers `tap`, `text` and `attachAndSubmit`
 * are also used by the other material tests in this package.
 */
package com.ralrobex.activity.business.wuliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
        ExpendRecordActivity form = Robolectric.buildActivity(ExpendRecordActivity.class, new Intent().putExtra("from", from)).setup().get();
        // The catalogue arrives asynchronously, so a tap made before the first row is attached
        // would find no view holder.
        waitUntil(() -> ((RecyclerView) form.findViewById(R.id.matter_list)).getChildCount() > 0);
        return form;
    }

    /** Clicks a row of a list, or the view viewId in it. */
    static void tap(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null until the row at that position is laid
        // out, so the wait comes before the click; a viewId of 0 clicks the whole row rather than
        // a view inside it.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** The text of view id in a shown row ("" while the row is not shown). */
    static String text(RecyclerView list, int row, int id) {
        // getChildAt counts attached children, not adapter positions, so row 0 is the first row on
        // screen, which after a scroll need not be the first item of the data.
        View view = list.getChildAt(row);
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Adds one picture through the grid's "+" and confirms the submit dialog. */
    static void attachAndSubmit(Activity activity, int gridId, int submitId) throws Exception {
        // The "+" tile is taken to be the grid's last item, hence getItemCount() - 1;
        // returnPicture then answers the picker that this tap started.
        tap(activity, gridId, ((RecyclerView) activity.findViewById(gridId)).getAdapter().getItemCount() - 1, 0);
        returnPicture(activity);
        activity.findViewById(submitId).performClick();
        // ConfirmDialog keeps the open dialog in a static field, so its confirm button is reached
        // through that field rather than through the activity.
        ConfirmDialog.dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    /** Stores a consumption order of project 1 by the supervisor, as consumeSet does. */
    private void consume(String date, boolean backFill, long matterId, long number) {
        // Each call appends, and the id is the list size plus one, so on an empty list the first
        // call gets id 1, the second id 2, and so on.
        JSONArray consumes = backend.data.getJSONObject("wuliao").getJSONArray("consumes");
        consumes.add(JSON.parseObject("{'id':" + (consumes.size() + 1) + ",'orderNo':'XH','projectId':1,'employeeId':2,'distributionTime':'"
                + date + "','file':'/upload/a.png','repairFlag':" + backFill + ",'sonList':[{'matterId':" + matterId + ",'number':" + number + "}]}"));
    }

    private long stock(int matterId) {
        // The stock array is read by index matterId - 1, so this holds only while the stock rows
        // are ordered by material id starting at 1.
        return backend.data.getJSONObject("wuliao").getJSONArray("stock").getJSONObject(matterId - 1).getLongValue("stock");
    }

    private JSONObject stored() {
        // Always index 0, which is the order a test has just submitted only because these tests
        // hold no consumption before they submit.
        return backend.data.getJSONObject("wuliao").getJSONArray("consumes").getJSONObject(0);
    }

    @Test
    public void supervisorRecordsTodaysConsumptionAcrossSubTypes() throws Exception {
        ExpendRecordActivity form = open(0);
        assertEquals("阳光花园项目", form.<CommonCheckLayout>findViewById(R.id.project_name).getEditText());
        // Two taps on the first row give material 1 a count of 2; after switching to the second
        // sub-type tab, one tap on that tab's first row adds material 3 with 1, so the subtotal
        // across tabs is 2 + 1 = 3.
        tap(form, R.id.matter_list, 0, R.id.tv_more);
        tap(form, R.id.matter_list, 0, R.id.tv_more);
        form.<TabLayout>findViewById(R.id.son_type_tabs).getTabAt(1).select();
        tap(form, R.id.matter_list, 0, R.id.tv_more);
        assertEquals("小计：3", ((TextView) form.findViewById(R.id.total)).getText().toString());
        attachAndSubmit(form, R.id.attachment_list, R.id.btn_confirm);
        waitForToast("数据提交成功");
        assertEquals(LocalDate.now().toString(), stored().getString("distributionTime"));
        assertFalse(stored().getBooleanValue("repairFlag"));
        // The stored sonList keeps the counts from both tabs in one order, and the stock checks
        // expect exactly these counts, 2 and 1, to have been taken off materials 1 and 3.
        assertEquals("[{\"matterId\":1,\"number\":2},{\"matterId\":3,\"number\":1}]", stored().getString("sonList"));
        assertEquals(6, stock(1));
        assertEquals(9, stock(3));
    }

    @Test
    public void backFillStoresThePickedPastDateAndListsItAmongBackFills() throws Exception {
        ExpendRecordActivity form = open(1);
        CommonCheckLayout repairDate = form.findViewById(R.id.repair_date);
        // The back-fill form opens with yesterday preselected; the mask over the field opens the
        // date picker that pickDate answers.
        assertEquals(LocalDate.now().minusDays(1).toString(), repairDate.getEditText());
        repairDate.findViewById(R.id.liner_mask).performClick();
        pickDate(2024, 3, 5);
        tap(form, R.id.matter_list, 1, R.id.tv_more);
        attachAndSubmit(form, R.id.attachment_list, R.id.btn_confirm);
        waitForToast("数据提交成功");
        assertEquals("2024-03-05", stored().getString("distributionTime"));
        assertTrue(stored().getBooleanValue("repairFlag"));

        ((ViewGroup) form.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        ExpendRecordListActivity list = follow(form, ExpendRecordListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Only the back-fill order is stored, so exactly one row is expected.
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("2024-03-05", text(rows, 0, R.id.date_tv));
    }

    @Test
    public void submitNeedsCountsAPictureAndEnoughStock() throws Exception {
        ExpendRecordActivity form = open(0);
        // With nothing counted the form refuses before asking for a picture; the second click
        // shows the picture check comes next, once counts exist.
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请添加物料后再提交！", ShadowToast.getTextOfLatestToast());
        // Four taps on the second row ask for 4 of 小卷纸 while the backend holds 3 of material 2, so
        // the submit ends in the low-stock toast and the stock stays at 3.
        for (int i = 0; i < 4; i++) {
            tap(form, R.id.matter_list, 1, R.id.tv_more);
        }
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        attachAndSubmit(form, R.id.attachment_list, R.id.btn_confirm);
        waitForToast("小卷纸库存不足");
        // A refused submit leaves the form open so the counts can be changed.
        assertFalse(form.isFinishing());
        assertEquals(3, stock(2));
    }

    @Test
    public void directorFiltersRecordsByDateAndOpensOne() {
        // Two everyday orders and one back-fill: the list opened with from 0 expects only the two
        // everyday ones, and filtering to 2024-05-01 then leaves just the first.
        consume("2024-05-01", false, 1, 2);
        consume("2024-05-03", false, 3, 1);
        consume("2024-05-01", true, 4, 1);
        login("director", "123456");
        ExpendRecordListActivity list = Robolectric.buildActivity(ExpendRecordListActivity.class, new Intent().putExtra("from", 0)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 2);
        list.findViewById(R.id.date_text).performClick();
        pickDate(2024, 5, 1);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("项目主管：李明", text(rows, 0, R.id.owner_name_tv));
        ViewGroup refresh = list.findViewById(R.id.refreshLayout);
        // A pull-up on the single filtered row finds nothing further, and the last child of the
        // refresh layout is expected to be GONE afterwards.
        pull(refresh, false);
        waitForToast("没有更多数据了");
        assertEquals(View.GONE, refresh.getChildAt(refresh.getChildCount() - 1).getVisibility());

        tap(list, R.id.recyclerView, 0, 0);
        ExpendRecordDetailActivity detail = follow(list, ExpendRecordDetailActivity.class);
        RecyclerView matters = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> matters.getChildCount() == 1);
        // The detail lists the single line of that order, material 1 with count 2, and its one
        // picture, the /upload/a.png that consume stores.
        assertEquals("消耗:2", text(matters, 0, R.id.tv_matter_number));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.image_list)).getAdapter().getItemCount());
    }

    @Test
    public void totalsPerMaterialBetweenTwoDatesWithNameSearchAndDetail() {
        LocalDate today = LocalDate.now();
        // Orders at 1, 3, 2 and 20 days ago: the default range leaves out the 20-day-old one but
        // counts the back-fill, so 大盘卷纸 totals 2 + 3 = 5 at first.
        consume(today.minusDays(1).toString(), false, 1, 2);
        consume(today.minusDays(3).toString(), true, 1, 3);
        consume(today.minusDays(2).toString(), false, 3, 1);
        consume(today.minusDays(20).toString(), false, 1, 5);
        login("supervisor", "123456");
        MaterialUseActivity screen = Robolectric.buildActivity(MaterialUseActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_content);
        waitUntil(() -> rows.getChildCount() == 2);

        type(screen, R.id.et_search_consumables, "卷纸");
        screen.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("大盘卷纸", text(rows, 0, R.id.tv_matter_name));
        assertEquals("5", text(rows, 0, R.id.tv_matter_number));

        screen.findViewById(R.id.tv_start_date).performClick();
        // Moving the start date 30 days back takes in the 20-day-old order, so the total becomes 2
        // + 3 + 5 = 10.
        LocalDate start = today.minusDays(30);
        pickDate(start.getYear(), start.getMonthValue(), start.getDayOfMonth());
        waitUntil(() -> "10".equals(text(rows, 0, R.id.tv_matter_number)));

        tap(screen, R.id.rv_content, 0, 0);
        MaterialDetailActivity detail = follow(screen, MaterialDetailActivity.class);
        RecyclerView uses = detail.findViewById(R.id.recyclerView);
        // The three orders of material 1 in the range are listed, and the first row shows 2, the
        // count of yesterday's order.
        waitUntil(() -> uses.getChildCount() == 3);
        assertEquals("2", text(uses, 0, R.id.tv_matter_number));
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadShowsTheRecords() {
        consume("2024-05-01", false, 1, 2);
        login("director", "123456");
        JSONObject wuliao = backend.data.getJSONObject("wuliao");
        // put returns the previous value, so the real array is kept aside while a plain string
        // sits in its place and makes the first load fail.
        Object consumes = wuliao.put("consumes", "broken");
        ExpendRecordListActivity list = Robolectric.buildActivity(ExpendRecordListActivity.class, new Intent().putExtra("from", 0)).setup().get();
        waitForToast("获取数据失败，请重试");
        wuliao.put("consumes", consumes);
        // After the array is put back, this pull-up alone has to load the first page rather than
        // the page after it.
        pull(list.findViewById(R.id.refreshLayout), false);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("项目主管：李明", text(rows, 0, R.id.owner_name_tv));
    }
}
