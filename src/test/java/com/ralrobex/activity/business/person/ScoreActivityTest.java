/*
 * Drives the scoring form, the scored-day list, its detail and the ranking screen, checking what
 * they show against the backend's person.scores records. A leader scores the group, and choosing
 * 优秀 for a second employee moves the first back to 良; the stored score values follow that change.
 * The paging tests grow the seed data or swap the scores array for a string so that loads fail.
 * They then restore it and pull up again, checking that a failed page is fetched again rather than
 * skipped.
 */
package com.ralrobex.activity.business.person;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;

import org.junit.Test;

import java.time.LocalDate;

public class ScoreActivityTest extends PersonTestBase {

    @Test
    public void leaderScoresTheGroupWithOneExcellentAndSeesTheDay() {
        login("leader", PW);
        ScoreActivity form = open(ScoreActivity.class);
        View first = row(form.findViewById(R.id.recycler_view), 0);
        View second = row(form.findViewById(R.id.recycler_view), 1);
        assertEquals("陈芳", text(first, R.id.evaluateName));
        first.findViewById(R.id.ll_excellent).performClick();
        second.findViewById(R.id.ll_excellent).performClick();
        // Only one 优秀: the first falls back to 良.
        View firstAgain = row(form.findViewById(R.id.recycler_view), 0);
        // ◉ marks the chosen option in a row. The row is looked up again after the clicks and read
        // only after the wait.
        waitUntil(() -> "◉".equals(text(firstAgain, R.id.check_good)));
        form.findViewById(R.id.tv_submit).performClick();
        waitForToast("数据提交成功");
        // The two newest records are the ones just submitted. The last belongs to the second row
        // with 5 for 优秀, and the one before it holds 4 for the first row's fallback mark.
        int size = backend.data.getJSONObject("person").getJSONArray("scores").size();
        JSONObject stored = record("scores", size - 1);
        assertEquals("刘洋", stored.getString("employeeName"));
        assertEquals(5, stored.getIntValue("score"));
        assertEquals(4, record("scores", size - 2).getIntValue("score"));

        ScoreActivity again = open(ScoreActivity.class);
        // A second open on the same day shows the already-scored message instead of a list to
        // score.
        waitUntil(() -> "今日已评分".equals(text(again, R.id.status_message)));
        // With no list to score, submit sends nothing.
        again.findViewById(R.id.tv_submit).performClick();

        ScoreTeamListActivity days = open(ScoreTeamListActivity.class);
        View day = row(days.findViewById(R.id.recyclerView), 0);
        // The day row is dated by LocalDate.now(), so this check passes on whatever day the test
        // runs.
        assertEquals(LocalDate.now().toString(), text(day, R.id.tv_time));
        day.performClick();
        ScoreDetailActivity detail = follow(days, ScoreDetailActivity.class);
        View score = row(detail.findViewById(R.id.rv_team_list), 1);
        // Row 1 of the team detail is the employee scored 优秀, shown as 5.
        assertEquals("5", text(score, R.id.cl));
    }

    @Test
    public void supervisorRanksAllScoresAndOneMonth() {
        login("supervisor", PW);
        ScoreRankActivity rank = open(ScoreRankActivity.class);
        assertEquals("区域排名榜", text(rank, R.id.title_text));
        View second = row(rank.findViewById(R.id.recycler_view), 1);
        assertEquals("刘洋", text(second, R.id.tv_name));
        assertEquals("4.25", text(second, R.id.tv_score));
        // Picking a month reorders the ranking. Rows are fetched fresh after the wait because the
        // old row views are rebound.
        rank.findViewById(R.id.tv_month).performClick();
        pickDate(2025, 3, 1);
        waitUntil(() -> "周静".equals(text(row(rank.findViewById(R.id.recycler_view), 1), R.id.tv_name)));
        assertEquals("3.50", text(row(rank.findViewById(R.id.recycler_view), 2), R.id.tv_score));
        // tv_num of row 3 reads 4, one more than the zero-based position.
        assertEquals("4", text(row(rank.findViewById(R.id.recycler_view), 3), R.id.tv_num));
    }

    @Test
    public void leaderPagesScoredGroupsPastFailedLoads() {
        JSONObject person = backend.data.getJSONObject("person");
        JSONArray scores = person.getJSONArray("scores");
        // Eleven extra groups with leaderId 3 are each scored today. The list then ends at 11
        // rows: one page of 10 and one more.
        for (int id = 10; id <= 20; id++) {
            backend.data.getJSONObject("master").getJSONArray("groups").add(new JSONObject()
                    .fluentPut("id", id).fluentPut("groupName", "小组" + id).fluentPut("leaderId", 3));
            scores.add(new JSONObject().fluentPut("groupId", id).fluentPut("scoreTime", LocalDate.now().toString()));
        }
        login("leader", PW);
        person.put("scores", "broken");
        ScoreTeamListActivity days = open(ScoreTeamListActivity.class);
        waitUntil(() -> texts(days).contains("点击重试"));
        RecyclerView rows = days.findViewById(R.id.recyclerView);
        View refresh = days.findViewById(R.id.refresh_layout);
        // A load-more after the failed first load shows the first page.
        person.put("scores", scores);
        loadMore(refresh, rows);
        waitUntil(() -> count(rows) == 10);
        // A failed load-more leaves its page to the next one.
        person.put("scores", "broken");
        loadMore(refresh, rows);
        waitUntil(() -> texts(days).contains("点击重试"));
        person.put("scores", scores);
        loadMore(refresh, rows);
        waitUntil(() -> count(rows) == 11);
    }

    @Test
    public void supervisorsRankingLoadsMoreAfterAFailedStartAndEmptiesForAMonthWithout() {
        login("supervisor", PW);
        JSONObject person = backend.data.getJSONObject("person");
        // put returns the array it replaces, which is kept so the load-more below can succeed.
        Object scores = person.put("scores", "broken");
        ScoreRankActivity rank = open(ScoreRankActivity.class);
        waitUntil(() -> texts(rank).contains("点击重试"));
        person.put("scores", scores);
        RecyclerView rows = rank.findViewById(R.id.recycler_view);
        loadMore(rank.findViewById(R.id.refreshLayout), rows);
        assertEquals("4.25", text(row(rows, 1), R.id.tv_score));
        rank.findViewById(R.id.tv_month).performClick();
        // A month with no scores leaves the ranking empty, so position 0 has no view holder.
        pickDate(2024, 1, 1);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) == null);
    }
}
