/*
 * Shows a salary screen with one tab per entry in tabTitles, each a SalaryListFragment built from
 * its title, paged by a ViewPager and switched by a SlidingTabLayout. initView binds the views,
 * sets the month label to the current year-month and shows the admin row only for the director
 * role. initData then builds the fragments and the adapter, so it needs the views that initView
 * binds. Picking a month or pressing refresh posts a SalarySearch event, and the current month and
 * keyword are public through getDate and getKeyword.
 */
package com.ralrobex.activity.business.kaoqin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.calendar.SalaryListFragment;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.eventbus.SalarySearch;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * 项目工资管理
 */

public class SalaryProjectActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarLayout titleBar;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private SalaryPagerAdapter pagerAdapter;//ViewPager 的 Adapter
    /**
     * Filled once in initData in tabTitles order, so adapter position i pairs fragment i with
     * title i.
     */
    private ArrayList<SalaryListFragment> tabFragments = new ArrayList<>();

    private final String[] tabTitles = {"已发", "未发"};
    private TextView dateText;
    private String date;
    /**
     * Reads the keyword box fresh on each call. keywordEdit is bound in initView, so a call before
     * that throws a NullPointerException.
     */
    public String getKeyword() {
        return keywordEdit.getText().toString();
    }

    /**
     * A year-month string in the "yyyy-MM" pattern, set in initView and replaced by each picker
     * selection.
     */
    public String getDate() {
        return date;
    }

    private EditText keywordEdit;
    private LinearLayout adminLayout;
    @Override
    public void initData() {

        for (int i = 0; i < tabTitles.length; i++) {
            tabFragments.add(SalaryListFragment.newInstance(tabTitles[i]));
        }
        pagerAdapter = new SalaryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvShow:
                // The picker opens on the month now shown, because date is parsed back with the
                // same "yyyy-MM" pattern it was formatted with.
                DateUtils.showYearMonthPicker(this, new Date(DateUtils.parseToMillis(date, "yyyy-MM")), new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String dateSelect) {
                        // The field and the label are updated before the event is posted, so the
                        // new month is already stored when SalarySearch goes out.
                        date = dateSelect;
                        dateText.setText(date);
                        EventBus.getDefault().post(new SalarySearch(true));

                    }
                });
                break;
            case R.id.btnRefresh:
                EventBus.getDefault().post(new SalarySearch(true));
                break;
        }
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        keywordEdit = findViewById(R.id.etKeyword);
        dateText = findViewById(R.id.tvShow);
        adminLayout = findViewById(R.id.adminLayout);
        dateText.setOnClickListener(this);
        date =  DateUtils.formatDateWithPattern(new Date(),"yyyy-MM");
        dateText.setText(date);

        findViewById(R.id.btnRefresh).setOnClickListener(this);

        // Only ROLE_DIRECTOR sees adminLayout. Every other role gets GONE, which also removes the
        // row's space from the layout.
        if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
            adminLayout.setVisibility(View.VISIBLE);
        } else {
            adminLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_salary_project;
    }


    /**
     * Serves the fragments built in initData instead of creating new ones. getCount follows
     * tabFragments, so it is 0 until initData fills the list.
     */
    private class SalaryPagerAdapter extends FragmentPagerAdapter {
        public SalaryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
