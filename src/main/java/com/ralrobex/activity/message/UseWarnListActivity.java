/*
 * Shows a paged list of warning records from the server, with pull-down refresh and pull-up
 * load-more. initView wires the title bar, a status view and the refresh layout, whose callbacks
 * call loadWarnList. initData starts with page 1. loadWarnList posts the page request, then either
 * appends rows to the adapter or refills warnList and switches between the list and the empty,
 * loading or error states. The fields currentPage and hasMore carry paging state between calls,
 * and onRetry, onRefresh and the first load all restart at page 1.
 */
package com.ralrobex.activity.message;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.message.UseWarnAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.model.message.UseWarnListModel;
import com.ralrobex.model.message.UseWarnModel;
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

public class UseWarnListActivity extends BaseActivity implements StatusView.RetryListener{

    private LinearLayout stateContainer;
    private StatusView stateView;




    private TitleBarLayout titleBar;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UseWarnAdapter adapter;

    /**
     * Rows for a fresh page-1 load; the adapter is constructed with this same list object.
     */
    private List<UseWarnModel> warnList;
    /**
     * Last page the server answered successfully with code 200; load-more asks for the page after
     * it.
     */
    private int currentPage;
    /**
     * Set to false once the last page has been received; a load-more is then answered locally
     * without a request.
     */
    private boolean hasMore = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_usewarn_list;
    }

    //空
    private void showEmptyState() {
        stateView.showIcon( getResources().getString(R.string.no_warn_tips), R.drawable.icon_null );
    }

    //错误
    private void showErrorState() {
        // The activity is passed as the retry listener in initStateView, so the retry state leads
        // back to onRetry.
        stateView.showRetry( null, -1 );
    }

    //加载中
    private void showLoadingState() {
        stateView.showLoading();
    }


    @Override
    public void initData() {

        // The first load shows the full-screen loading state and asks for page 1 with 10 rows.
        loadWarnList(1, 10, true, false);
    }

    //隐藏
    private void hideStateView() {
        stateView.hide();
    }

    //初始化状态布局
    private void initStateView() {
        stateContainer = findViewById(R.id.state_container);
        // The activity passes itself as the RetryListener, so a retry from the status view lands
        // in onRetry.
        stateView = new StatusView( this, stateContainer, this );
    }

    @Override
    public void onRetry() {
        // Reset so that load-more works again after the list restarts from page 1.
        hasMore = true;
        loadWarnList(1, 10, true, false);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();


        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

        });


        //初始化状态布局
        initStateView();

        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource( R.drawable.refresh_arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        //设置监听器
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {//上拉加载
                // Passing loadMore=true lets loadWarnList stop early when hasMore is false, and on
                // success it appends instead of replacing.
                loadWarnList(currentPage+1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {//下拉刷新
                // A refresh starts again from page 1, so the end-of-list flag is cleared. The
                // loading state is not shown because the pull header is already the indicator.
                hasMore = true;
                loadWarnList(1, 10, false, false);
            }
        });

    }

    //加载预警数据
    private void loadWarnList(final int page, final int size, boolean showLoading, final boolean loadMore){
       if(showLoading){
            showLoadingState();
        }

        // Only load-more is blocked here; a refresh or retry always sends its request.
        if(!hasMore&&loadMore){
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }

        JSONObject paramObject = new JSONObject();
        try {
            // Request body is a JSON object such as {"current":2,"size":10}.
            paramObject.put("current", page);
            paramObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // 发起请求
        OkHttpUtils
                .postString()
                .url(NetTools.HOME_DURATION_CMD+ UserSession.getRole())
                .content(paramObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<UseWarnListModel>() {

                    @Override
                    public void onResponse(UseWarnListModel warnListModel, int id) {

                        // Both indicators are closed whichever gesture started the call, so
                        // neither is left spinning.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();

                        // This checks the code field in the parsed body, not the HTTP status.
                        if (warnListModel.getCode() == 200) {
                            // Recorded once the page has come back, so a failed load-more is
                            // asked for again by the next pull-up.
                            currentPage = page;

                            List<UseWarnModel> data = warnListModel.getData();

                            // With size 10 and count 25, page 3 gives 30 >= 25, so hasMore becomes
                            // false. Page 2 gives 20 < 25, so it stays true. With count 20, page 2
                            // gives 20 >= 20, which also ends paging.
                            if(size*page>=warnListModel.getCount()){//已经是最后一页了
                                hasMore = false;
                            }

                            // Without an adapter yet (the first load failed) a load-more's
                            // rows go through the first-load branch.
                            if(loadMore&&adapter!=null){
                                if(data!=null&&data.size()>0){
                                    adapter.addItems(data);
                                }else{
                                    ToastUtils.showToast(UseWarnListActivity.this, "没有更多数据了");
                                }
                            }else{

                                // On a refresh the list is emptied and refilled in place rather
                                // than replaced, so the adapter built from it sees the new rows
                                // after notifyDataSetChanged.
                                if(warnList!=null&&warnList.size()>0){
                                    warnList.clear();
                                }

                                if(warnList ==null){
                                    warnList = new ArrayList<>();
                                }
                                if(data!=null&&data.size()>0){
                                    warnList.addAll(warnListModel.getData());
                                }

                                if(warnList !=null&& warnList.size()>0){
                                    //隐藏状态布局
                                    hideStateView();

                                    // The adapter, layout manager and divider are set up only
                                    // once. Calling addItemDecoration again on later loads would
                                    // stack extra dividers.
                                    if(adapter ==null){
                                        adapter = new UseWarnAdapter(UseWarnListActivity.this, warnList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(UseWarnListActivity.this));
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(UseWarnListActivity.this, DividerItemDecoration.VERTICAL);
                                        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(UseWarnListActivity.this, R.drawable.list_divider));
                                        recyclerView.addItemDecoration(dividerItemDecoration);
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // An empty page 1 still notifies the adapter so that rows from
                                    // an earlier load disappear behind the empty state.
                                    if(adapter!=null){
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmptyState();
                                }
                            }

                        } else {
                            showErrorState();
                            ToastUtils.showToast(UseWarnListActivity.this, warnListModel.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误："+e.getMessage());
                        ToastUtils.showToast(UseWarnListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        showErrorState();
                    }
                });

    }





}
