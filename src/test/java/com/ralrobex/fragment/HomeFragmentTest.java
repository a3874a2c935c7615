/*
 * Tests the home page's reminder rows. It covers which rows each role sees and their unread
 * counts, and the training row left out when there are no trainings. It also covers recovery by
 * pull-to-refresh after a failed load, a tap that marks a row's records read, and where the work
 * row leads for each role. The helper home clears preferences, logs in and waits until rows show,
 * so each call starts a new session.
 */
package com.ralrobex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.ralrobex.HubTestBase;
import com.ralrobex.R;
import com.ralrobex.activity.MainActivity;
import com.ralrobex.activity.business.plan.RiQingJieActivity;
import com.ralrobex.activity.business.plan.RiQingJieDetailActivity;
import com.ralrobex.activity.message.HomeReportActivity;
import com.ralrobex.activity.message.ReportActivity;
import com.ralrobex.activity.message.ServiceListActivity;
import com.ralrobex.util.prefs.PrefsUtils;

import org.junit.Test;

public class HomeFragmentTest extends HubTestBase {

    MainActivity home(String account) {
        PrefsUtils.clearPrefs();
        MainActivity main = login(account, "123456");
        waitUntil(() -> !reminders(main).isEmpty());
        return main;
    }

    @Test
    public void eachRoleSeesItsRowsWithTheirCounts() {
        // A row's unread count follows its name; a row with no unread records shows its name
        // alone.
        assertEquals("工作提醒\n打卡提醒 •\n公告通知 1\n服务评价 1\n培训通知 11\n", reminders(home("leader")));
        assertEquals("工作提醒\n公告通知 2\n服务评价 2\n印象评价 1\n消耗异常\n培训通知 11\n", reminders(home("supervisor")));
        // The director sees report reviews and approvals instead, and no notice, punch or training
        // rows.
        assertEquals("入职报告审核 1\n离职报告审核 1\n加班报告审核\n工作提醒 1\n服务评价 3\n印象评价 2\n加班申请\n报销 1\n奖惩 1\n",
                reminders(home("director")));
    }

    @Test
    public void withoutTrainingsTheTrainingRowIsLeftOut() {
        // With an empty trainings list the backend's homeIndex does not add the training row.
        backend.data.getJSONObject("person").put("trainings", new JSONArray());
        assertEquals("工作提醒\n打卡提醒 •\n公告通知 1\n服务评价 1\n", reminders(home("leader")));
        assertEquals("工作提醒\n公告通知 2\n服务评价 2\n印象评价 1\n消耗异常\n", reminders(home("supervisor")));
    }

    @Test
    public void aFailedLoadShowsItsTipAndARefreshLoadsTheRows() {
        // Putting a string in place of the home data makes the first load fail. The saved value is
        // put back before the refresh.
        Object home = backend.data.put("home", "broken");
        MainActivity main = login("leader", "123456");
        waitForToast("获取数据失败，请重试");
        backend.data.put("home", home);
        // Passing true to pull refreshes the list; the stock test passes false to load more.
        pull(page(main, 0).findViewById(R.id.refreshLayout), true);
        waitUntil(() -> reminders(main).contains("公告通知 1"));
    }

    @Test
    public void tappingARowOpensItsScreenAndClearsItsCount() {
        MainActivity main = home("director");
        row(page(main, 0).findViewById(R.id.recyclerView), "服务评价").performClick();
        follow(main, ServiceListActivity.class);
        // Opening the service list sends the row's ids to the backend. The read list stored under
        // "4" must then hold three keys, one for each of the director's evaluations.
        waitUntil(() -> backend.data.getJSONObject("home").getJSONObject("read").getJSONArray("4").size() == 3);
        pull(page(main, 0).findViewById(R.id.refreshLayout), true);
        // A newline on both sides of the name makes sure the row now shows no count.
        waitUntil(() -> reminders(main).contains("\n服务评价\n"));
    }

    @Test
    public void theDirectorsWorkReportShowsTheSupervisorsSummaries() {
        MainActivity main = home("director");
        row(page(main, 0).findViewById(R.id.recyclerView), "工作提醒").performClick();
        // The report screen starts only after the reply arrives, so the test waits for a started
        // activity before following it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        HomeReportActivity report = follow(main, HomeReportActivity.class);
        // The report text comes from the backend's summary HTML: project, date, kind and
        // supervisor name, then the remark.
        assertTrue(texts(report).contains("阳光花园项目 2024-05-20 日清洁（李明）\n\n两组完成日清洁"));
    }

    @Test
    public void leaderAndSupervisorChooseTheReportType() {
        for (String account : new String[]{"leader", "supervisor"}) {
            MainActivity main = home(account);
            row(page(main, 0).findViewById(R.id.recyclerView), "工作提醒").performClick();
            ReportActivity types = follow(main, ReportActivity.class);
            row(types.findViewById(R.id.recycler_view), "月清洁").performClick();
            Intent plan = shadowOf(types).getNextStartedActivity();
            // The leader opens RiQingJieActivity and the supervisor opens RiQingJieDetailActivity.
            // Both get type 2 for the monthly cleaning. Only the supervisor's intent carries
            // comeFrom 1; the leader's has none, which reads as -1.
            boolean leader = account.equals("leader");
            assertEquals((leader ? RiQingJieActivity.class : RiQingJieDetailActivity.class).getName(), plan.getComponent().getClassName());
            assertEquals(2, plan.getIntExtra("type", -1));
            assertEquals(leader ? -1 : 1, plan.getIntExtra("comeFrom", -1));
        }
    }
}
