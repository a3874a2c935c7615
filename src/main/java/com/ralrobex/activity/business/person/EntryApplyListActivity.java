/*
 * Shows a paged list of entry applications or entry reports, ten rows per page. Each page is
 * posted as a JSON body with "current" and "size", plus "status" 1 when opened from a message, to
 * a list URL that ends with the current role. The first load, a retry and pull-to-refresh request
 * page 1 and refill dataList in place. Pull-up asks for currentPage + 1 and appends through the
 * adapter. hasMore turns false once the loaded pages cover the server's count, and only refresh or
 * retry reset it. Rows open an edit or detail screen for result with request code 1, and result
 * code 2 reloads page 1.
 */
package com.ralrobex.activity.business.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.person.EntryApplyListAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.person.EntryApplyListDataModel;
import com.ralrobex.model.person.EntryApplyListModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入职申请列表
 */
public class EntryApplyListActivity extends BaseActivity implements StatusView.RetryListener {
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private EntryApplyListAdapter adapter;
    private StatusView loadingLayout;
    private LinearLayout loadingContainer;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * List given to the adapter when it is created; page-1 reloads clear and refill this same list
     * and then call notifyDataSetChanged instead of building a new adapter.
     */
    private List<EntryApplyListDataModel> dataList;
    /**
     * Number of the last page that loaded with code 200; it is 0 before any page arrives.
     */
    private int currentPage;
    private int jumpFrom;//跳转来源  0：入职申请；1：入职报告
    /**
     * When true, each list request adds "status": 1 to its body.
     */
    private boolean fromMessage;//是否是从消息跳转进来的
    /**
     * Starts true, is cleared when page × size reaches the server count, and is set back to true
     * only by onRetry and pull-to-refresh.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showLoadError() {
        loadingLayout.showRetry(null, -1);
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        loadingLayout.hide();
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        loadingLayout.showLoading();
    }

    private void initLoadingView() {
        loadingContainer = findViewById(R.id.container_loading);
        loadingLayout = new StatusView(this, loadingContainer, this);
    }

    private void showEmpty() {
        // Empty state reuses the customer-list tip string and icon.
        loadingLayout.showIcon(getResources().getString(R.string.customer_list_has_empty_tip), R.drawable.icon_customer_color_tip);
    }

    @Override
    public void onRetry() {
        // Resets paging and reloads page 1 with the full loading view; onActivityResult also comes
        // through here.
        hasMore = true;
        loadList(1, 10, true, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_apply_list;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        titleBar = findViewById(R.id.titlebar_entryApplyList);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        initLoadingView();
        recyclerView = findViewById(R.id.recycle_entryApplyList);
        refreshLayout = findViewById(R.id.refreshLayout_entryList);

        final SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.ic_allfactory_refresh);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 上拉加载下一页
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // currentPage is only advanced once a page arrives, so a blocked load-more
                // leaves it unchanged.
                loadList(currentPage + 1, 10, false, true);
            }

            // 下拉刷新第一页
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh starts paging over, so a list that had hit its end can load more
                // again.
                hasMore = true;
                loadList(1, 10, false, false);
            }
        });
    }

    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        fromMessage = getIntent().getBooleanExtra("comeFromMessage", false);
        // The first load shows the full loading view, not the pull-to-refresh header.
        loadList(1, 10, true, false);

        if (jumpFrom == 0) {
            titleBar.setTitle("入职申请列表");
        } else {
            titleBar.setTitle("入职报告列表");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both row-click paths start their screen with request code 1, so result code 2 from
        // either of them reloads the list from page 1.
        if (requestCode == 1
                && resultCode == 2) {
            onRetry();
        }
    }

    /**
     * 获取入职申请列表
     *
     * @param page        页码
     * @param size        每页条数
     * @param loadLoading 加载loading动画
     * @param isLoadMore  加载更多
     */
    private void loadList(int page, int size, boolean loadLoading, boolean isLoadMore) {
        // The loading view is shown before the hasMore check; the shown callers never pass true
        // for both flags.
        if (loadLoading) {
            showLoading();
        }

        // Only load-more is stopped once the end is reached; page-1 loads always go to the server.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }

        // The role is appended to the URL, e.g. the application list for the current role;
        // jumpFrom 1 switches to the report list.
        String url = NetTools.ENTRY_APPLY_LIST_CMD + UserSession.getRole();
        if (jumpFrom == 1) {
            url = NetTools.ENTRY_REPORT_LIST_CMD + UserSession.getRole();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("current", page);
            object.put("size", size);
            // Opening from a message narrows every page, including load-more pages, to status 1.
            if (fromMessage) {
                object.put("status", 1);
            }
        } catch (JSONException e) {
            // If a put fails, the request still goes out with whatever fields were added before
            // it.
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(url).content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<EntryApplyListModel>() {
            @Override
            public void onResponse(EntryApplyListModel entryApplyListModel, int id) {
                // Both animations are ended on every response, because the same callback serves
                // refresh and load-more.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (entryApplyListModel.getCode() == 200) {
                    // Set once the page arrives, so a failed page is asked for again by the next
                    // load-more.
                    currentPage = page;
                    List<EntryApplyListDataModel> list = entryApplyListModel.getData();

                    // Example with size 10 and count 25: page 2 gives 20 < 25, so more remain;
                    // page 3 gives 30 ≥ 25, so hasMore becomes false. With count 20, page 2
                    // already stops it.
                    if (size * page >= entryApplyListModel.getCount()) {
                        hasMore = false;
                    }

                    // Load-more appends to the adapter once one exists (before that its page is
                    // shown as a first load); an empty page only toasts and keeps existing rows.
                    if (isLoadMore && adapter != null) {
                        if (list != null && list.size() > 0) {
                            adapter.addItems(list);
                        } else {
                            ToastUtils.showToast(EntryApplyListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // The list is cleared in place, not replaced, so the existing adapter
                        // keeps its reference.
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                        }

                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        }

                        if (list != null && list.size() > 0) {
                            dataList.addAll(entryApplyListModel.getData());
                        }

                        // A non-empty first page hides the status view and either builds the
                        // adapter or refreshes the existing one.
                        if (dataList != null && dataList.size() > 0) {
                            hideLoading();
                            // Layout manager, divider and click listener are attached only when
                            // the adapter is first made, so reloads do not stack extra dividers.
                            if (adapter == null) {
                                adapter = new EntryApplyListAdapter(EntryApplyListActivity.this, dataList, jumpFrom);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(EntryApplyListActivity.this));
                                DividerItemDecoration divider = new DividerItemDecoration(EntryApplyListActivity.this, DividerItemDecoration.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(EntryApplyListActivity.this, R.drawable.bg_divider));
                                recyclerView.addItemDecoration(divider);
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EntryApplyListDataModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, EntryApplyListDataModel model) {
                                        // A report row with status "1" or "3", opened by a leader
                                        // or supervisor, goes to EntryApplyActivity with jumpFrom
                                        // 3. Every other row goes to the detail screen with this
                                        // list's jumpFrom.
                                        if (jumpFrom == 1 //入职报告
                                                && ("1".equals(model.getStatus()) || "3".equals(model.getStatus()))
                                                && (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR)) {
                                            Intent intent = new Intent(EntryApplyListActivity.this, EntryApplyActivity.class);
                                            intent.putExtra("jumpFrom", 3);
                                            intent.putExtra("id", model.getId());
                                            startActivityForResult(intent, 1);
                                        } else {
                                            Intent intent = new Intent(EntryApplyListActivity.this, EntryApplyDetailActivity.class);
                                            intent.putExtra("jumpFrom", jumpFrom);
                                            intent.putExtra("id", model.getId());
                                            startActivityForResult(intent, 1);
                                        }
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page 1 notifies the adapter so the cleared rows disappear,
                            // then shows the empty view.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            showEmpty();
                        }
                    }
                } else {
                    // A non-200 reply leaves the rows and currentPage untouched, shows the retry
                    // view and toasts the server's message.
                    showLoadError();
                    ToastUtils.showToast(EntryApplyListActivity.this, entryApplyListModel.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(EntryApplyListActivity.this, "获取数据失败，请重试");
                // The error path ends both animations too, so neither gesture stays stuck after a
                // failed request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                showLoadError();
            }
        });
    }
}
