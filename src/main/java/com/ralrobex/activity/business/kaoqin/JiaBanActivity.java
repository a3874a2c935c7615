/*
 * Runs the overtime screens: the intent's "jumpFrom" extra sets the mode, and the "id" extra names
 * the record to show in detail. initData sets titles and visibility by mode, then applyModeViews
 * adjusts them by role. It then starts one of three requests. The director in mode 2 loads
 * projects, mode 3 and non-director mode 4 load a detail, and every other case loads init data.
 * onRetry repeats the same choice. List responses rebuild the shared fragments and tabTitles lists
 * behind the ViewPager adapter. Detail responses hide the pager and put one fragment into
 * fragmentContainer.
 */
package com.ralrobex.activity.business.kaoqin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.calendar.OvertimeApplyFragment;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.kaoqin.InitProjectModel;
import com.ralrobex.model.kaoqin.JiaBanDetailModel;
import com.ralrobex.model.kaoqin.JiaBanGroupModel;
import com.ralrobex.model.kaoqin.JiaBanInitModel;
import com.ralrobex.model.kaoqin.ProjectModel;
import com.ralrobex.model.person.GroupModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.builder.PostFormBuilder;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.MyViewpager;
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

/**
 * 加班申请、加班详情、加班报告、外出加班
 */
public class JiaBanActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, StatusView.RetryListener {

    /**
     * Pages shown by OvertimePagerAdapter, kept index-aligned with tabTitles. Both lists are
     * cleared and refilled together on every list load or project switch.
     */
    private ArrayList<OvertimeApplyFragment> fragments = new ArrayList<>();
    private OvertimePagerAdapter adapter;
    /**
     * Read from the "jumpFrom" extra in initData and passed unchanged into every
     * OvertimeApplyFragment and into the list screen opened from the title bar action.
     */
    private int mode;  //主界面模式（0：申请；1：报告；2、4：外出加班；3：详情）
    /**
     * Appended to the detail URL in loadDetailData. It is 0 when the intent has no "id" extra.
     */
    private long applyId;
    private final List<String> tabTitles = new ArrayList<>();

    private TitleBarLayout titleBar;
    private MyViewpager viewPager;
    private SlidingTabLayout tabLayout;
    private LinearLayout listLayout;
    private CommonCheckLayout projectCheck;
    private CommonCheckLayout groupCheck;
    private CommonCheckLayout documentCheck;
    private View detailView;
    private View reportView;
    private FrameLayout fragmentContainer;
    private LinearLayout loadingContainer;
    private StatusView loadingHelper;

    /**
     * Document numbers taken from the init response. The document picker opens only when this is
     * non-null and non-empty.
     */
    private List<String> applyNos;
    //主管型缓存项目数据，用于项目切换
    private List<ProjectModel> projects = new ArrayList<>();
    /**
     * Stays -1 until loadProjectData receives at least one project, then indexes projects. It is
     * set again by the project picker and exposed through getSelectedProjectIndex.
     */
    private int selectedProjectIndex = -1;

    @Override
    public void initData() {
        // Mode 0 is apply, 1 is report, 2 and 4 are going-out overtime, 3 is detail. Any other
        // value gets no mode-specific setup.
        mode = getIntent().getIntExtra("jumpFrom", 0);
        applyId = getIntent().getLongExtra("id", 0);
        if (mode == 0) {
            titleBar.setTitle("加班申请");
            documentCheck.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
        } else if (mode == 1) {
            titleBar.setTitle("加班报告");
            documentCheck.setVisibility(View.VISIBLE);
            reportView.setVisibility(View.VISIBLE);
        } else if (mode == 2 || mode == 4) {
            documentCheck.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            titleBar.setTitle("外出加班");
            if (mode == 4) {
                // In mode 4 the document field and the list action are read-only, so the title bar
                // action icon is hidden.
                documentCheck.setEditable(false).setIconVisible(false);
                titleBar.setIvActionVisible(false);
            }
        }
        // Mode 3 is outside the if/else chain above, so its title is not changed here. Only the
        // document field and the action icon are locked.
        if (mode == 3) {
            documentCheck.setIconVisible(false);
            documentCheck.setEditable(false);
            titleBar.setIvActionVisible(false);
        }
        // Runs after the mode settings and changes only the project, group, list and detail views.
        // Detail loads later make groupCheck and detailView visible again, whatever the role set
        // here.
        applyModeViews();
        // This dispatch must stay identical to onRetry. Example: a supervisor with mode 4 fails
        // the director test and matches the detail test, so the detail is loaded. A director with
        // mode 4 falls through to loadInitData.
        if (mode == 2 && UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
            loadProjectData();
        } else {
            if (mode == 3 || (mode == 4 && UserSession.getRole() != UserSession.ROLE_DIRECTOR)) {
                loadDetailData();
            } else {
                loadInitData();
            }
        }
    }

    @Override
    public void initView() {
        //状态栏处理
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.time_day).statusBarDarkFont(true).keyboardEnable(true).init();
        // Must run before any load call, because every load starts with showLoadingState, which
        // uses loadingHelper.
        initLoadingHelper();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                JiaBanActivity.this.onBackPressed();
            }
        });
        viewPager = findViewById(R.id.content_pager);
        tabLayout = findViewById(R.id.tab_layout);
        listLayout = findViewById(R.id.layout_list);

        projectCheck = findViewById(R.id.cl_project);
        groupCheck = findViewById(R.id.cl_group);
        detailView = findViewById(R.id.layout_detail);

        documentCheck = findViewById(R.id.cl_document);
        reportView = findViewById(R.id.layout_report);
        fragmentContainer = findViewById(R.id.fragment_container);
        // The mask listener opens a picker over applyNos instead of allowing free text entry.
        documentCheck.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyNos != null && applyNos.size() > 0) {
                    final OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(JiaBanActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is the picked index into applyNos. An empty entry is
                            // ignored, so no lookup is sent for a blank number.
                            if (!TextUtils.isEmpty(applyNos.get(options1))) {
                                documentCheck.setText(applyNos.get(options1));
                                // loadByDocumentNo reads the number back from documentCheck, so
                                // setText must come first.
                                loadByDocumentNo();
                            }
                        }
                    }).build();
                    pvCustomOptions.setPicker(applyNos);
                    pvCustomOptions.show();
                } else {
                    ToastUtils.showToast(JiaBanActivity.this, "当前没有可选加班单号");
                }
            }
        });
        //项目点击选择（仅主管型）
        projectCheck.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker exists only for the director role. Other roles get their project name
                // from the init or detail response.
                if (UserSession.getRole() != UserSession.ROLE_DIRECTOR) {
                    return;
                }
                final List<String> projectNames = new ArrayList<>();
                for (ProjectModel p : projects) {
                    projectNames.add(p.getProjectName());
                }
                // Example: picking the second project sets selectedProjectIndex to 1. Its groups
                // then replace all tabs and pages. If it has no groups, both lists are left empty.
                OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(JiaBanActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if (!TextUtils.isEmpty(projectNames.get(options1))) {
                            selectedProjectIndex = options1;
                            projectCheck.setText(projectNames.get(options1));
                            tabTitles.clear();
                            fragments.clear();
                            List<GroupModel> group = projects.get(selectedProjectIndex).getGroupEmpList();
                            if (group != null && group.size() > 0) {
                                for (GroupModel model : group) {
                                    tabTitles.add(model.getGroupName());
                                    fragments.add(OvertimeApplyFragment.newInstance(model.getEmployeeList(), mode, model.getGroupId()));
                                }
                            }

                            // Both notifications are needed: the tab strip re-reads titles, and
                            // the pager re-reads pages. Because getItemPosition returns
                            // POSITION_NONE, old pages are dropped, not reused.
                            tabLayout.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).build();
                pvCustomOptions.setPicker(projectNames);
                pvCustomOptions.show();
            }

        });

    }

    private void initLoadingHelper() {
        loadingContainer = findViewById(R.id.loading_container);
        loadingHelper = new StatusView(this, loadingContainer, this);
    }

    /**
     * 加班申请/加班报告：按岗位加载初始化数据
     */
    private void loadInitData() {
        showLoadingState();
        // Mode 1 uses the report init endpoint, and all other modes use the apply init endpoint.
        // The role number is appended to the command string to form the URL.
        String initCmd = NetTools.WORK_OVERTIME_INIT_CMD;
        if (mode == 1) {
            initCmd = NetTools.WORK_OVERTIME_REPORT_INIT_CMD;
        }
        String url = initCmd + UserSession.getRole();   //班长/主管/主管型
        OkHttpUtils.post().url(url).build().execute(new JsonCallback<JiaBanInitModel>() {
            @Override
            public void onResponse(JiaBanInitModel response, int id) {
                // Only code 200 counts as success. Any other code shows the retry state and keeps
                // the loading view's contents.
                if (response.getCode() == 200) {
                    hideLoading();
                    applyNos = response.getData().getApplyNoList();
                    projectCheck.setText(response.getData().getProjectName());
                    tabTitles.clear();
                    fragments.clear();
                    // A leader gets one tab for their own group, with group id -1. A supervisor
                    // gets one tab per group in groList. Any other role matches neither branch, so
                    // the lists stay empty.
                    if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                        groupCheck.setText(response.getData().getGroupName());
                        tabTitles.add(response.getData().getGroupName());
                        fragments.add(OvertimeApplyFragment.newInstance(response.getData().getEmpList(), mode, -1));
                    } else if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                        List<JiaBanGroupModel> group = response.getData().getGroList();
                        if (group != null && group.size() > 0) {
                            for (JiaBanGroupModel model : group) {
                                tabTitles.add(model.getGroupName());
                                fragments.add(OvertimeApplyFragment.newInstance(model.getEmployeeList(), mode, model.getGroupId()));
                            }
                        }
                    }
                    // A new adapter is created on each successful load. A retry after an error
                    // therefore rebinds the pager and tab strip from the freshly filled lists.
                    adapter = new OvertimePagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(adapter);
                    tabLayout.setViewPager(viewPager);
                    //设置viewPager的高度为初始页子项的高度
                    int currentItem = viewPager.getCurrentItem();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            int height = viewPager.getChildAt(currentItem).getMeasuredHeight();
                            // The cast requires the pager's parent in activity_jiaban to be a
                            // LinearLayout.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                            layoutParams.height = height;
                            viewPager.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(JiaBanActivity.this, "获取数据失败，请重试");
                showErrorState();
            }
        });
    }

    private void hideLoading() {
        loadingHelper.hide();
    }

    /**
     * 加班详情
     */
    private void loadDetailData() {
        showLoadingState();
        Map<String, String> params = new HashMap<>();
        // The role is sent as "post" only in modes 1, 2 and 4. Mode 3 sends the request without
        // form parameters.
        if (mode == 1 || mode == 2 || mode == 4) {
            params.put("post", UserSession.getRole() + "");
        }
        // The record id is appended directly to the command string, so applyId must be set before
        // this runs.
        PostFormBuilder builder = OkHttpUtils.post().url(NetTools.WORK_OVERTIME_REPORT_DETAILS_CMD + applyId);
        builder.params(params).build().execute(new JsonCallback<JiaBanDetailModel>() {
            @Override
            public void onResponse(JiaBanDetailModel response, int id) {
                if (response.getCode() == 200) {
                    hideLoading();
                    projectCheck.setText(response.getData().getProjectName());
                    // Switches from the tabbed list layout to a single detail fragment. This also
                    // reverses the hiding that applyModeViews did for supervisors and directors.
                    listLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    groupCheck.setVisibility(View.VISIBLE);
                    detailView.setVisibility(View.VISIBLE);
                    groupCheck.setText(response.getData().getGroupName());
                    // The document number comes from the server here. In loadByDocumentNo it is
                    // already in the field from the picker.
                    documentCheck.setText(response.getData().getDocumentNo());
                    // showFragment replaces whatever fragment the container held before.
                    showFragment(OvertimeApplyFragment.newInstance(response.getData(), mode));
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(JiaBanActivity.this, "获取数据失败，请重试");
                showErrorState();
            }
        });
    }

    private void loadByDocumentNo() {
        // Uses a modal dialog instead of the StatusView, so the current page stays in place. The
        // dialog is dismissed in both callbacks.
        LoadingDialogHelper.showDialog(this);
        Map<String, String> params = new HashMap<>();
        String documentNo = documentCheck.getEditText();
        params.put("documentNo", documentNo);

        PostFormBuilder builder = OkHttpUtils.post().url(NetTools.GET_APPLY_BY_NO_CMD);
        builder.params(params).build().execute(new JsonCallback<JiaBanDetailModel>() {
            @Override
            public void onResponse(JiaBanDetailModel response, int id) {
                LoadingDialogHelper.dismissDialog();
                if (response.getCode() == 200) {
                    // Same view switch as the detail load, so picking a document turns the list
                    // screen into a read-only detail.
                    projectCheck.setText(response.getData().getProjectName());
                    listLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    groupCheck.setVisibility(View.VISIBLE);
                    detailView.setVisibility(View.VISIBLE);
                    groupCheck.setText(response.getData().getGroupName());
                    showFragment(OvertimeApplyFragment.newInstance(response.getData(), mode));
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(JiaBanActivity.this, "获取数据失败，请重试");
                LoadingDialogHelper.dismissDialog();
            }
        });
    }

    /**
     * ROLE_DIRECTOR 外出加班：加载项目数据
     */
    private void loadProjectData() {
        showLoadingState();
        String initCmd = NetTools.WORK_OVERTIME_REPORT_GET_DD_PRO_CMD;
        // The director's project list is fetched with the role number appended to the URL. Each
        // project carries its groups and their employees.
        OkHttpUtils.post().url(initCmd + UserSession.getRole()).build().execute(new JsonCallback<InitProjectModel>() {
            @Override
            public void onResponse(InitProjectModel response, int id) {
                if (response.getCode() == 200) {
                    hideLoading();
                    projects.clear();
                    // A 200 reply with a null or empty list is treated as an error: the retry view
                    // and a toast are shown, and projects stays cleared.
                    if (response.getData() != null && response.getData().size() > 0) {
                        projects.addAll(response.getData());
                        // The first project is selected by default, so its groups become the
                        // initial tabs without any user action.
                        selectedProjectIndex = 0;
                        projectCheck.setText(projects.get(selectedProjectIndex).getProjectName());
                        tabTitles.clear();
                        fragments.clear();
                        //按所选项目的班组创建页面
                        List<GroupModel> group = projects.get(selectedProjectIndex).getGroupEmpList();
                        if (group != null && group.size() > 0) {
                            for (GroupModel model : group) {
                                tabTitles.add(model.getGroupName());
                                fragments.add(OvertimeApplyFragment.newInstance(model.getEmployeeList(), mode, model.getGroupId()));
                            }
                        }

                        adapter = new OvertimePagerAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(adapter);
                        tabLayout.setViewPager(viewPager);
                        //设置viewPager的高度为初始页子项的高度
                        int currentItem = viewPager.getCurrentItem();
                        // Same height handling as in loadInitData, with the child index captured
                        // when the listener is added.
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                int height = viewPager.getChildAt(currentItem).getMeasuredHeight();
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                                layoutParams.height = height;
                                viewPager.setLayoutParams(layoutParams);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    } else {
                        showErrorState();
                        ToastUtils.showToast(JiaBanActivity.this, "未请求到数据");
                    }
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(JiaBanActivity.this, "获取数据失败，请重试");
                showErrorState();
            }
        });
    }


    /**
     * 根据岗位设置界面视图
     */
    private void applyModeViews() {
        // The leader works on one fixed project and group, so the project and group selector icons
        // and the list area are hidden.
        if (UserSession.getRole() == UserSession.ROLE_LEADER) {   //班长
            projectCheck.setIconVisible(false);
            groupCheck.setIconVisible(false);
            listLayout.setVisibility(View.GONE);
        } else if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {//主管
            projectCheck.setIconVisible(false);
            groupCheck.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
        } else if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {//主管型
            // Only the director sees a selector icon and a "please choose" hint on the project
            // field, matching the role check in the project picker.
            projectCheck.setIconVisible(true).setHint("请选择");
            groupCheck.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
        }
    }

    /**
     * 页面状态
     */
    private void showErrorState() {
        // Called with null and -1 and shown in place of content. A tap on retry calls back into
        // onRetry through the listener passed in initLoadingHelper.
        loadingHelper.showRetry(null, -1);
    }

    private void showLoadingState() {
        loadingHelper.showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiaban;
    }

    @Override
    public void onActionClick() {
        // Opens the list screen with the same mode, so it can filter or label by the same values
        // this screen uses.
        Intent intent = new Intent(JiaBanActivity.this, JiaBanListActivity.class);
        intent.putExtra("jumpFrom", mode);
        startActivity(intent);
    }


    @Override
    public void onRetry() {
        // Repeats initData's dispatch, so a failed request is retried against the same endpoint.
        if (mode == 2 && UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
            loadProjectData();
        } else {
            if (mode == 3 || (mode == 4 && UserSession.getRole() != UserSession.ROLE_DIRECTOR)) {
                loadDetailData();
            } else {
                loadInitData();
            }
        }

    }


    /**
     * Reads the outer fragments and tabTitles lists directly, with no copy. Its count and titles
     * therefore change as soon as those lists are cleared or refilled.
     */
    private class OvertimePagerAdapter extends FragmentStatePagerAdapter {

        public OvertimePagerAdapter(FragmentManager fm) {
            super(fm);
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
            return tabTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged discard all
            // current pages and rebuild them from the lists. The state adapter then keeps no stale
            // group pages after a project switch.
            return POSITION_NONE;
        }
    }

    /**
     * Exposes the director's current project choice. It is -1 until projects load.
     */
    public int getSelectedProjectIndex() {
        return selectedProjectIndex;
    }

    /**
     * Returns the live cached list, not a copy. It is cleared and refilled by loadProjectData.
     */
    public List<ProjectModel> getProjects() {
        return projects;
    }

    /**
     * 加班详情界面，显示fragment
     */
    private void showFragment(Fragment fragment) {
        // replace removes any fragment already in the container. Repeated document lookups
        // therefore show only the latest detail.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

}
