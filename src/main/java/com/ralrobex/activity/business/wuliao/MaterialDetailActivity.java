/*
 * Shows a paged list of usage entries for one material over a date range, with the material id and
 * range taken from the intent. Every load goes through loadData, which posts them with the role
 * and page in a JSON body. onRetry and pull-down fetch page 1 and replace the list, while pull-up
 * fetches currentPage+1 and appends through the adapter. currentPage and hasMore are the paging
 * state shared between these paths. The status view shows loading, empty and retry states over the
 * list, and its retry calls onRetry.
 */
package com.ralrobex.activity.business.wuliao;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.inventory.MaterialListAdapter;
import com.ralrobex.model.wuliao.MaterialModel;
import com.ralrobex.model.wuliao.MaterialUseModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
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
 * 物料使用详情
 */
public class MaterialDetailActivity extends BaseActivity implements StatusView.RetryListener{

    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private MaterialListAdapter adapter;
    /**
     * Handed to the adapter on the first non-empty page; page-1 loads clear and refill it in
     * place.
     */
    private List<MaterialModel> dataList = new ArrayList<>();
    private LinearLayout statusContainer;
    private StatusView statusLayout;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Last page loaded successfully. It is 0 before any success, so a pull-up then asks for page
     * 1.
     */
    private int currentPage;
    /**
     * Range bounds from the intent; they are null if the extras are missing.
     */
    private String startDate,endDate;
    /**
     * Becomes 0 when the intent has no matterId extra.
     */
    private long matterId;
    /**
     * Cleared once the pages loaded cover the server's count, and set again before each page-1
     * load from onRetry or pull-down.
     */
    private boolean hasMore = true;

    private void showEmptyView() {
        statusLayout.showIcon(getResources().getString(R.string.no_content), R.drawable.ic_no_content);
    }

    private void showErrorView() {
        statusLayout.showRetry(null, -1);
    }

    private void showLoadingView() {
        statusLayout.showLoading();
    }

    @Override
    public void initData() {
        startDate = getIntent().getStringExtra("distributionStartTime");
        endDate = getIntent().getStringExtra("distributionEndTime");
        // The extras are read once, so refreshes and paging reuse the same range and material.
        matterId = getIntent().getLongExtra("matterId",0);
        // The first load uses onRetry, so it shows the loading view and starts with hasMore true.
        onRetry();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_detail_list;
    }

    private void hideLoading() {
        statusLayout.hide();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_grey)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initStatusLayout();
        titleBar = findViewById(R.id.title_bar_layout);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.icon_arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // loadData stops at once without a request when hasMore is false.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //上拉加载，继续装载下一页数据
                loadData(currentPage+1,10,false,true);
            }

            // hasMore is reset so a list that had reached its end can page forward again after
            // refreshing.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                //下拉刷新，从第一页开始装载数据
                loadData(1,10,false,false);
            }
        });
    }

    private void initStatusLayout() {
        statusContainer = findViewById(R.id.content);
        statusLayout = new StatusView(this, statusContainer, this);
    }

    @Override
    public void onRetry() {
        // Reset before reloading page 1 with the loading view; this serves both the first load and
        // the retry button.
        hasMore = true;
        loadData(1,10,true,false);
    }

    /**
     * page is 1-based and limit is the page size. needShowLoading shows the loading view first,
     * and needLoadMore marks an append.
     */
    private void loadData(int page,int limit, boolean needShowLoading, boolean needLoadMore){
        if (needShowLoading){
            showLoadingView();
        }
        // Once the end is known, a pull-up only ends its footer animation and toasts, without a
        // request.
        if (!hasMore && needLoadMore){
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this,"没有更多数据了");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put removes a key whose value is null, so missing date extras leave those
            // fields out of the body rather than sending null.
            object.put("post", UserSession.getRole());
            object.put("current",page);
            object.put("size",limit);
            object.put("distributionStartTime",startDate);
            object.put("distributionEndTime",endDate);
            object.put("matterId",matterId);
        } catch (JSONException e){
            e.printStackTrace();
        }
        // The URL is fixed, and unlike the record list, the role travels in the body rather than
        // the path.
        OkHttpUtils
                .postString()
                .url(NetTools.CONSUME_DETAILED_DETAILS_CMD)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<MaterialUseModel>() {
                    @Override
                    public void onResponse(MaterialUseModel response, int id) {
                        // Both refresh animations stop on every response, whether or not it
                        // succeeds.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode()==200){
                            // Set once the page has come, so a failed load-more asks for the same
                            // page again.
                            currentPage = page;
                            List<MaterialModel> dataModels = response.getData();
                            // Example with count 15 and limit 10: page 1 gives 10 < 15, so more
                            // remains; page 2 gives 20 >= 15 and hasMore turns false.
                            if (limit*page>=response.getCount()){
                                hasMore = false;
                            }
                            // Appending requires the adapter created by a non-empty first page;
                            // until then the page is shown as a first page.
                            if (needLoadMore && adapter != null){
                                if (dataModels!=null && dataModels.size()>0){
                                    adapter.addItems(dataModels);
                                }else {
                                    // An empty appended page keeps the current list and only
                                    // toasts.
                                    ToastUtils.showToast(MaterialDetailActivity.this,"没有更多数据了");
                                }
                            }else {
                                // Page-1 results replace the list contents in place before the
                                // adapter is created or notified.
                                if (dataList!=null && dataList.size()>0){
                                    dataList.clear();
                                }
                                if (dataList==null){
                                    dataList = new ArrayList<>();
                                }
                                if (dataModels!=null && dataModels.size()>0){
                                    dataList.addAll(response.getData());
                                }
                                if (dataList!=null && dataList.size()>0){
                                    hideLoading();
                                    // The adapter, layout manager and divider are set up only for
                                    // the first non-empty page; afterwards the adapter is only
                                    // notified.
                                    if (adapter == null){
                                        adapter = new MaterialListAdapter(MaterialDetailActivity.this,dataList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(MaterialDetailActivity.this));
                                        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                                                MaterialDetailActivity.this,
                                                DividerItemDecoration.VERTICAL);
                                        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(MaterialDetailActivity.this, R.drawable.recycleview_divider));
                                        recyclerView.addItemDecoration(mDividerItemDecoration);
                                    }else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    // An empty first page shows the no-content view, and an
                                    // adapter already set is told of the emptied list.
                                    if (adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmptyView();
                                }
                            }
                        }else {
                            // Non-200 codes show the retry view and toast the server's message;
                            // paging state is left as it was.
                            showErrorView();
                            ToastUtils.showToast(MaterialDetailActivity.this,response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parse failures toast, stop both animations and show the retry
                        // view; the retry button then reloads from page 1.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(MaterialDetailActivity.this,"获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showErrorView();
                    }
                });
    }
}
