/*
 * Shows a paged list of stock-warning items fetched from the server, with pull-to-refresh and
 * pull-up load-more. The role decides the flow. Directors first fetch their projects and query the
 * selected one (the first by default, changeable by picker). The leader role gets a no-permission
 * message and no request. Other roles query the projectId stored in preferences. onRetry is the
 * shared reload entry, reached from the status view's retry, a picker choice, later resumes or
 * visibility changes, and a finished project load. It resets paging and loads page 1 into the
 * shared list and adapter.
 */
package com.ralrobex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrobex.R;
import com.ralrobex.adapter.matter.MatterListAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.eventbus.JobChange;
import com.ralrobex.model.kaoqin.InitProjectModel;
import com.ralrobex.model.kaoqin.ProjectModel;
import com.ralrobex.model.warn.WarnListModel;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.prefs.PrefsUtils;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料库存预警列表
 */
public class MatterListFragment extends BaseFragment implements  StatusView.RetryListener {

    private LinearLayout statusContainer;
    private StatusView statusLayout;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    //项目选择
    private CommonCheckLayout projectSelectLayout;
    private View emptyView;

    //数据源
    private List<MatterModel> matterList;
    // 当前page
    private int currentPage;
    /**
     * Reset to true on every refresh and retry. It is cleared once page times size reaches the
     * server's count, and then load-more stops without a request.
     */
    private boolean hasMore = true;
    /**
     * Created only on the first load that returns rows, wrapping matterList. Later loads only
     * notify it.
     */
    private MatterListAdapter adapter;
    private List<ProjectModel> projectList = new ArrayList<>();
    /**
     * -1 means no project chosen yet. In that state a director's onRetry fetches projects instead
     * of matters.
     */
    private int selectedProjectIndex = -1;

    /**
     * Shared by onResume and setUserVisibleHint. Whichever comes first only clears it, so the
     * first load comes from initData alone; each later call reloads.
     */
    private boolean firstResume = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs; hiding or showing this fragment triggers no reload here.
        AppLog.debug("fufufu", " onHiddenChanged               执行了 " + hidden);
    }

    /**
     * 更改作业信息后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JobChange jobChange) {
        AppLog.debug("fufufu", "RestPlanFragment的evenbus启用:  " + jobChange.isChange());
        if (jobChange.isChange()) {
            loadByRole();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_matter_list;
    }

    @Override
    protected void initView() {
        // Registering with the event bus here is paired with unregistering in onDestroy, so
        // job-change events reach this fragment for its whole life; a recreated view finds it
        // registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initStatusLayout();
        recyclerView = findView(R.id.recyclerView);
        refreshLayout = findView(R.id.refreshLayout);
        projectSelectLayout = findView(R.id.uclt_project_select);
        emptyView = findView(R.id.view_check_project);
        // The refresh header and footer are built in code, with the arrow drawable and text colour
        // set here.
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.drawable.xlistview_arrow);
        headerView.setTextColor(0xFF745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(activity);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 下拉刷新
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A pull-down refresh passes isRetry false, so the status view stays hidden and
                // the refresh header is the only indicator.
                hasMore = true;
                loadMatters(1, 10, false, false);
            }

            // 上拉加载更多
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one loaded, keeping the page size of
                // 10.
                loadMatters(currentPage + 1, 10, false, true);
            }
        });
        // The picker opens only after a project list has arrived. Otherwise a toast says none was
        // fetched.
        projectSelectLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectList != null && projectList.size() > 0) {
                    showProjectPicker();
                } else {
                    ToastUtils.showToast(activity, "未请求到项目列表");
                }
            }
        });
    }

    private void initStatusLayout() {
        statusContainer = findView(R.id.ll_status_container);
        statusLayout = new StatusView(activity, statusContainer, this);
    }


    /**
     * 显示项目选择器
     */
    private void showProjectPicker() {
        // Names are added in projectList order, so the picker's index options1 is also the index
        // into projectList.
        final List<String> projectNames = new ArrayList<>();
        for (ProjectModel model : projectList) {
            projectNames.add(model.getProjectName());
        }
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A blank project name is ignored and leaves the current selection unchanged.
                if (!TextUtils.isEmpty(projectNames.get(options1))) {
                    selectedProjectIndex = options1;
                    projectSelectLayout.setText(projectNames.get(options1));
                    // selectedProjectIndex is now set, so a director's onRetry goes straight to
                    // page 1 of the chosen project.
                    onRetry();
                }
            }
        })
                .build();
        pvCustomOptions.setPicker(projectNames);
        pvCustomOptions.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadByRole();
    }


    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("fufufu", " onResume               执行了");
        if (firstResume) {
            firstResume = false;
        } else {
            onRetry();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.debug("fufufu", " setUserVisibleHint               执行了 " + isVisibleToUser);
        if (isVisibleToUser) {
            if(firstResume){
                firstResume = false;
            }else {
                onRetry();
            }
        }
    }

    @Override
    public void onRetry() {
        // The leader role never requests data; loadByRole has already shown the no-permission
        // message.
        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
            return;
        }
        hasMore = true;
        // A director with no project selected fetches projects first. loadProjects then sets index
        // 0 and calls back here, which reaches loadMatters.
        if (UserSession.getRole() == UserSession.ROLE_DIRECTOR && selectedProjectIndex == -1) {
            loadProjects();
        } else {
            loadMatters(1, 10, true, false);
        }
    }

    /**
     * Sets the project selector and the empty-project view for the role before loading. Directors
     * see both; every other role sees neither.
     */
    private void loadByRole() {
        if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
            projectSelectLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            loadProjects();
        } else if (UserSession.getRole() == UserSession.ROLE_LEADER) {
            projectSelectLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            showMessage("当前角色没有权限查看");
        } else {
            projectSelectLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            onRetry();
        }
    }

    private void loadProjects() {
        showLoading();
        // The role number is appended to the URL. A successful, non-empty reply replaces
        // projectList and selects its first entry. As a result, a job-change reload also resets
        // the choice to the first project.
        OkHttpUtils.post().url(NetTools.WORK_OVERTIME_REPORT_GET_DD_PRO_CMD + UserSession.getRole()).build().execute(new JsonCallback<InitProjectModel>() {
            @Override
            public void onResponse(InitProjectModel response, int id) {
                if (response.getCode() == 200) {
                    hideStatus();
                    projectList.clear();
                    if (response.getData() != null && response.getData().size() > 0) {
                        projectList.addAll(response.getData());
                        selectedProjectIndex = 0;
                        projectSelectLayout.setText(projectList.get(selectedProjectIndex).getProjectName());
                        onRetry();
                    } else {
                        // A successful reply with no projects is shown as an error plus a toast,
                        // because a director has nothing to query.
                        showError();
                        ToastUtils.showToast(activity, "未请求到项目列表");
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(activity, "获取数据失败，请重试");
                showError();
            }
        });
    }

    /**
     * page starts at 1 and size is the page length. isRetry shows the full loading view, and
     * loadMore appends rather than replaces.
     */
    private void loadMatters(final int page, final int size, final boolean isRetry, final boolean loadMore) {
        if (isRetry) {
            showLoading();
        }
        // When the server's count is already reached, load-more only stops the footer and tells
        // the user; no request is sent.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(activity, "没有更多数据了");
            return;
        }
        // 请求参数
        JSONObject paramsObj = new JSONObject();
        try {
            // The request body is {"projectId", "post", "current", "size"}. A director sends the
            // selected project's id only when projects are loaded. Other roles send the stored
            // projectId, or 0 when none is stored.
            if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                if (projectList != null && projectList.size() > 0) {
                    paramsObj.put("projectId", projectList.get(selectedProjectIndex).getId());
                }
            } else {
                paramsObj.put("projectId", PrefsUtils.getPref("projectId", 0L));
            }
            paramsObj.put("post", UserSession.getRole());
            paramsObj.put("current", page);
            paramsObj.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(NetTools.STOCK_WARNING_LIST_CMD).content(paramsObj.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<WarnListModel>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(activity, "获取数据失败，请重试");
                // Both the header and the footer are finished, because the failed request may have
                // come from either gesture.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                showError();
            }


            @Override
            public void onResponse(WarnListModel response, int id) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (response.getCode() == 200) {
                    // currentPage is set only once a page has come back, so a failed load-more is
                    // asked for again by the next pull-up.
                    currentPage = page;
                    List<MatterModel> data = response.getData();
                    // Example with size 10: on page 3, a count of 25 or 30 gives 30 >= count, so
                    // hasMore becomes false. A count of 31 keeps it true.
                    if (size * page >= response.getCount()) {
                        hasMore = false;
                    }
                    // A load-more that returns nothing keeps the current rows and only shows a
                    // toast, while an empty refresh replaces the list with the empty-state
                    // message. Without an adapter yet (the first load failed) a load-more's rows
                    // go through the first-load branch.
                    if (loadMore && adapter != null) {
                        if (data != null && data.size() > 0) {
                            adapter.addItems(data);
                        } else {
                            ToastUtils.showToast(activity, "没有更多数据了");
                        }
                    } else {
                        // The list is cleared and refilled in place, not replaced. It stays the
                        // same object that was handed to the adapter.
                        if (matterList != null && matterList.size() > 0) {
                            matterList.clear();
                        }
                        if (matterList == null) {
                            matterList = new ArrayList<>();
                        }
                        if (data != null && data.size() > 0) {
                            matterList.addAll(response.getData());
                        }
                        if (matterList != null && matterList.size() > 0) {
                            hideStatus();
                            // The adapter, layout manager and divider are set up only once, on the
                            // first non-empty result. Later results reuse them.
                            if (adapter == null) {
                                adapter = new MatterListAdapter(activity, matterList);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_line));
                                recyclerView.addItemDecoration(divider);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // With an adapter present, an empty result notifies it so old rows are
                            // cleared before the empty message shows.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            showMessage("未查询到相关数据~");
                        }
                    }

                } else {
                    // For a non-200 code, the error view is shown with the server's message as a
                    // toast.
                    showError();
                    ToastUtils.showToast(activity, response.getMessage());
                }
            }
        });
    }

    private void showLoading() {
        statusLayout.showLoading();
    }

    private void hideStatus() {
        statusLayout.hide();
    }

    private void showMessage(String message) {
        statusLayout.showIcon(message, R.drawable.icon_empty_order);
    }

    private void showError() {
        // The retry state calls onRetry when tapped, since this fragment was passed to StatusView
        // as its listener.
        statusLayout.showRetry(null, -1);
    }
}
