/*
 * Shows expense records as a paged list fetched ten at a time, with pull-to-refresh, load-more and
 * a status view for the loading, empty and error states. Every load goes through loadRecords,
 * which posts the page number and size. On a first load, refresh or retry it replaces the shared
 * records list; on a load-more it appends to the adapter. hasMore and currentPage carry paging
 * state between calls: load-more asks for the page after the last one that arrived, and stops once
 * the server's count is reached. Tapping a row opens the detail screen for a result, and result
 * code 2 reloads from page one.
 */
package com.ralrobex.activity.business.other;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.expense.BaoXiaoRecordAdapter;
import com.ralrobex.model.baoxiao.BaoXiaoRecord;
import com.ralrobex.model.baoxiao.BaoXiaoRecordBean;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ExpenseApplyListActivity extends BaseActivity implements StatusView.RetryListener{
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Last page loaded; load-more asks for currentPage + 1.
     */
    private int currentPage;
    private List<BaoXiaoRecordBean> records = new ArrayList<>();
    private BaoXiaoRecordAdapter adapter;
    /**
     * Cleared once the loaded pages cover the server's count; reset to true by refresh and retry
     * so paging can start over. While it is false, load-more sends no request.
     */
    private boolean hasMore = true;
    private LinearLayout stateContainer;
    private StatusView stateHelper;
    @Override
    public int getLayoutId() {
        return R.layout.activity_expense_apply_list;
    }

    private void showEmptyState() {
        stateHelper.showIcon(getResources().getString(R.string.no_business_data), R.drawable.icon_no_data);
    }

    /**
     * Shown on a non-200 code or a failed request. This activity is passed to the status view as
     * its RetryListener, so its retry leads to onRetry.
     */
    private void showErrorState() {
        stateHelper.showRetry(null, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when a row opens the detail screen; result code 2 from it
        // triggers a full reload from page one with the loading state.
        if(requestCode == 1 && resultCode == 2) {
            //刷新列表
            onRetry();
        }
    }

    @Override
    public void initData() {
        loadRecords(1, 10, true, false);
    }

    private void hideStateView() {
        stateHelper.hide();
    }

    private void showLoadingState() {
        stateHelper.showLoading();
    }

    private void initStateView() {
        stateContainer = findViewById(R.id.state_container);
        stateHelper = new StatusView(this, stateContainer, this);
    }


    @Override
    public void onRetry() {
        // Also reached from onActivityResult; resetting hasMore lets load-more work again after
        // the list had reached its end.
        hasMore = true;
        loadRecords(1, 10, true, false);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.public_white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        initStateView();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        //设置 Header 为 Sina 效果
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        //设置 Bottom 为 Loading 效果
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        //设置刷新监听器
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after the last one that arrived. If hasMore is already false,
                // loadRecords only closes the footer and shows a toast.
                loadRecords(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down refresh reloads page 1 but keeps the list on screen instead of
                // showing the full-screen loading state.
                hasMore = true;
                loadRecords(1, 10, false, false);
            }
        });
    }

    /**
     * current is the 1-based page and size is the page length. isFirst shows the loading state
     * before the request, and isLoadMore decides whether results are appended or replace the list;
     * no caller passes both as true.
     */
    private void loadRecords(final int current, final int size, final boolean isFirst, final boolean isLoadMore) {
        if (isFirst) {
            showLoadingState();
        }
        // Returns before any request, so currentPage stays the same and the footer spinner has to
        // be closed here rather than in the callback.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(ExpenseApplyListActivity.this, "没有更多数据了");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("current", current + "");
        params.put("size", size + "");
        OkHttpUtils.post().url(NetTools.BAOXIAO_JILU).params(params).build().execute(new JsonCallback<BaoXiaoRecord>() {
            @Override
            public void onResponse(BaoXiaoRecord response, int id) {
                // Both header and footer are finished on every response, so the same callback
                // serves refresh and load-more.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                if (response.getCode() == 200) {
                    // Set only when a page arrives, so a failed load-more asks for the same page
                    // again.
                    currentPage = current;
                    //显示界面
                    List<BaoXiaoRecordBean> dataList = response.data;
                    // Marks the end once the loaded pages reach the server's count. With count 25
                    // and size 10, page 2 gives 20 and leaves hasMore true, while page 3 gives 30
                    // and clears it.
                    if (current * size >= response.count) {
                        hasMore = false;
                    }
                    // Appending needs an existing adapter; a load-more that arrives before any
                    // adapter exists falls through to the replace path below.
                    if (isLoadMore && adapter != null) {
                        if (dataList != null && dataList.size() > 0) {
                            adapter.addItems(dataList);
                        } else {
                            ToastUtils.showToast(ExpenseApplyListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // A refresh empties the list in place, because the adapter keeps the same
                        // list instance it was given; an empty result tells the adapter.
                        if (records != null && records.size() > 0) {
                            records.clear();
                        }
                        if (records == null) {
                            records = new ArrayList<>();
                        }
                        if (dataList != null && dataList.size() > 0){
                            records.addAll(response.data);
                        }
                        if (records != null && records.size() > 0) {
                            hideStateView();
                            // The adapter, its layout manager and the row click handler are
                            // created once, on the first non-empty result; later refreshes only
                            // notify it.
                            if (adapter == null) {
                                adapter = new BaoXiaoRecordAdapter(ExpenseApplyListActivity.this, records);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(ExpenseApplyListActivity.this));
                                //点击报销item转到报销详情界面
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BaoXiaoRecordBean>() {
                                    @Override
                                    public void onItemClick(View view, int position, BaoXiaoRecordBean data) {
                                        Intent intent = new Intent(ExpenseApplyListActivity.this, ExpenseApplyDetailActivity.class);
                                        intent.putExtra("value", data);
                                        startActivityForResult(intent, 1);
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Notifying before the empty state keeps an existing adapter from
                            // still showing the rows that were just cleared.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            showEmptyState();
                        }
                    }
                } else {
                    // A non-200 code replaces the view with the retry state and shows the server's
                    // message.
                    showErrorState();
                    ToastUtils.showToast(ExpenseApplyListActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                // A failed request ends both spinners and shows the retry state, leaving
                // currentPage and the current rows unchanged.
                ToastUtils.showToast(ExpenseApplyListActivity.this, "获取数据失败，请重试");
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                showErrorState();
            }
        });
    }
}
