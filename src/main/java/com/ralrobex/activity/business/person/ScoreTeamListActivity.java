/*
 * Shows the signed-in role's scores for one date as a paged, pull-to-refresh list. initView wires
 * the views and the refresh listener, then initData sets today's date and requests page 1. Every
 * load goes through loadList, which posts the page number, page size and date as JSON. On a 200
 * reply it either appends to the adapter or replaces the shared scores list. Picking a new date
 * and tapping retry both restart at page 1, page and hasMore are shared by all loads, and a tapped
 * row opens ScoreDetailActivity with that row's score time.
 */
package com.ralrobex.activity.business.person;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.person.GroupScoreAdapter;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.person.ScoreModel;
import com.ralrobex.model.person.ScoreTeamListModel;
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
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of scores for one chosen date. page holds the last page loaded, and hasMore goes
 * false once a response shows the server has no rows beyond it.
 */
public class ScoreTeamListActivity extends BaseActivity implements View.OnClickListener, StatusView.RetryListener {
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    /**
     * Null until the first load that returns rows, and then built over scores; the null test in
     * loadList decides whether a load-more reply is appended or handled as a fresh first page.
     */
    private GroupScoreAdapter adapter;

    private TextView dateText;


    // 状态相关
    private LinearLayout stateContainer;
    private StatusView stateHelper;

    private TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter is built over this list, so a first-page load clears and refills this same list
     * and then calls notifyDataSetChanged instead of building a new adapter.
     */
    private List<ScoreModel> scores = new ArrayList<>();
    /**
     * Stays 0 until the first 200 reply, since only that reply assigns it.
     */
    private int page;
    /**
     * Only onRetry and onRefresh set it back to true; once it is false, pull-up loads return
     * before sending anything.
     */
    private boolean hasMore = true;

    /**
     * Sent as scoreTime with every request, so changing it without reloading would leave the list
     * showing another date's rows.
     */
    private String scoreDate;
    @Override
    public int getLayoutId() {
        return R.layout.activity_score_team_list;
    }

    @Override
    public void initData() {
        // Starts on today's date as formatted by DateUtils; the next line needs dateText from
        // initView, so initView must run before initData.
        scoreDate = DateUtils.formatDate(new Date());
        dateText.setText(scoreDate);
        // First load: page 1 of 10 rows, with the full-screen loading view and not as a load-more.
        loadList(1, 10,true, false);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the date row is registered with this listener, in initView.
        if (id == R.id.date_layout) {
            DateUtils.showDatePicker(this, new DateUtils.DateSelectListener() {
                @Override
                public void onDateSelected(String date) {
                    // The new date is stored before onRetry so that the reload posts it; onRetry
                    // also resets hasMore, since the old date's paging no longer applies.
                    scoreDate = date;
                    dateText.setText(date);
                    onRetry();

                }
            });
        }

    }

    /**
     * 隐藏状态视图
     */
    private void hideState() {
        stateHelper.hide();
    }

    /**
     * 初始化状态视图
     */
    private void initStateView() {
        stateContainer = findViewById(R.id.state_container);
        stateHelper = new StatusView(this, stateContainer, this);
    }

    /**
     * 显示空视图（没有数据）
     */
    private void showEmpty() {
        stateHelper.showIcon(getResources().getString(R.string.empty_list_tip), R.drawable.ic_empty_state);
    }

    /**
     * 显示加载中视图
     */
    private void showLoading() {
        stateHelper.showLoading();
    }

    /**
     * 显示错误视图
     */
    private void showError() {
        // The activity was passed to StatusView as its RetryListener in initStateView, so a retry
        // tap here comes back to onRetry.
        stateHelper.showRetry(null, -1);
    }

    @Override
    public void onRetry() {
        // 点击重试时调用
        hasMore = true;
        // Unlike pull-to-refresh, this reload covers the list with the loading view.
        loadList(1, 10,true, false);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.title_bar_layout);

        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });


        findViewById(R.id.date_layout).setOnClickListener(this);
        dateText = findViewById(R.id.date_text);


        initStateView();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refresh_layout);

        //添加 下拉刷新头部 和 上拉加载底部
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.ic_refresh_arrow);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);

        LoadingView footerView = new LoadingView(this);
        refreshLayout.setBottomView(footerView);

        // 设置刷新事件
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after the last one loaded; loadList checks hasMore before
                // sending.
                loadList(page + 1, 10,false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                // Refresh keeps the list visible and lets the pull-down header show progress, so
                // showLoading is false.
                loadList(1, 10,false, false);
            }
        });
    }


    /**
     * current is the 1-based page to ask for and size the rows per page; showLoading covers the
     * screen with the loading view first, and loadMore asks for the rows to be appended.
     */
    private void loadList(int current, int size,boolean showLoading, boolean loadMore) {
        if (showLoading) {
            showLoading();
        }
        // Only load-more calls stop here, and first-page loads go out even when hasMore is false;
        // finishLoadmore ends the footer animation that the pull started.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        // The endpoint is the list command followed by the current user's role from UserSession.
        String url = NetTools.EVALUATION_LIST_CMD + UserSession.getRole();
        JSONObject object = new JSONObject();
        try {
            object.put("current", current);
            object.put("size", size);
            object.put("scoreTime", scoreDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpUtils.postString()
                .url(url)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ScoreTeamListModel>() {
                    @Override
                    public void onResponse(ScoreTeamListModel response, int id) {
                        // Both animations are ended on every reply, whichever gesture started the
                        // load.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // Recorded once the page arrives, so a failed request keeps page.
                            page = current;
                            List<ScoreModel> dataList = response.getData();
                            // Example: size 10 and a count of 25 leave hasMore true after page 2
                            // (20 < 25) and set it false after page 3 (30 >= 25); a count of
                            // exactly 20 ends paging at page 2.
                            if (size * current >= response.getCount()) {
                                hasMore = false;
                            }
                            // Appending needs the adapter, which exists only after a load that
                            // returned rows; until then a load-more page is shown as a first load.
                            if (loadMore && adapter != null) {
                                // An empty appended page keeps the existing rows and only shows
                                // the no-more-data toast.
                                if (dataList != null && dataList.size() > 0) {
                                    adapter.addItems(dataList);
                                } else {
                                    ToastUtils.showToast(ScoreTeamListActivity.this, "没有更多数据了");
                                }

                            } else {
                                // A fresh first page replaces everything, including rows appended
                                // by earlier load-mores.
                                if (scores != null && scores.size() > 0) {
                                    scores.clear();
                                }
                                if (scores == null) {
                                    scores = new ArrayList<>();
                                }
                                if (dataList != null && dataList.size() > 0) {
                                    scores.addAll(response.getData());
                                }
                                // With rows, the state view is hidden; the first time, the
                                // adapter, vertical layout, divider and click handler are also
                                // installed, and later loads reuse them.
                                if (scores != null && scores.size() > 0) {
                                    hideState();
                                    if (adapter == null) {
                                        adapter = new GroupScoreAdapter(ScoreTeamListActivity.this, scores);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(ScoreTeamListActivity.this));
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ScoreTeamListActivity.this, DividerItemDecoration.VERTICAL);
                                        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(ScoreTeamListActivity.this, R.drawable.divider_list));
                                        recyclerView.addItemDecoration(dividerItemDecoration);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ScoreModel>() {
                                            @Override
                                            public void onItemClick(View itemView, int position, ScoreModel model) {
                                                Intent intent = new Intent(ScoreTeamListActivity.this, ScoreDetailActivity.class);
                                                // The detail screen receives only the row's score
                                                // time, under the "scoreTime" key.
                                                intent.putExtra("scoreTime", model.getScoreTime());
                                                startActivity(intent);

                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // With no rows, any existing adapter is told to redraw the
                                    // cleared list before the empty view covers it.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmpty();
                                }
                            }

                        } else {
                            // A non-200 reply leaves page and hasMore unchanged and shows the
                            // retry view plus the server's message.
                            showError();
                            ToastUtils.showToast(ScoreTeamListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(ScoreTeamListActivity.this, "获取数据失败，请重试");
                        // A failed request also ends both animations so the pull gesture does not
                        // hang, and it keeps page, so the next pull-up asks for the same page
                        // again.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });

    }
}
