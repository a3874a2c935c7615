/*
 * Hosts four tab fragments in a ViewPager and keeps the bottom tab labels coloured to match the
 * current page. initView fills two parallel lists, fragments and tabs, where index i of each
 * belongs to the same tab; the adapter, the page listener and the tab clicks all work from those
 * indexes. initData then colours the first tab and registers two daily alarms aimed at
 * AutoReceiver. The order matters: BaseActivity calls initView before initData, so selectTab finds
 * the tabs already filled.
 */
package com.ralrobex.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrobex.R;
import com.ralrobex.broadcase.AutoReceiver;
import com.ralrobex.fragment.BusinessFragment;
import com.ralrobex.fragment.HomeFragment;
import com.ralrobex.fragment.JobInfoFragment;
import com.ralrobex.fragment.MatterListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The main screen after login: its tabs in a ViewPager, switched from the bottom bar.
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Both lists are indexed by page position. addTab appends to them together, which keeps them
     * aligned.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        addTab(R.id.tab_home, new HomeFragment());
        addTab(R.id.tab_business, new BusinessFragment());
        addTab(R.id.tab_matter, new MatterListFragment());
        addTab(R.id.tab_job, new JobInfoFragment());
        // The limit equals the page count, so once made, no fragment is destroyed when the user
        // moves several pages away.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter hands out the instances kept in fragments, so the page at position i is
        // always the fragment that addTab stored at i.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Swipes and tab clicks both end here, so the tab colours follow the page however it
        // changed.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    public void initData() {
        selectTab(0);
        // Nothing else sends the reminders that AutoReceiver handles: the work report reminder
        // (VIDEO_TIMER1) in the evening and the punch reminder (VIDEO_TIMER2) in the morning.
        scheduleReminder("VIDEO_TIMER1", 1, 17);
        // Each time this screen is created, both alarms are set again. An equal PendingIntent
        // replaces the earlier alarm rather than adding a second one.
        scheduleReminder("VIDEO_TIMER2", 2, 8);
    }

    /**
     * Sends the action to AutoReceiver every day at the given hour, from the next one on.
     */
    private void scheduleReminder(String action, int requestCode, int hour) {
        Intent intent = new Intent(this, AutoReceiver.class).setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        // Example with hour 17: at 17:30 today's 17:00 has passed, so the first alarm is tomorrow
        // at 17:00; at 16:00 it is today at 17:00.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. INTERVAL_DAY repeats the alarm
        // once a day after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
    }

    private void addTab(int tabId, Fragment fragment) {
        // The position is read before the add, so it equals the new fragment's index, and the
        // click listener keeps that value.
        final int position = fragments.size();
        fragments.add(fragment);
        TextView tab = findViewById(tabId);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false switches pages without the scroll animation; onPageSelected then recolours
                // the tabs.
                viewPager.setCurrentItem(position, false);
            }
        });
        tabs.add(tab);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // Only the matching index gets the primary colour. A position outside the list greys
            // every tab.
            tabs.get(i).setTextColor(getResources().getColor(i == position ? R.color.colorPrimary : R.color.text_hint));
        }
    }
}
