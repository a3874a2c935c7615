/*
 * Shows a paged list of records from the JIANGCHENG_JILU endpoint, ten rows per request, with
 * pull-down refresh and pull-up load-more. initView sets up the title bar, the status overlay and
 * the refresh layout, and initData asks for page 1. Every path then runs through loadRecords,
 * which posts current and size and, on reply, either appends a page to the adapter or rebuilds
 * recordList. currentPage and hasMore are the shared paging state. They change only on a
 * successful reply, and refresh, retry and a matching result from the detail screen reset them.
 * Tapping a row opens the detail screen, and its result can trigger a full reload.
 */
package com.ralrobex.activity.business.other;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.list.JiangChengRecordAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.model.jiangcheng.JiangChengRecord;
import com.ralrobex.model.jiangcheng.JiangChengRecordList;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class JiangChengApplyListActivity extends BaseActivity implements
        StatusView.RetryListener {

    private TitleBarLayout titleBarLayout;
    private RecyclerView recyclerView;
    private JiangChengRecordAdapter adapter;
    private LinearLayout contentLayout;
    private StatusView statusView;

    /**
     * Backs the adapter once the first page with rows arrives. A full reload clears and refills
     * this same object instead of assigning a new list, so the list handed to the adapter
     * constructor is the one that changes before notifyDataSetChanged.
     */
    private List<JiangChengRecordList> recordList = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Last page loaded, 1-based; the load-more handler asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * Cleared once page * size reaches the server count, and reset to true by pull-down refresh
     * and retry, so load-more stops asking the server after the last page.
     */
    private boolean hasMore = true;

    private void showEmpty() {
        statusView.showIcon(getResources().getString(R.string.empty_list_tip), R.drawable.ic_empty_state);
    }

    private void showError() {
        statusView.showRetry(null, -1);
    }

    private void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void initData() {
        // The first load passes showDialog true, so the whole content area shows the loading
        // state. Later pull-down refreshes pass false and rely on the header indicator instead.
        loadRecords(1, 10, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when a row opens the detail screen. Only result code 2
        // from it reloads the list from page 1, the same way the retry button does; any other
        // result leaves the list as it was.
        if (requestCode == 1 && resultCode == 2) {
            onRetry();
        }
    }

    private void hideStatus() {
        statusView.hide();
    }

    private void initStatusLayout() {
        contentLayout = findViewById(R.id.content_layout);
        // The overlay sits over content_layout and sends retry taps to onRetry. It must exist
        // before any load runs, because loadRecords calls showLoading, showEmpty and showError on
        // it.
        statusView = new StatusView(this, contentLayout, this);
    }

    @Override
    public void onRetry() {
        // hasMore is reset before the reload. Without this, a list that once reached its end would
        // refuse load-more even after the server count grows.
        hasMore = true;
        loadRecords(1, 10, true, false);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBarLayout = findViewById(R.id.title_bar_layout);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        // Runs before the refresh listener is attached, so the status view is ready by the time
        // any gesture can start a load.
        initStatusLayout();

        recyclerView = findViewById(R.id.recycle_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.ic_refresh_arrow);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after the last one that arrived. Example: after pages 1 and 2
                // have loaded, this requests page 3. A failed attempt does not move currentPage,
                // so the next pull asks for the same page again.
                loadRecords(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                // showDialog is false because the header already shows progress. isLoadMore is
                // false so that page 1 replaces the list rather than being appended to it.
                loadRecords(1, 10, false, false);
            }
        });
    }

    /**
     * Loads one page. showDialog puts up the loading overlay first; isLoadMore appends to the
     * adapter, once there is one, instead of replacing the list. Both refresh indicators are
     * finished on every outcome.
     */
    private void loadRecords(final int page, final int size, final boolean showDialog, final boolean isLoadMore) {
        if (showDialog) {
            showLoading();
        }
        // Once the end is known, load-more stops here without sending a request. It only finishes
        // the footer indicator and shows a toast.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Both paging values are sent as strings, and current is the 1-based page number.
        params.put("current", "" + page);
        params.put("size", "" + size);

        OkHttpUtils.post()
                .url(NetTools.JIANGCHENG_JILU)
                .params(params)
                .build()
                .execute(new JsonCallback<JiangChengRecord>() {
                    @Override
                    public void onResponse(JiangChengRecord response, int id) {
                        // Both indicators are finished on every reply, because the callback does
                        // not know which gesture started the request.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        if (response.getCode() == 200) {
                            // Set only when a page arrives, so a failed load-more asks for the
                            // same page again.
                            currentPage = page;
                            List<JiangChengRecordList> dataList = response.data;
                            // Worked example with size 10 and a count of 25: page 2 gives 20, so
                            // hasMore stays true; page 3 gives 30, which clears it. A count of 0
                            // clears it already on page 1.
                            if (size * page >= response.count) {
                                hasMore = false;
                            }
                            // When appending, an empty page only shows a toast; the existing rows
                            // stay. With no adapter yet, the page is shown as a first load.
                            if (isLoadMore && adapter != null) {
                                if (dataList != null && dataList.size() > 0) {
                                    adapter.addItems(dataList);
                                } else {
                                    ToastUtils.showToast(JiangChengApplyListActivity.this, "没有更多数据了");
                                }
                            } else {
                                // Page 1 replaces the whole list. An empty result leaves it empty,
                                // which shows the empty state below, and the adapter is told.
                                if (recordList != null && recordList.size() > 0) {
                                    recordList.clear();
                                }
                                if (recordList == null) {
                                    recordList = new ArrayList<>();
                                }
                                if (dataList != null && dataList.size() > 0) {
                                    recordList.addAll(response.data);
                                }

                                if (recordList != null && recordList.size() > 0) {
                                    hideStatus();
                                    // The adapter and its LinearLayoutManager are created only
                                    // once, on the first reply that has rows. Until then
                                    // recyclerView has no adapter, so a load-more reply takes this
                                    // full-reload branch instead.
                                    if (adapter == null) {
                                        adapter = new JiangChengRecordAdapter(JiangChengApplyListActivity.this, recordList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(JiangChengApplyListActivity.this));
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<JiangChengRecordList>() {
                                            @Override
                                            public void onItemClick(View view, int position, JiangChengRecordList jiangChengRecordList) {
                                                Intent intent = new Intent(JiangChengApplyListActivity.this, JiangChengApplyDetailActivity.class);
                                                intent.putExtra("jcValue", jiangChengRecordList);
                                                // The selected row's record goes under jcValue.
                                                // Request code 1 is what onActivityResult matches in
                                                // order to reload.
                                                startActivityForResult(intent, 1);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmpty();
                                }
                            }
                        } else {
                            // A non-200 code puts up the retry state even when rows were already
                            // showing, and toasts the server's message. currentPage stays
                            // unchanged.
                            showError();
                            ToastUtils.showToast(JiangChengApplyListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // For failures reported by the callback, the error message is logged, a
                        // toast asks the user to retry, both indicators are finished and the retry
                        // state is shown. currentPage and hasMore are left as they were.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(JiangChengApplyListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        showError();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiang_cheng_apply_list;
    }
}
