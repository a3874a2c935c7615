/*
 * Shows one rest plan: its date, project, group and leader, plus the work days split into tabs,
 * one fragment per group. initView reads the "date" and "id" extras and finds the views. initData
 * hides fields by role and calls loadDetail. The detail response fills the labels, decides whether
 * the audit button shows, and rebuilds the titles and fragments lists that PlanPagerAdapter reads
 * by position. Directors can send an audit from here with the same id.
 */
package com.ralrobex.activity.business.kaoqin;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.calendar.RestPlanDetailFragment;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.kaoqin.GroupListModel;
import com.ralrobex.model.kaoqin.KaoQinDetailModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.builder.PostFormBuilder;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.PersonalViewpager;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RestPlanDetailActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {
    private TitleBarLayout titleBar;

    private PersonalViewpager viewPager;
    private SlidingTabLayout tabLayout;

    private CommonCheckLayout dateCheck;
    private CommonCheckLayout projectCheck;
    private CommonCheckLayout groupCheck;
    private CommonCheckLayout leaderCheck;
    private View divider;
    private LinearLayout container;
    private StatusView stateLayout;
    private LinearLayout groupLayout;
    private ArrayList<RestPlanDetailFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private PlanPagerAdapter pagerAdapter;

    private Button submitButton;

    /**
     * Year-month text from the "date" extra. It is only displayed and returned by getDate.
     */
    private String date;
    /**
     * Plan id from the "id" extra. It is appended to the detail URL and passed to the audit
     * dialog.
     */
    private long id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rest_plan_detail;
    }

    @Override
    public void initData() {
        // Uses views found in initView. Leaders lose the second field row; other roles keep that
        // row but lose the group field and its divider.
        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
            groupLayout.setVisibility(View.GONE);
        } else {
            groupCheck.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        // Opens the approve/reject dialog, which posts to the audit endpoint with the role
        // appended and this plan's id.
        if (v.getId() == R.id.bt_commit) {
            AuditDialog.showOptionalRemarkDialog(this, "审核", "请选择审核意见",
                    "通过", "拒绝",
                    NetTools.PAI_XIU_SHEN_HE_CMD + UserSession.getRole(), id);
        }
    }

    private void hideLoading() {
        stateLayout.hide();
    }

    /**
     * Sends a form POST with the role as "post" to the detail URL ending in the plan id, with the
     * loading state shown until it answers.
     */
    private void loadDetail() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("post", "" + UserSession.getRole());
        PostFormBuilder builder = OkHttpUtils.post()
                .url(NetTools.RETIREMENT_DETAILS_CMD + id);

        builder.params(params)
                .build()
                .execute(new JsonCallback<KaoQinDetailModel>() {
                    @Override
                    public void onResponse(KaoQinDetailModel response, int id) {
                        if (response.getCode() == 200) {
                            hideLoading();
                            //审核按钮
                            if (response.getData().getStatus() != 2 && UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                                submitButton.setVisibility(View.VISIBLE);
                            } else {
                                submitButton.setVisibility(View.GONE);
                            }
                            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                                submitButton.setVisibility(View.GONE);
                            }
                            //项目名称
                            projectCheck.setText(response.getData().getProjectName());
                            //小组  带班组长的
                            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                                groupCheck.setText(response.getData().getGroupName());
                                groupLayout.setVisibility(View.GONE);
                            }
                            leaderCheck.setText(response.getData().getLeaderName());
                            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                                // Both lists are cleared first so a retry does not duplicate tabs.
                                // A leader gets a single tab for their own group with its employee
                                // days.
                                titles.clear();
                                fragments.clear();
                                titles.add(response.getData().getGroupName());
                                fragments.add(RestPlanDetailFragment.newInstance(response.getData().getGroupName(),
                                response.getData().getEmpDayList(), response.getData().getAllDayList()));
                            }else {
                                // Other roles get a "全部" tab with no employee list, then one tab
                                // per group. Every tab is given the same all-day list.
                                titles.clear();
                                fragments.clear();
                                titles.add("全部");
                                fragments.add(RestPlanDetailFragment.newInstance("全部", null,
                                        response.getData().getAllDayList()));
                                for (GroupListModel g : response.getData().getGroList()) {
                                    titles.add(g.getGroupName());
                                    AppLog.debug("fufufu",g.getEmpDayList().size()+"");
                                    fragments.add(RestPlanDetailFragment.newInstance(g.getGroupName(),
                                            g.getEmpDayList(), response.getData().getAllDayList()));
                                }
                            }
                            viewPager.setCanScroll(false);

                            // A new adapter is made after the lists are filled, because it reads
                            // fragments and titles by position.
                            pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewPager);

                        } else {
                            // A non-200 code shows only the retry view, without a toast.
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(RestPlanDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    private void initStateLayout() {
        container = findViewById(R.id.container);
        stateLayout = new StatusView(this, container, this);
    }

    private void showError() {
        stateLayout.showRetry(null, -1);
    }

    private void showLoading() {
        stateLayout.showLoading();
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();
        initStateLayout();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        // Despite the view ids, dateCheck shows the date label and projectCheck the project name.
        dateCheck = findViewById(R.id.year_selector);
        projectCheck = findViewById(R.id.find_month);
        groupCheck = findViewById(R.id.group_selector);
        leaderCheck = findViewById(R.id.leader_selector);
        divider = findViewById(R.id.divider);
        groupLayout = findViewById(R.id.layout2);

        submitButton = findViewById(R.id.bt_commit);
        submitButton.setOnClickListener(this);

        date = getIntent().getStringExtra("date");
        // A missing "id" extra gives 0, which would then be used in the detail URL.
        id = getIntent().getLongExtra("id", 0l);
        dateCheck.setText(date);
    }

    /**
     * Pages come straight from the shared fragments and titles lists, so those lists must stay the
     * same size and in step.
     */
    private class PlanPagerAdapter extends FragmentPagerAdapter {
        public PlanPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Returns the "date" extra as received, in the "year-month" form that RestListActivity builds.
     */
    public String getDate() {
        return date;
    }
}
