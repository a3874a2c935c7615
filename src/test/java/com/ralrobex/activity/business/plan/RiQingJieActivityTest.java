/*
 * Tests the daily cleaning report form and its item adapter. A leader marks items undone with a
 * reason, must add a work-record picture, then confirms. The stored report in plan.reports lists
 * every item with ppId, isFinish and remark. A supervisor summary stored for today blocks any
 * further report. The last test binds the adapter to thirty items in a short list and scrolls
 * through it, so rows are recycled; each row must show only its own item's state and reason.
 */
package com.ralrobex.activity.business.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.adapter.plan.RangeItemAdapter;
import com.ralrobex.model.qingjie.YesListModel;
import com.ralrobex.view.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class RiQingJieActivityTest extends PlanTestBase {

    private RiQingJieActivity openForm(int type) {
        login("leader", "123456");
        RiQingJieActivity form = open(RiQingJieActivity.class, "type", type);
        // ll_mark views exist only after the items load, so their presence marks the form as
        // ready.
        waitUntil(() -> !all(form.getWindow().getDecorView(), R.id.ll_mark).isEmpty());
        return form;
    }

    private void submit(RiQingJieActivity form) throws Exception {
        ((RecyclerView) form.findViewById(R.id.rv_image)).getChildAt(0).performClick();
        returnPicture(form);
        form.findViewById(R.id.tv_submit).performClick();
        ConfirmDialog.dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void leaderFilesTodaysReportWithReasonsAndPicture() throws Exception {
        RiQingJieActivity form = openForm(0);
        assertShows(form, "日清洁汇报\n");
        assertShows(form, "保洁一组");
        // 玻璃门 (the second item) was not done.
        all(form.getWindow().getDecorView(), R.id.ll_mark).get(1).performClick();
        ((EditText) all(form.getWindow().getDecorView(), R.id.et_remark).get(1)).setText("清洁剂用完");
        form.findViewById(R.id.tv_submit).performClick();
        // Read without waiting: the missing-picture toast comes straight from the click.
        assertEquals("请上传工作记录表", ShadowToast.getTextOfLatestToast());

        submit(form);
        waitForToast("汇报成功");
        assertTrue(form.isFinishing());
        JSONArray reports = backend.data.getJSONObject("plan").getJSONArray("reports");
        JSONObject report = reports.getJSONObject(reports.size() - 1);
        assertEquals(LocalDate.now().toString(), report.getString("riqi"));
        assertEquals("0", report.getString("point"));
        assertTrue(JSONObject.parseObject(report.getString("pic")).getString("resume").startsWith("/upload/"));
        // The undone item carries isFinish 0 and its reason. The done items carry 1 and an empty
        // remark.
        assertEquals("[{\"ppId\":1001,\"isFinish\":\"1\",\"remark\":\"\"},{\"ppId\":1002,\"isFinish\":\"0\",\"remark\":\"清洁剂用完\"},"
                + "{\"ppId\":1003,\"isFinish\":\"1\",\"remark\":\"\"}]", report.getJSONArray("items").toJSONString());
    }

    @Test
    public void noReportAfterTheSupervisorsSummary() throws Exception {
        // A reportClean3 summary for project 1, dated today, is what blocks the report.
        JSONObject summary = JSONObject.parseObject("{\"id\":9,\"kind\":\"reportClean3\",\"proId\":1}");
        summary.put("riqi", LocalDate.now().toString());
        backend.data.getJSONObject("plan").getJSONArray("summaries").add(summary);
        RiQingJieActivity form = openForm(2);
        assertShows(form, "外墙玻璃");
        submit(form);
        waitForToast("主管已提交今日汇总，不能再提交");
        // After the refusal the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void recycledItemRowsShowAndTakeOnlyTheirOwnReason() {
        List<YesListModel> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(new YesListModel());
        }
        RecyclerView list = shortList();
        list.setAdapter(new RangeItemAdapter(list.getContext(), items, 1));
        scrollThrough(list, (row, position) -> {
            YesListModel item = items.get(position);
            EditText reason = row.findViewById(R.id.et_remark);
            // Every new item starts checked. Rows 0 and 20 are unchecked the first time they show
            // and given a reason. Every later pass, including passes over recycled views, must
            // show the mark, visibility and text of its own item only. A reason typed at row 0
            // must not appear on an item that reuses that view.
            if ((position == 0 || position == 20) && item.isCheck()) {
                row.findViewById(R.id.ll_mark).performClick();
                reason.setText("未完成" + position);
            }
            String mark = list.getContext().getString(item.isCheck() ? R.string.text_ok : R.string.text_not_ok);
            assertEquals(mark, ((TextView) row.findViewById(R.id.tv_mark)).getText().toString());
            assertEquals(item.isCheck() ? View.GONE : View.VISIBLE, reason.getVisibility());
            assertEquals(item.isCheck() ? "" : "未完成" + position, reason.getText().toString());
        });
        // Only items 0 and 20 hold a reason; every other item stays null, so typed text never
        // reached a recycled row's item.
        for (int i = 0; i < items.size(); i++) {
            if (i == 0 || i == 20) {
                assertEquals("未完成" + i, items.get(i).getReason());
            } else {
                assertNull(items.get(i).getReason());
            }
        }
    }
}
