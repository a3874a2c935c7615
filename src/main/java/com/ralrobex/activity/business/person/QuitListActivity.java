/*
 * Lists resignation applications or reports, depending on the "jumpFrom" extra, with
 * pull-to-refresh and paged load-more. Each page is requested by posting current, size and an
 * optional status filter to a role-specific endpoint. A refresh replaces the shared dataList,
 * while a load-more appends through the adapter; hasMore and currentPage track how far paging has
 * gone. A tap opens either the edit screen or the detail screen with requestCode 1. A result code
 * of 2 from either screen reloads the list from page 1.
 */
package com.ralrobex.activity.business.person;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.person.LeaveApplyAdapter;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.model.person.EntryReportLisModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离职申请及报告列表页
 */
public class QuitListActivity extends BaseActivity implements StatusView.RetryListener {

    private TitleBarLayout titleBar;
    private RecyclerView listRecycler;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Created once, on the first response that has rows; later refreshes only notify it.
     */
    private LeaveApplyAdapter quitAdapter;

    /**
     * The backing list is shared with LeaveApplyAdapter. A full refresh clears it and refills it in
     * place, so the adapter only needs notifyDataSetChanged.
     */
    private List<EmployeeDataModel> dataList = new ArrayList<>();

    /**
     * Set to false once the rows requested so far reach the server count; set back to true by
     * refresh and retry.
     */
    private boolean hasMore = true; //是否有新数据
    /**
     * Last page number that loaded successfully; load-more asks for the page after it.
     */
    private int currentPage;

    private LinearLayout stateContainer;
    private StatusView stateView;

    /**
     * 0 for the application list, 1 for the report list; it picks the endpoint, the title and the
     * tap target, and it is passed on to the adapter and the detail screen.
     */
    private int jumpFrom;//列表类型 0申请列表 1报告列表

    /**
     * When true, every request adds status 1 to its body.
     */
    private boolean comeFromMessage;//是否从消息中心来

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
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

        initStateView();

        listRecycler = findViewById(R.id.task_recycler);
        refreshLayout = findViewById(R.id.refresh_layout);


        // The refresh header and the load-more footer are set before the listener, so both
        // gestures show their animations.
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView footerView = new LoadingView(this);
        refreshLayout.setBottomView(footerView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more always uses page size 10 and keeps the current view, without the full
                // loading screen.
                loadPage(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-to-refresh re-enables paging before reloading page 1 quietly, with no
                // loading screen.
                hasMore = true;
                loadPage(1, 10, false, false);
            }
        });
    }

    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        comeFromMessage = getIntent().getBooleanExtra("comeFromMessage", false);
        if (jumpFrom == 0) {
            titleBar.setTitle("离职申请列表");
        } else {
            titleBar.setTitle("离职报告列表");
        }
        // The first load shows the full loading view; later ones rely on the refresh animations.
        loadPage(1, 10, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both target screens are started with requestCode 1; a result code of 2 reloads from page
        // 1, so edits or audits appear in the list.
        if (requestCode == 1 && resultCode == 2) {
            onRetry();
        }
    }

    /**
     * 加载列表数据
     */
    private void loadPage(int page, int size, boolean showLoading, boolean isLoadMore) {
        // The loading view is shown before the hasMore check, which only matters for load-more;
        // load-more always passes false here.
        if (showLoading) {
            showLoading();
        }
        // Once paging is exhausted, load-more sends no request: it stops the footer animation and
        // shows a toast.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        // The current role is appended to the list endpoint, and jumpFrom 1 switches to the report
        // endpoint.
        String requestUrl = NetTools.QUIT_APPLY_LIST_CMD +UserSession.getRole();
        if (jumpFrom == 1) {
            requestUrl = NetTools.QUIT_REPORT_lIST_CMD +UserSession.getRole();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", page);
            jsonObject.put("size", size);
            // Adds a status 1 filter to the body when the screen was opened from the message
            // centre.
            if (comeFromMessage) {
                jsonObject.put("status", 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(requestUrl).content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new JsonCallback<EntryReportLisModel>() {
            @Override
            public void onResponse(EntryReportLisModel response, int id) {
                // Both animations are stopped whatever the result, because the same callback
                // serves refresh and load-more.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (response.getCode() == 200) {
                    // currentPage is updated only once the page arrives, so a failed load-more asks
                    // for the same page again.
                    currentPage = page;
                    List<EmployeeDataModel> moreDataList = response.getData();
                    // Paging ends when size times page reaches the server count; for example, page
                    // 3 of size 10 with a count of 25 gives 30 >= 25, so hasMore becomes false.
                    if (size * page >= response.getCount()) {
                        hasMore = false;
                    }
                    // Rows are appended only when an adapter already exists. If the first load
                    // returned no rows the adapter is still null, so a later load-more takes the
                    // refresh branch and the returned page replaces the list.
                    if (isLoadMore && quitAdapter != null) {
                        if (moreDataList != null && moreDataList.size() > 0) {
                            quitAdapter.addItems(moreDataList);
                        } else {
                            ToastUtils.showToast(QuitListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // Clearing and refilling the same list object keeps the adapter pointing
                        // at current data.
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                        }
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        }
                        if (moreDataList != null && moreDataList.size() > 0) {
                            dataList.addAll(response.getData());
                        }
                        // After a refresh with no rows the adapter is told of the cleared list and
                        // the empty state is shown.
                        if (dataList != null && dataList.size() > 0) {
                            hideLoading();
                            // The layout manager, divider and click listener are set up only when
                            // the adapter is first created, so they are added once.
                            if (quitAdapter == null) {
                                quitAdapter = new LeaveApplyAdapter(QuitListActivity.this, dataList, jumpFrom);
                                listRecycler.setAdapter(quitAdapter);
                                listRecycler.setLayoutManager(new LinearLayoutManager(QuitListActivity.this));
                                DividerItemDecoration itemDecoration = new DividerItemDecoration(QuitListActivity.this, DividerItemDecoration.VERTICAL);
                                itemDecoration.setDrawable(ContextCompat.getDrawable(QuitListActivity.this, R.drawable.item_gray_decoration));
                                listRecycler.addItemDecoration(itemDecoration);
                                quitAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EmployeeDataModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, EmployeeDataModel entity) {
                                        // Report rows with status "1" or "3" open the edit screen
                                        // for leaders and supervisors; every other tap opens the
                                        // read-only detail screen.
                                        if (jumpFrom == 1 && ("1".equals(entity.getStatus()) || "3".equals(entity.getStatus())) && (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR)) {
                                            //离职报告中状态为1或3的数据，组长和巡管员进入编辑页
                                            Intent intent = new Intent(QuitListActivity.this, QuitActivity.class);
                                            // jumpFrom 3 is the value this code passes to
                                            // QuitActivity for editing an existing report by id.
                                            intent.putExtra("jumpFrom", 3);
                                            intent.putExtra("id", entity.getId());
                                            startActivityForResult(intent, 1);
                                        } else {
                                            Intent intent = new Intent(QuitListActivity.this, QuitDetailActivity.class);
                                            // Passes the list type on, so the detail screen picks
                                            // the matching endpoint and layout.
                                            intent.putExtra("jumpFrom", jumpFrom);
                                            intent.putExtra("id", entity.getId());
                                            startActivityForResult(intent, 1);
                                        }
                                    }
                                });
                            } else {
                                quitAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (quitAdapter != null) {
                                quitAdapter.notifyDataSetChanged();
                            }
                            showEmpty();
                        }
                    }
                } else {
                    // A non-200 code shows the retry view together with the server's message.
                    showError();
                    ToastUtils.showToast(QuitListActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(QuitListActivity.this, "获取数据失败，请重试");
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                showError();
            }
        });
    }

    private void hideLoading() {
        stateView.hide();
    }

    private void initStateView() {
        stateContainer = findViewById(R.id.container_state);
        stateView = new StatusView(this, stateContainer, this);
    }

    private void showEmpty() {
        // Shown only after a refresh that returned no rows.
        stateView.showIcon(getResources().getString(R.string.tip_no_data), R.drawable.ic_task_empty);
    }

    private void showError() {
        stateView.showRetry(null, -1);
    }

    private void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void onRetry() {
        hasMore = true;
        loadPage(1, 10, true, false);
    }
}
