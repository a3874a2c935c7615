/*
 * Logs in as the leader and taps each of the four bottom tabs in turn. After each tap it checks
 * that the pager moved to the same index and that the page shown there comes to hold a text that
 * is expected for that tab.
 */
package com.ralrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrobex.HubTestBase;
import com.ralrobex.R;

import org.junit.Test;

public class MainActivityTest extends HubTestBase {

    @Test
    public void theFourTabsShowHomeBusinessStockWarningsAndTheJob() {
        MainActivity main = login("leader", "123456");
        ViewPager pager = main.findViewById(R.id.view_pager);
        int[] tabs = {R.id.tab_home, R.id.tab_business, R.id.tab_matter, R.id.tab_job};
        String[] shows = {"打卡提醒\n", "人事管理\n", "当前角色没有权限查看\n", "王立\n"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the click and the pager's switch finish before the
            // current item is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            // shows[i] is copied into a local because the lambda needs an effectively final value
            // and i keeps changing.
            String shown = shows[i];
            waitUntil(() -> texts(page).contains(shown));
        }
    }
}
