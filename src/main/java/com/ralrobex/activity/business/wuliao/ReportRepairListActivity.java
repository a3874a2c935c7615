/*
 * Shows the role's fault reports in a pull-to-refresh list, 10 per page, and opens a confirmation
 * screen for a tapped report. Every load goes through loadReports. The first load and retries ask
 * for page 1 behind the status view, pull-to-refresh asks for page 1 without it, and load-more
 * asks for currentPage + 1 unless hasMore has been cleared. Page-1 results refill reportList in
 * place, the list the adapter was built on, while load-more pages are appended through the
 * adapter. Returning from the confirmation screen with result code 2 reloads from page 1.
 */
package com.ralrobex.activity.business.wuliao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.repair.ReportAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.wuliao.ReportListModel;
import com.ralrobex.model.wuliao.ReportModel;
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

/**
 * 故障填报列表
 */
public class ReportRepairListActivity extends BaseActivity implements StatusView.RetryListener {

    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private ReportAdapter reportAdapter;
    private LinearLayout loadingContainer;
    private StatusView loadingView;
    /**
     * Backing list given to the adapter when it is created. First-page loads clear and refill this
     * same object, so the adapter sees the change.
     */
    private List<ReportModel> reportList = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Cleared once a page reaches the server's total count; a pull-to-refresh or a reload from page
     * 1 (onRetry) sets it true again.
     */
    private boolean hasMore = true;

    /**
     * Last page loaded, starting at 1; load-more asks for the next one.
     */
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_repair_list;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).keyboardEnable(true).init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        initLoadingView();

        recyclerView = this.findViewById(R.id.recycler);

        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page size is 10 here, on refresh and on retry, and the count check in
                // loadReports relies on the same size each time.
                loadReports(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reset before asking for page 1, since a list that had run out may have grown.
                hasMore = true;
                loadReports(1, 10, false, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the code used to open RepairConfirmActivity. Result code 2 from that
        // screen triggers a full reload behind the status view.
        if (requestCode == 1 && resultCode == 2){
            onRetry();
        }
    }

    private void initLoadingView(){
        loadingContainer = findViewById(R.id.container);
        loadingView = new StatusView(this, loadingContainer, this);
    }

    private void showLoading(){
        loadingView.showLoading();
    }

    private void hideLoading(){
        loadingView.hide();
    }

    private void showErrorView(){
        loadingView.showRetry(null, -1);
    }

    private void showEmptyView(){
        loadingView.showIcon(getResources().getString(R.string.load_empty), R.drawable.empty_list_no_data);
    }

    @Override
    public void onRetry() {
        hasMore = true;
        loadReports(1, 10, true, false);
    }

    @Override
    public void initData() {
        onRetry();
    }

    /**
     * isShowLoading puts up the status view, which only the retry path asks for. isLoadMore
     * chooses appending over replacing.
     */
    private void loadReports(int current, int size, boolean isShowLoading, boolean isLoadMore){
        if (isShowLoading)
            showLoading();

        // Once the last page is in, a load-more closes the footer and sends no request.
        if (!hasMore && isLoadMore){
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", current);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(NetTools.REPAIR_LIST_CMD + UserSession.getRole())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ReportListModel>() {
                    @Override
                    public void onResponse(ReportListModel response, int id) {
                        // Both indicators are closed on every reply, whichever one started the
                        // load.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();

                        if (response.getCode() == 200){
                            // Set only once the page has come, so a failed load-more asks for the
                            // same page again.
                            currentPage = current;
                            List<ReportModel> list = response.getData();

                            // Example with a count of 23: page 2 gives 2 * 10 = 20 < 23, so more
                            // remain, while page 3 gives 30 >= 23 and clears hasMore.
                            if (current * size >= response.getCount())
                                hasMore = false;

                            // Until a page with items has created the adapter, a load-more page
                            // is shown as a first page.
                            if (isLoadMore && reportAdapter != null){
                                if (list != null && list.size() > 0) {
                                    reportAdapter.addItems(list);
                                } else {
                                    ToastUtils.showToast(ReportRepairListActivity.this, "没有更多数据了");
                                }

                            } else {
                                // reportList is cleared and refilled rather than replaced, so the
                                // adapter's list reference stays the same.
                                if (reportList != null && reportList.size() > 0){
                                    reportList.clear();
                                }

                                if (reportList == null){
                                    reportList = new ArrayList<>();
                                }

                                if (list != null && list.size() > 0)
                                    reportList.addAll(response.getData());

                                if (reportList != null && reportList.size() > 0){
                                    hideLoading();
                                    // The adapter, layout manager and divider are set up only on
                                    // the first non-empty result. Later page-1 loads just notify
                                    // the adapter.
                                    if (reportAdapter == null){
                                        reportAdapter = new ReportAdapter(ReportRepairListActivity.this, reportList);
                                        recyclerView.setAdapter(reportAdapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(ReportRepairListActivity.this));
                                        DividerItemDecoration decoration = new DividerItemDecoration(ReportRepairListActivity.this, DividerItemDecoration.VERTICAL);
                                        decoration.setDrawable(ContextCompat.getDrawable(ReportRepairListActivity.this, R.drawable.shape_list_item_divider));
                                        recyclerView.addItemDecoration(decoration);

                                        reportAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReportModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, ReportModel reportModel) {
                                                Intent intent = new Intent(ReportRepairListActivity.this, RepairConfirmActivity.class);
                                                intent.putExtra("id", reportModel.getId());
                                                // Started for a result with code 1, so
                                                // onActivityResult can reload after the confirmation
                                                // screen closes.
                                                startActivityForResult(intent, 1);
                                            }
                                        });
                                    } else {
                                        reportAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // On an empty result the adapter is told its cleared list is
                                    // empty, and the empty icon covers the list.
                                    if (reportAdapter != null){
                                        reportAdapter.notifyDataSetChanged();
                                    }
                                    showEmptyView();
                                }
                            }

                        } else {
                            // Any code other than 200 shows the retry view, whose retry reloads
                            // page 1, along with the server message.
                            showErrorView();
                            ToastUtils.showToast(ReportRepairListActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure closes both indicators and shows the retry view, even
                        // during a load-more.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(ReportRepairListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showErrorView();
                    }
                });
    }
}
