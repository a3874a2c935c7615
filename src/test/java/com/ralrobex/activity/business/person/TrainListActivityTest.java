/*
 * Walks the leader's training list. The first page shows 10 rows, a failed load-more is followed
 * by a successful one that adds an 11th row, a result is reported for the second training, and the
 * first training's detail is opened. Swapping the trainings array for a string makes the load
 * fail, and putting the saved array back lets the retry succeed.
 */
package com.ralrobex.activity.business.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;

import org.junit.Test;

public class TrainListActivityTest extends PersonTestBase {

    @Test
    public void leaderPagesTrainingsReportsAResultAndOpensOne() throws Exception {
        login("leader", PW);
        TrainListActivity list = open(TrainListActivity.class);
        RecyclerView trainings = list.findViewById(R.id.recyclerView);
        assertEquals("安全培训", text(row(trainings, 1), R.id.tv_title));
        assertEquals(10, trainings.getAdapter().getItemCount());
        // A failed load-more leaves its page to the next one.
        JSONObject person = backend.data.getJSONObject("person");
        Object saved = person.put("trainings", "broken");
        loadMore(list.findViewById(R.id.refresh_layout), trainings);
        waitUntil(() -> texts(list).contains("点击重试"));
        person.put("trainings", saved);
        loadMore(list.findViewById(R.id.refresh_layout), trainings);
        waitUntil(() -> trainings.getAdapter().getItemCount() == 11);

        // Scrolling back to the top lays out rows 0 and 1 again before they are tapped.
        trainings.scrollToPosition(0);
        row(trainings, 1).findViewById(R.id.tv_result).performClick();
        TrainResultReportActivity report = follow(list, TrainResultReportActivity.class);
        waitUntil(() -> "安全培训".equals(text(report, R.id.layou_type)));
        report.findViewById(R.id.tv_submit).performClick();
        // Submitting without an attachment is refused first. The picture cell at 0 then takes one.
        waitForToast("请上传附件");
        row(report.findViewById(R.id.pictureRecycler), 0).performClick();
        returnPicture(report);
        report.findViewById(R.id.tv_submit).performClick();
        waitForToast("数据提交成功");
        // The result report updates the same record at index 1, setting reportOrNo and an uploaded
        // mainImgUrl.
        JSONObject stored = record("trainings", 1);
        assertTrue(stored.getBooleanValue("reportOrNo"));
        assertTrue(stored.getString("mainImgUrl").startsWith("/upload/"));

        row(trainings, 0).performClick();
        TrainDetailActivity detail = follow(list, TrainDetailActivity.class);
        waitUntil(() -> "岗前培训".equals(text(detail, R.id.train_type_item)));
        // Only the training at index 1 got a result, so the first still reads 未操作.
        assertEquals("未操作", text(detail, R.id.pass_status_item));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.image_list)).getAdapter().getItemCount());
    }
}
