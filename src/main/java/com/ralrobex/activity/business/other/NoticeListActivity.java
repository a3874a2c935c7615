/*
 * Lists notices from the TONGZHI_LIST endpoint ten at a time, sending the session role as the post
 * parameter, with pull-down refresh and pull-up load-more. initView sets up the title bar, the
 * status overlay and the refresh layout. initData, retry and refresh all request page 1, while
 * load-more asks for currentPage + 1. Each reply either appends a page to the adapter or rebuilds
 * noticeList, and the adapter is created the first time rows arrive. Tapping a row opens
 * NoticeDetailActivity with that notice; it is started without a result, so coming back does not
 * reload.
 */
package com.ralrobex.activity.business.other;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.list.TongzhiAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.tongzhi.TongZhi;
import com.ralrobex.model.tongzhi.TongzhiBean;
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

public class NoticeListActivity extends BaseActivity implements
        StatusView.RetryListener {

    private TitleBarLayout titleBarLayout;
    private RecyclerView recyclerView;
    private TongzhiAdapter adapter;
    private LinearLayout contentLayout;
    private StatusView statusView;

    /**
     * Backs the adapter after the first page with rows. A full reload clears and refills this same
     * object instead of assigning a new list, so the list given to the adapter constructor is the
     * one that changes before notifyDataSetChanged.
     */
    private List<TongzhiBean> noticeList = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Last page loaded, 1-based; the load-more handler asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * Cleared once page * size reaches the server count, and reset by pull-down refresh and retry,
     * so load-more ends without another request.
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
        // The first load covers the content with the loading state. Later pull-down refreshes pass
        // showDialog false and show progress in the header instead.
        loadNotices(1, 10, true, false);
    }

    private void hideStatus() {
        statusView.hide();
    }

    private void initStatusLayout() {
        contentLayout = findViewById(R.id.content_layout);
        // The overlay covers content_layout and sends retry taps to onRetry. It has to exist
        // before loadNotices runs, because every outcome calls into it.
        statusView = new StatusView(this, contentLayout, this);
    }

    @Override
    public void onRetry() {
        // hasMore is reset here so a list that earlier reached its end can page again after a
        // retry.
        hasMore = true;
        loadNotices(1, 10, true, false);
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
                // Asks for the page after the last one that arrived. Because currentPage moves
                // only on success, a failed attempt repeats the same page next time.
                loadNotices(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                // A refresh reloads from page 1 and replaces the list. hasMore is reset first so
                // that load-more works again afterwards.
                loadNotices(1, 10, false, false);
            }
        });
    }

    /**
     * isLoadMore appends to the adapter once there is one, otherwise the list is rebuilt from the
     * page. Both refresh indicators are finished on every outcome so neither keeps spinning.
     */
    private void loadNotices(final int page, final int size, final boolean showDialog, final boolean isLoadMore) {
        // The role is read on every request, so a change in the session takes effect on the next
        // load or refresh without rebuilding the screen.
        int post = UserSession.getRole();
        if (showDialog) {
            showLoading();
        }
        // Once the end is known, load-more ends here without a request. Only the footer indicator
        // is finished and a toast is shown.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("current", "" + page);
        params.put("size", "" + size);
        // All three values are sent as strings; post carries the role read above.
        params.put("post", "" + post);

        OkHttpUtils.post()
                .url(NetTools.TONGZHI_LIST)
                .params(params)
                .build()
                .execute(new JsonCallback<TongZhi>() {
                    @Override
                    public void onResponse(TongZhi response, int id) {
                        // Both indicators are finished on every reply, because the callback cannot
                        // tell whether a refresh or a load-more started it.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        if (response.getCode() == 200) {
                            // Set only when a page arrives, so a failed load-more asks for the
                            // same page again.
                            currentPage = page;
                            List<TongzhiBean> dataList = response.data;
                            // Worked example with size 10 and a count of exactly 10: page 1 gives
                            // 10 >= 10, so hasMore clears at once. The first pull-up then shows
                            // the toast without contacting the server.
                            if (size * page >= response.count) {
                                hasMore = false;
                            }
                            // Only a load-more reply with an adapter already in place appends
                            // rows. An empty page there just shows a toast and keeps the rows
                            // already shown.
                            if (isLoadMore && adapter != null) {
                                if (dataList != null && dataList.size() > 0) {
                                    adapter.addItems(dataList);
                                } else {
                                    ToastUtils.showToast(NoticeListActivity.this, "没有更多数据了");
                                }
                            } else {
                                // A full reload replaces the contents. An empty result leaves the
                                // list empty, which shows the empty state (the adapter is told).
                                if (noticeList != null && noticeList.size() > 0) {
                                    noticeList.clear();
                                }
                                if (noticeList == null) {
                                    noticeList = new ArrayList<>();
                                }
                                if (dataList != null && dataList.size() > 0) {
                                    noticeList.addAll(response.data);
                                }

                                if (noticeList != null && noticeList.size() > 0) {
                                    hideStatus();
                                    // The adapter and its layout manager are created only once, on
                                    // the first reply with rows. Before that, a load-more reply
                                    // takes this full-reload branch.
                                    if (adapter == null) {
                                        adapter = new TongzhiAdapter(NoticeListActivity.this, noticeList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(NoticeListActivity.this));
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TongzhiBean>() {
                                            @Override
                                            public void onItemClick(View view, int position, TongzhiBean tongzhiBean) {
                                                Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
                                                intent.putExtra("tzValue", tongzhiBean);
                                                // The notice is passed under tzValue, which is the
                                                // key NoticeDetailActivity reads. It is started with
                                                // startActivity, so returning from it does not
                                                // reload this list.
                                                startActivity(intent);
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
                            // visible, and toasts the server's message.
                            showError();
                            ToastUtils.showToast(NoticeListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the message is logged, a retry toast is shown, both
                        // indicators are finished and the retry state replaces the content. The
                        // paging state is left unchanged.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(NoticeListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        showError();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }
}
