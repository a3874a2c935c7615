package com.ralrobex.activity.business.wuliao;

import static com.ralrobex.activity.business.wuliao.ExpendRecordActivityTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.backend.BackendServer;
import com.ralrobex.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExpendRecordListActivityTest extends AppTestBase {

    /** Stores a consumption order of project 1 by the supervisor, as consumeSet would. */
    static void consume(BackendServer backend, String date, boolean backFill, long matterId, long number) {
        JSONArray consumes = backend.data.getJSONObject("wuliao").getJSONArray("consumes");
        consumes.add(JSON.parseObject("{\"id\":" + (consumes.size() + 1) + ",\"orderNo\":\"XH" + (consumes.size() + 1)
                + "\",\"projectId\":1,\"employeeId\":2,\"distributionTime\":\"" + date + "\",\"createTime\":\"2024-06-01\""
                + ",\"file\":\"/upload/a.png\",\"repairFlag\":" + backFill
                + ",\"sonList\":[{\"matterId\":" + matterId + ",\"number\":" + number + "}]}"));
    }

    @Test
    public void directorFiltersRecordsByDateAndOpensOne() {
        consume(backend, "2024-05-01", false, 1, 2);
        consume(backend, "2024-05-03", false, 3, 1);
        consume(backend, "2024-05-01", true, 4, 1);
        login("director", "123456");
        ExpendRecordListActivity list = Robolectric.buildActivity(ExpendRecordListActivity.class,
                new Intent().putExtra("from", 0)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() == 2);
        list.findViewById(R.id.date_text).performClick();
        pickDate(2024, 5, 1);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("项目主管：李明", ((TextView) rows.getChildAt(0).findViewById(R.id.owner_name_tv)).getText().toString());

        tap(list, R.id.recyclerView, 0, 0);
        ExpendRecordDetailActivity detail = follow(list, ExpendRecordDetailActivity.class);
        RecyclerView matters = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> matters.getChildCount() == 1);
        assertEquals("阳光花园项目", ((CommonCheckLayout) detail.findViewById(R.id.consume_project_name_layout)).getEditText());
        assertEquals("2024-05-01", ((CommonCheckLayout) detail.findViewById(R.id.time_layout)).getEditText());
        assertEquals("消耗:2", ((TextView) matters.getChildAt(0).findViewById(R.id.tv_matter_number)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.image_list)).getAdapter().getItemCount());
    }
}
