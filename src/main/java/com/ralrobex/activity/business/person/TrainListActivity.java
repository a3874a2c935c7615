/*
 * Lists the signed-in role's training records as a paged, pull-to-refresh list. initView wires the
 * views and the refresh listener, and initData requests page 1. Every load goes through loadList,
 * which posts the page number and size as JSON and, on a 200 reply, appends to the adapter or
 * replaces the shared trains list. page and hasMore are shared by all loads. A tapped row opens
 * TrainDetailActivity for a result, and a result code of 2 for request 1 reloads the first page.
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
import com.ralrobex.adapter.person.TrainAdapter;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.person.TrainListModel;
import com.ralrobex.model.person.TrainModel;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainListActivity extends BaseActivity implements StatusView.RetryListener {

    private TitleBarLayout titleBar;

    private RecyclerView recyclerView;

    /**
     * Created on the first load that returns rows, over trains; while it is null, a load-more
     * reply is handled as a first page.
     */
    private TrainAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter is built over this list, so first-page loads clear and refill it in place and
     * then notify the adapter.
     */
    private List<TrainModel> trains = new ArrayList<>();
    /**
     * 0 until a 200 reply assigns the page it answered; onLoadMore asks for page + 1.
     */
    private int page;
    /**
     * Reset to true only by onRetry and onRefresh; while it is false, pull-up loads stop before
     * sending a request.
     */
    private boolean hasMore = true;

    // 状态相关
    private LinearLayout stateContainer;
    private StatusView stateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_list;
    }

    @Override
    public void initData() {
        // Needs refreshLayout and the state view from initView, so initView must run first; it
        // requests page 1 of 10 behind the loading view.
        loadList(1, 10,true, false);

    }

    /**
     * 显示空视图（没有数据）
     */
    private void showEmpty() {
        stateHelper.showIcon(getResources().getString(R.string.empty_list_tip), R.drawable.ic_empty_state);
    }

    /**
     * 显示错误视图
     */
    private void showError() {
        stateHelper.showRetry(null, -1);
    }

    /**
     * 显示加载中视图
     */
    private void showLoading() {
        stateHelper.showLoading();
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

    @Override
    public void onRetry() {
        // 点击重试时调用
        hasMore = true;
        // Unlike initData this passes false, so the list stays visible without the loading view;
        // this path also serves the reload after the detail screen returns.
        loadList(1, 10,false, false);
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
                // Pull-down refresh restarts paging at page 1, with the header showing progress
                // instead of the state view.
                loadList(1, 10,false, false);
            }
        });
    }


    /**
     * current is the 1-based page and size the rows per page; showLoading covers the screen first,
     * and loadMore asks for the rows to be appended.
     */
    private void loadList(int current, int size,boolean showLoading, boolean loadMore) {
        if (showLoading) {
            showLoading();
        }
        // Only load-more calls stop here, ending the footer animation with a toast; page-1 loads
        // always go out.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        // The body carries only current and size, and the user's role is appended to the URL
        // instead.
        JSONObject object = new JSONObject();
        try {
            object.put("current", current);
            object.put("size", size);
        } catch (JSONException e) {
            // put has nothing to reject in these int values, so this catch is not expected to run;
            // if it did, the request would still go out with the fields added so far.
            e.printStackTrace();
        }


        OkHttpUtils.postString()
                .url(NetTools.GET_EMPTRAIN_LIST_CMD + UserSession.getRole())
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<TrainListModel>() {
                    @Override
                    public void onResponse(TrainListModel response, int id) {
                        // Both animations end on every reply, whatever gesture began the load.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // Recorded once the page arrives, so a failed load-more keeps page.
                            page = current;
                            List<TrainModel> dataList = response.getData();
                            // Example: size 10 and a count of 35 keep hasMore after page 3 (30 <
                            // 35) and clear it after page 4 (40 >= 35); a count of 0 clears it on
                            // page 1.
                            if (size * current >= response.getCount()) {
                                hasMore = false;
                            }
                            // With no adapter yet, even a load-more reply takes the replace branch
                            // below.
                            if (loadMore && adapter != null) {
                                if (dataList != null && dataList.size() > 0) {
                                    adapter.addItems(dataList);
                                } else {
                                    // An empty appended page keeps the current rows and only shows
                                    // a toast.
                                    ToastUtils.showToast(TrainListActivity.this, "没有更多数据了");
                                }

                            } else {
                                // Replacing drops the rows added by earlier load-mores as well.
                                if (trains != null && trains.size() > 0) {
                                    trains.clear();
                                }
                                if (trains == null) {
                                    trains = new ArrayList<>();
                                }
                                if (dataList != null && dataList.size() > 0) {
                                    trains.addAll(response.getData());
                                }
                                if (trains != null && trains.size() > 0) {
                                    hideState();
                                    // The adapter, layout manager, divider and click handler are
                                    // set up once; later first-page loads only notify the adapter.
                                    if (adapter == null) {
                                        adapter = new TrainAdapter(TrainListActivity.this, trains);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(TrainListActivity.this));
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(TrainListActivity.this, DividerItemDecoration.VERTICAL);
                                        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(TrainListActivity.this, R.drawable.divider_list));
                                        recyclerView.addItemDecoration(dividerItemDecoration);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TrainModel>() {
                                            @Override
                                            public void onItemClick(View itemView, int position, TrainModel model) {
                                                Intent intent = new Intent(TrainListActivity.this, TrainDetailActivity.class);
                                                intent.putExtra("id", model.getId());
                                                // Request code 1 is the one onActivityResult checks.
                                                startActivityForResult(intent, 1);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // When the reply has no rows, the cleared list is redrawn
                                    // before the empty view covers it.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmpty();
                                }
                            }

                        } else {
                            // page and hasMore stay as they were, and the retry view and the
                            // server's message are shown.
                            showError();
                            ToastUtils.showToast(TrainListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(TrainListActivity.this, "获取数据失败，请重试");
                        // Ending both animations keeps the pull gesture from hanging, and page is
                        // kept, so the next pull-up retries the same page.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 2 reloads page 1 through onRetry; any other result,
        // including a cancel, leaves the list as it is.
        if (requestCode == 1 && resultCode == 2) {
            onRetry();
        }
    }
}
