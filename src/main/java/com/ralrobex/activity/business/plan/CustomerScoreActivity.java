/*
 * Shows a paged, pull-to-refresh list of customer score records fetched from the impression-list
 * endpoint, and opens a detail screen when a record is tapped. Every fetch goes through loadPage,
 * which posts the page number and size and handles the JSON reply in one callback for the first
 * load, retry, refresh and load-more alike. The callback keeps three pieces of state in step:
 * currentPage, the hasMore flag and dataList, which is the same list the adapter reads. The
 * adapter and its divider are built lazily on the first non-empty result, and later results only
 * mutate the list and notify the adapter.
 */
package com.ralrobex.activity.business.plan;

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
import com.ralrobex.adapter.plan.CustomerScoreAdapter;
import com.ralrobex.model.qingjie.CustomerScoreDataModel;
import com.ralrobex.model.qingjie.CustomerScoreModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.builder.PostFormBuilder;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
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

public class CustomerScoreActivity extends BaseActivity implements StatusView.RetryListener {

    private TitleBarLayout titleBar;

    private LinearLayout stateContainer;
    private StatusView stateView;

    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private CustomerScoreAdapter adapter;
    /**
     * Last page number the server returned successfully; it stays 0 until the first success, so
     * the first load-more after it asks for page 1 plus one.
     */
    private int currentPage;
    /**
     * The adapter is given this exact instance, so refreshes clear and refill it in place rather
     * than replacing it.
     */
    private List<CustomerScoreModel> dataList = new ArrayList<>();
    /**
     * Cleared once size * page reaches the server's total count; only a refresh or a retry sets it
     * back to true.
     */
    private boolean hasMore = true;

    @Override
    public void initData() {
        // The first load asks for page 1 with 10 rows and shows the full-screen loading view, not
        // the load-more footer.
        loadPage(1, 10, true, false);
    }

    private void hideLoadingState() {
        stateView.hide();
    }

    private void showErrorState() {
        stateView.showRetry(null, -1);
    }

    private void showLoadingState() {
        stateView.showLoading();
    }

    private void showEmptyState() {
        // Empty state shows a string resource with an illustration and hides no rows itself; the
        // caller clears dataList first.
        stateView.showIcon(getResources().getString(R.string.s_31), R.mipmap.image_datapic);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_score;
    }

    private void initStateView() {
        stateContainer = findViewById(R.id.stateContainer);
        stateView = new StatusView(this, stateContainer, this);
    }

    @Override
    public void onRetry() {
        // A retry restarts from page 1, so the end-of-data flag from an earlier run must not block
        // it.
        hasMore = true;
        loadPage(1, 10, true, false);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                CustomerScoreActivity.this.onBackPressed();
            }
        });

        initStateView();

        recyclerView = findViewById(R.id.recyclerView);

        // The header shows an arrow while pulling down to refresh; the loading view is the footer
        // shown while pulling up for more.
        refreshLayout = findViewById(R.id.refresh);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //加载更多出来
                loadPage(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reset before the request so that a later pull-up can fetch pages again after the
                // list had reached its end.
                hasMore = true;
                //刷新数据
                loadPage(1, 10, false, false);
            }
        });

    }

    /**
     * Loads one page: page is 1-based, size is rows per page, showLoading swaps in the full-screen
     * spinner, and loadMore appends to the list instead of replacing it.
     */
    private void loadPage(int page, final int size, final boolean showLoading, final boolean loadMore) {

        if (showLoading) {
            showLoadingState();
        }

        // Once the end is known, a load-more ends the footer animation and shows a toast without
        // any request. Example: size 10, count 25; page 3 gives 30 >= 25, so the next pull-up
        // stops here.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(CustomerScoreActivity.this, "没有更多数据了");
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        // The server receives both values as form strings, e.g. current=2 and size=10.
        paramMap.put("current", "" + page);
        paramMap.put("size", "" + size);

        PostFormBuilder builder = OkHttpUtils.post()
                .url(NetTools.IMPRESSION_LIST_CMD);

        builder.params(paramMap)
                .build()
                .execute(new JsonCallback<CustomerScoreDataModel>() {

                    @Override
                    public void onResponse(CustomerScoreDataModel dataModel, int i) {
                        // One callback serves both gestures, so it ends the refresh header and the
                        // load-more footer whatever started the request.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // The result code comes from the JSON body; 200 is the only value treated
                        // as success, and anything else shows the retry view.
                        if (dataModel.getCode() == 200) {
                            // currentPage is set only when a page arrives, so after a failed
                            // load-more the next pull asks for the same page again.
                            currentPage = page;
                            List<CustomerScoreModel> modelList = dataModel.getData();

                            // all records up to this page have been fetched
                            if (size * page >= dataModel.getCount()) {
                                hasMore = false;
                            }

                            // Load-more appends to the adapter's own data once there is one; a
                            // refresh instead rebuilds dataList, the same list instance the adapter
                            // was given, so notifyDataSetChanged is enough afterwards.
                            if (loadMore && adapter != null) {
                                if (modelList != null && modelList.size() > 0) {
                                    adapter.addItems(modelList);
                                } else {
                                    ToastUtils.showToast(CustomerScoreActivity.this, "没有更多数据了");
                                }
                            } else {

                                if (dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                }

                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                }

                                if (modelList != null && modelList.size() > 0) {
                                    dataList.addAll(dataModel.getData());
                                }

                                if (dataList != null && dataList.size() > 0) {
                                    // Any non-empty list hides the loading or error view that may
                                    // still cover the list area.
                                    hideLoadingState();

                                    if (adapter == null) {
                                        // The adapter, layout manager and divider are set up once;
                                        // later refreshes fall through to notifyDataSetChanged.
                                        adapter = new CustomerScoreAdapter(CustomerScoreActivity.this, dataList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(CustomerScoreActivity.this));

                                        DividerItemDecoration itemDecoration = new DividerItemDecoration(CustomerScoreActivity.this, DividerItemDecoration.VERTICAL);
                                        itemDecoration.setDrawable(ContextCompat.getDrawable(CustomerScoreActivity.this, R.drawable.divider_bg_f2f3f5));
                                        recyclerView.addItemDecoration(itemDecoration);

                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CustomerScoreModel>() {
                                            @Override
                                            public void onItemClick(View itemView, int position, CustomerScoreModel customerScoreModel) {

                                                // Records still in the pending-evaluation state are
                                                // not opened; the user only gets a toast.
                                                if ("待评价".equals(customerScoreModel.getState())) {
                                                    ToastUtils.showToast(CustomerScoreActivity.this, "客户未评价暂时无法查看详情");
                                                    return;
                                                }

                                                // The detail screen reads only the id extra, as a
                                                // long, and fetches its fields again; the model is
                                                // sent along as well.
                                                Intent intent = new Intent(CustomerScoreActivity.this, CustomerScoreDetailActivity.class);
                                                intent.putExtra("id", customerScoreModel.getId());
                                                intent.putExtra("data", customerScoreModel);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty first page or refresh shows the empty icon; the old
                                    // rows are already cleared from dataList, and the adapter is told.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmptyState();
                                }
                            }
                        } else {
                            // A server-side failure shows the retry view and the message the
                            // server sent back.
                            showErrorState();
                            ToastUtils.showToast(CustomerScoreActivity.this, dataModel.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network or parse failure, including one during load-more, ends both
                        // pull gestures and switches to the retry view.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(CustomerScoreActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showErrorState();
                    }
                });
    }
}
