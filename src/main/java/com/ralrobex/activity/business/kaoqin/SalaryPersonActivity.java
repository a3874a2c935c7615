/*
 * Shows wage details for one salary record passed in the "model" extra, with the "title" extra
 * naming which set is shown. loadWages posts a JSON query that depends on the role and the title.
 * The response is parsed by hand with fastjson, and titles and wagesFragments are rebuilt for
 * WagesPagerAdapter. Leaders see one untitled page with the tab strip hidden; other roles get one
 * tab per group.
 */
package com.ralrobex.activity.business.kaoqin;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.calendar.SalaryPersonFragment;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.kaoqin.SalaryGroupModel;
import com.ralrobex.model.kaoqin.SalaryProdectModel;
import com.ralrobex.model.kaoqin.WagesListModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryPersonActivity extends BaseActivity implements StatusView.RetryListener {
    private TitleBarLayout titleBar;
    private ViewPager viewPager;

    private WagesPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;

    private LinearLayout container;
    private StatusView stateLayout;

    /**
     * Record from the "model" extra. Leaders send only its id; other roles send its project, year
     * and month.
     */
    private SalaryProdectModel salaryModel;
    /**
     * The "title" extra is used in the title bar and decides the "status" flag of the request.
     */
    private String title;
    private ArrayList<SalaryPersonFragment> wagesFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_salary_person;
    }

    @Override
    public void initData() {
        loadWages();
    }

    private void hideLoading() {
        stateLayout.hide();
    }


    /**
     * 工资明细
     **/
    private void loadWages() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("post", "" + UserSession.getRole());
            // "status" is true only when the title is exactly "已发"; any other title, or none,
            // sends false.
            jsonObject.put("status", "已发".equals(title));

            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                jsonObject.put("id", salaryModel.getId());
            } else {
                jsonObject.put("projectId", salaryModel.getProjectId());
                jsonObject.put("year", salaryModel.getYear());
                jsonObject.put("month", salaryModel.getMonth());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(NetTools.WAGES_LIST_DETAILS_CMD)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The body is read as a string and parsed here, so "code" and "data" are
                        // taken out by hand instead of through a model class.
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        if (obj.getInteger("code") == 200) {
                            hideLoading();
                            String data = obj.getString("data");
                            // Both lists are cleared before rebuilding so a retry does not stack
                            // up pages.
                            titles.clear();
                            wagesFragments.clear();
                            // A leader's data is a flat wage list shown as one page. Its empty
                            // title and hidden tab strip leave only that page visible.
                            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                                List<WagesListModel> list = JSON.parseArray(data, WagesListModel.class);
                                titles.add("");
                                tabLayout.setVisibility(View.GONE);
                                wagesFragments.add(SalaryPersonFragment.newInstance(list));
                                pagerAdapter = new WagesPagerAdapter(getSupportFragmentManager());
                                viewPager.setAdapter(pagerAdapter);
                                tabLayout.setViewPager(viewPager);
                            } else {
                                List<SalaryGroupModel> salarys = JSON.parseArray(data, SalaryGroupModel.class);
                                for (SalaryGroupModel salary : salarys) {
                                    // A group with an empty name gets a full-width space as its
                                    // tab title, so the tab still has some width.
                                    titles.add(TextUtils.isEmpty(salary.getGroupName()) ? "　" : salary.getGroupName());
                                    wagesFragments.add(SalaryPersonFragment.newInstance(salary.getWagesListDetailsVoList()));
                                }
                                // When the data has no groups, no adapter is set and the loading
                                // view has already been hidden, so the pager stays empty.
                                if (titles != null && titles.size() > 0) {
                                    pagerAdapter = new WagesPagerAdapter(getSupportFragmentManager());
                                    viewPager.setAdapter(pagerAdapter);
                                    tabLayout.setViewPager(viewPager);
                                }
                            }
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(SalaryPersonActivity.this, "获取数据失败，请重试");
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
        loadWages();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();
        initStateLayout();
        // Both extras are read before initData, which uses them to build the request.
        salaryModel = (SalaryProdectModel) getIntent().getSerializableExtra("model");
        title = getIntent().getStringExtra("title");
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        titleBar.setTitle(title + "工资");

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_salary_person);
    }

    /**
     * Reads wagesFragments and titles by position; titles must have one entry for each fragment.
     */
    private class WagesPagerAdapter extends FragmentPagerAdapter {
        public WagesPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return wagesFragments.get(position);
        }

        @Override
        public int getCount() {
            return wagesFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            AppLog.debug("fufufu", "当前小组    " + titles.get(position));
            return titles.get(position);
        }
    }
}
