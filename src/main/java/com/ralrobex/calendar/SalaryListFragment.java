/*
 * Loads salary project records page by page from the server and shows them in a pull-to-refresh
 * list, with loading, empty and error states drawn by a StatusView. Every load goes through
 * loadPage, which builds a JSON request and then either replaces the list or appends to the
 * adapter. The request carries the page, a fixed size of 10, the paid-status flag from the
 * arguments, and the date and keyword read from the hosting SalaryProjectActivity. The refresh
 * listener and the response callback share currentPage and hasMore: a full reload sets hasMore to
 * true, and each successful response records the page and clears hasMore once the server's count
 * is reached. A reload also follows the retry action and any SalarySearch event whose change flag
 * is set. Tapping a row opens SalaryPersonActivity with the title and the tapped model.
 */
package com.ralrobex.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.business.kaoqin.SalaryPersonActivity;
import com.ralrobex.activity.business.kaoqin.SalaryProjectActivity;
import com.ralrobex.adapter.kaoqin.SalaryProjectAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.eventbus.SalarySearch;
import com.ralrobex.model.kaoqin.SalaryProdectListModel;
import com.ralrobex.model.kaoqin.SalaryProdectModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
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
 * Paged list of salary projects, filtered by the paid status given as title.
 */

public class SalaryListFragment extends BaseFragment implements StatusView.RetryListener {

    private StatusView statusView;

    private LinearLayout emptyLayout;

    private RecyclerView recyclerView;

    private SalaryProjectAdapter adapter;

    private List<SalaryProdectModel> salaryList = new ArrayList<>();

    private TwinklingRefreshLayout refreshLayout;

    /**
     * Last page the server answered with code 200; it stays 0 until the first success, so a
     * load-more before then asks for page 1.
     */
    private int currentPage;
    /**
     * Becomes false once size times page reaches the server's total count; every full reload sets
     * it back to true so paging can start again.
     */
    private boolean hasMore = true;
    /**
     * Title from the arguments, read in initData before the first load; it sets the request's
     * status flag and is passed to the adapter and to SalaryPersonActivity.
     */
    private String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because onRetry touches views; events whose change flag is
     * false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SalarySearch salarySearch) {
        if (salarySearch.isChange()) {
            onRetry();
        }
    }

    private void hideStatus() {
        statusView.hide();
    }

    private void initStatusView(){
        emptyLayout = findView(R.id.empty_layout);
        statusView = new StatusView(activity, emptyLayout, this);
    }

    private void showEmpty() {
        statusView.showIcon(getResources().getString(R.string.no_data_tip), R.drawable.empty_data);
    }

    private void showError() {
        // This fragment was handed to StatusView as its RetryListener in initStatusView, so the
        // retry action comes back to onRetry.
        statusView.showRetry(null, -1);
    }

    private void showLoading() {
        statusView.showLoading();
    }

    /**
     * Full reload from page 1 with the loading state shown; it also serves the first load and
     * search events.
     */
    @Override
    public void onRetry() {
        hasMore = true;
        loadPage(1, 10, true, false);
    }


    /**
     * The title doubles as the paid-status filter; "已发" sends status true, anything else false. It
     * goes in the arguments, so a fragment the system recreates gets it back.
     */
    public static SalaryListFragment newInstance(String title){
        SalaryListFragment fragment =  new SalaryListFragment();
        Bundle args = new Bundle();
        args.putString("status", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        initStatusView();
        recyclerView = findView(R.id.recyclerView);
        refreshLayout = findView(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);

        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(activity);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after the last one loaded; loadPage refuses it once hasMore
                // is false.
                loadPage(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                // Pull-down refresh reloads page 1 without the loading state, since the refresh
                // header already shows progress.
                loadPage(1, 10, false, false);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must be built through
        // newInstance.
        status = getArguments().getString("status");
        onRetry();
    }

    /**
     * The loading state, when asked for, is shown before the hasMore check, so a refused load-more
     * with showLoading set would still show it.
     */
    private void loadPage(final int page, final int size, boolean showLoading, final boolean loadMore){
        if(showLoading){
            showLoading();
        }
        // Only load-more requests are refused; full reloads set hasMore to true before calling
        // here.
        if(!hasMore && loadMore){
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(activity, "没有更多数据了");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current",page);
            jsonObject.put("size",size);
            // Sent as a boolean: true only when the title equals that literal exactly.
            jsonObject.put("status","已发".equals(status));
            // The host activity must be SalaryProjectActivity or this cast throws
            // ClassCastException.
            String date = ((SalaryProjectActivity)activity).getDate();
            if (!TextUtils.isEmpty(date)) {
                // The part before the first dash becomes year and the next part month; a value
                // with no dash sends only the year.
                String[] dates = date.split("-");
                jsonObject.put("year",dates[0]);
                if (dates.length > 1) {
                    jsonObject.put("month",dates[1]);
                }
            }
            String keyword = ((SalaryProjectActivity)activity).getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                jsonObject.put("projectName",keyword);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is the wages list path with the current user's role appended, and the body
        // is posted as JSON.
        OkHttpUtils.postString().url(NetTools.WAGES_LIST_CMD +UserSession.getRole()).content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<SalaryProdectListModel>() {
            @Override
            public void onResponse(SalaryProdectListModel data, int id) {
                // Both indicators are stopped on every response, whichever gesture started the
                // load.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                if (data.getCode() == 200) {
                    // Recorded only when the page arrives, so a failed load-more asks for the same
                    // page again.
                    currentPage = page;
                    List<SalaryProdectModel> datalist = data.getData();
                    // With size 10, page 3 gives 30: a count of 25 or 30 ends paging, while a
                    // count of 31 leaves hasMore true.
                    if(size * page >= data.getCount()){
                        hasMore = false;
                    }
                    // Appending needs an adapter; a load-more response arriving before one exists
                    // falls through to the replace branch.
                    if(loadMore && adapter != null){
                        if (datalist != null && datalist.size() > 0) {
                            adapter.addItems(datalist);
                        }else{
                            ToastUtils.showToast(activity, "没有更多数据了");
                        }
                    }else {
                        // The list is cleared and refilled in place rather than replaced, then the
                        // existing adapter is notified or a new one is built around it.
                        if (salaryList != null && salaryList.size() > 0) {
                            salaryList.clear();
                        }
                        if (salaryList == null) {
                            salaryList = new ArrayList<>();
                        }
                        if (datalist != null && datalist.size() > 0) {
                            salaryList.addAll(data.getData());
                        }
                        if (salaryList != null && salaryList.size() > 0) {
                            hideStatus();
                            // Layout manager, divider and click listener are set up only when the
                            // adapter is first created, so later reloads don't stack extra
                            // dividers.
                            if (adapter == null) {
                                adapter = new SalaryProjectAdapter(activity, salaryList, status);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                DividerItemDecoration decoration1 = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
                                decoration1.setDrawable(ContextCompat.getDrawable(activity, R.drawable.slipdivider));
                                recyclerView.addItemDecoration(decoration1);

                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SalaryProdectModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, SalaryProdectModel item) {
                                        Intent intent = new Intent(activity, SalaryPersonActivity.class);
                                        intent.putExtra("title", status);
                                        intent.putExtra("model", item);
                                        startActivity(intent);
                                    }
                                });
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty reload tells any existing adapter its list is now empty.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            showEmpty();
                        }
                    }
                    
                } else {
                    // A code other than 200 shows the retry state and leaves the current rows and
                    // currentPage as they were.
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(activity, "获取数据失败，请重试");
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                showError();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleview;
    }
}
