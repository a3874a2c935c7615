/*
 * Tests the supervisor's daily summary screen, opened with type 0 and comeFrom 1. It shows today's
 * group reports under tabs, and the first tab lists every group. Submitting a description stores a
 * summary in plan.summaries with today's date and the supervisor's name, but only after some group
 * has reported today.
 */
package com.ralrobex.activity.business.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.view.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class RiQingJieDetailActivityTest extends PlanTestBase {

    private RiQingJieDetailActivity openSummary() {
        login("supervisor", "123456");
        RiQingJieDetailActivity screen = open(RiQingJieDetailActivity.class, "type", 0, "comeFrom", 1);
        waitUntil(() -> texts(screen).contains("保洁二组"));
        return screen;
    }

    @Test
    public void supervisorReviewsTodaysGroupReportsAndSubmitsTheSummary() {
        // A report for group 1 dated today has its second item undone with a reason. pic is itself
        // a JSON string, which is why its quotes are escaped twice.
        JSONObject report = JSONObject.parseObject("{\"id\":7,\"kind\":\"reportClean\",\"groupId\":1,\"proId\":1,\"point\":\"0\","
                + "\"pic\":\"{\\\"resume\\\":\\\"/upload/1-a.png\\\"}\",\"items\":[{\"ppId\":1001,\"isFinish\":\"1\"},"
                + "{\"ppId\":1002,\"isFinish\":\"0\",\"remark\":\"清洁剂用完\"}]}");
        report.put("riqi", LocalDate.now().toString());
        backend.data.getJSONObject("plan").getJSONArray("reports").add(report);
        RiQingJieDetailActivity screen = openSummary();
        assertShows(screen, "日清洁工作内容\n");
        assertShows(screen, "全部\n保洁一组\n保洁二组\n");
        assertShows(screen, "陈芳\n一号楼大堂\n1.  大堂地面   推尘--一号楼（2次/日）\n");
        assertShows(screen, "玻璃门   擦拭--一号楼（1次/日）\n清洁剂用完\n");
        ViewPager tabs = screen.findViewById(R.id.view_pager);
        // Tab 0's fragment view must hold the same rows; it is read straight from the pager's
        // adapter.
        String all = texts(((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView());
        assertTrue(all, all.contains("陈芳\n一号楼大堂\n1.  大堂地面   推尘--一号楼（2次/日）\n") && all.contains("清洁剂用完\n"));

        type(screen, R.id.input_description, "一组玻璃门未擦，二组未汇报");
        screen.findViewById(R.id.btn_commit).performClick();
        ConfirmDialog.dialog.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("提交成功");
        assertTrue(screen.isFinishing());
        JSONArray summaries = backend.data.getJSONObject("plan").getJSONArray("summaries");
        JSONObject summary = summaries.getJSONObject(summaries.size() - 1);
        // The summary is stored with today's date, the typed description and the supervisor's
        // name.
        assertEquals(LocalDate.now().toString(), summary.getString("riqi"));
        assertEquals("一组玻璃门未擦，二组未汇报", summary.getString("remark"));
        assertEquals("李明", summary.getString("superName"));
    }

    @Test
    public void noSummaryWhileNoGroupHasReported() {
        RiQingJieDetailActivity screen = openSummary();
        type(screen, R.id.input_description, "无");
        screen.findViewById(R.id.btn_commit).performClick();
        // With no report for today the commit is refused at once with a toast, and the screen
        // stays open.
        assertEquals("当前没有小组汇报，不能提交", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
