/*
 * Shows a paged list of service reports for the user's role, with pull-to-refresh, pull-up
 * load-more and a StatusView for the loading, empty and retry states. initData, onRetry, onRefresh
 * and onLoadMore all go through loadServices. It posts the page number and size, then either
 * appends rows or replaces serviceList and creates or notifies the adapter. currentPage and
 * hasMore carry paging state between calls, and refresh and retry reset hasMore and ask for page
 * 1. Tapping a row opens ServiceDetailActivity for a result, and result code 2 triggers a full
 * reload.
 */
package com.ralrobex.activity.message;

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
import com.ralrobex.adapter.message.ServiceListAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.message.ServiceListModel;
import com.ralrobex.model.message.ServiceModel;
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

public class ServiceListActivity extends BaseActivity implements StatusView.RetryListener{

    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private ServiceListAdapter adapter;
    private LinearLayout container;
    private StatusView stateHelper;
    private List<ServiceModel> serviceList;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Starts at 0 and becomes the requested page when its request succeeds, so a failed load-more
     * is asked for again by the next pull-up.
     */
    private int currentPage ;
    /**
     * Cleared once a page reaches the reported total, and while false a load-more stops without a
     * request. Only onRefresh and onRetry set it back to true.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_list;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true).init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        initStateView();
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.ic_refresh_arrow);
        headerView.setTextColor(0xFF745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one loaded; the list view stays
                // visible and the adapter gets appended rows.
                loadServices(currentPage+1,10,false,true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reset before asking for page 1 so that a later pull-up can load pages again; no
                // loading view is shown, since the refresh header is already showing.
                hasMore = true;
                loadServices(1,10,false,false);
            }
        });
    }

    private void showEmptyState(){
        stateHelper.showIcon(getResources().getString(R.string.empty_list_tip), R.drawable.ic_empty_state);
    }

    private void showErrorState(){
        stateHelper.showRetry(null, -1);
    }

    private void showLoading(){
        stateHelper.showLoading();
    }

    @Override
    public void initData() {
        // The first load asks for page 1 of size 10 and shows the full-screen loading view.
        loadServices(1,10,true,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when a row opens the detail screen; only result code 2
        // from it reloads the list from page 1.
        if (requestCode == 1 && resultCode == 2){
            onRetry();
        }
    }

    private void hideLoading(){
        stateHelper.hide();
    }

    /**
     * 切换状态界面
     */
    private void initStateView() {
        container = findViewById(R.id.container);
        stateHelper = new StatusView(this, container, this);
    }


    @Override
    public void onRetry() {
        // Registered with StatusView as its retry listener in initStateView; reloads page 1 with
        // the loading view.
        hasMore = true;
        loadServices(1,10,true,false);
    }

    /**
     * The currentPage parameter shadows the field, which changes only on a 200 response.
     * showLoading picks the full-screen loading view, and isLoadMore picks appending over
     * replacing.
     */
    private void loadServices(final int currentPage,final int size, boolean showLoading, final boolean isLoadMore){
        if (showLoading){
            showLoading();
        }
        // Checked after showLoading, so a showLoading call that stops here would leave the
        // loading view up; today only load-more reaches this branch.
        if (!hasMore && isLoadMore){
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this,"没有更多数据了");
            return;
        }

        JSONObject object = new JSONObject();
        try {
            // The body holds current and size; if put throws, the catch only prints the trace and
            // the request still goes out.
            object.put("current",currentPage);
            object.put("size",size);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        // The role value is appended to the endpoint path, so the URL differs by role.
        OkHttpUtils.postString().url(NetTools.HOME_SERVICE_REPORT_CMD+UserSession.getRole())
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ServiceListModel>() {
                    @Override
                    public void onResponse(ServiceListModel serviceListModel, int i) {
                        // Both are finished whichever gesture started the request, which stops the
                        // header or footer indicator.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        if (serviceListModel.getCode() == 200){
                            ServiceListActivity.this.currentPage = currentPage;
                            final List<ServiceModel> data = serviceListModel.getData();

                            // Example with size 10 and a count of 25: page 2 gives 20, still below
                            // 25, so more remain; page 3 gives 30 >= 25, and hasMore turns false.
                            if (size*currentPage >= serviceListModel.getCount()){
                                hasMore = false;
                            }

                            // Without an adapter yet (the first load failed) a load-more's
                            // rows go through the first-load branch.
                            if (isLoadMore && adapter != null){
                                if (data != null && data.size() > 0){
                                    // Appends this page to the rows already shown; an empty page
                                    // only shows a toast.
                                    adapter.addItems(data);
                                }else{
                                    ToastUtils.showToast(ServiceListActivity.this,"没有更多数据了");
                                }

                            }else{
                                // Cleared or created so that it holds only this response's rows
                                // before the adapter is created or notified.
                                if (serviceList != null && serviceList.size() > 0){
                                    serviceList.clear();
                                }
                                if (serviceList == null){
                                    serviceList = new ArrayList<>();
                                }
                                if (data != null && data.size() > 0){
                                    serviceList.addAll(serviceListModel.getData());
                                }



                                // With rows present the state view is hidden; without rows the
                                // empty view is shown instead.
                                if (serviceList != null && serviceList.size() > 0){
                                    hideLoading();
                                    // Created on the first response that has rows, together with
                                    // the layout manager, the divider decoration and the row click
                                    // handler, so all of these are set up once.
                                    if(adapter == null){
                                        adapter = new ServiceListAdapter(ServiceListActivity.this,serviceList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(ServiceListActivity.this));
                                        DividerItemDecoration decoration = new DividerItemDecoration(ServiceListActivity.this, DividerItemDecoration.VERTICAL);
                                        decoration.setDrawable(ContextCompat.getDrawable(ServiceListActivity.this, R.drawable.divider_list));
                                        recyclerView.addItemDecoration(decoration);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ServiceModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, ServiceModel data) {
                                                Intent intent = new Intent(ServiceListActivity.this,ServiceDetailActivity.class);
                                                intent.putExtra("id",data.getId());
                                                // Request code 1 ties the result back to
                                                // onActivityResult above.
                                                startActivityForResult(intent,1);
                                            }
                                        });
                                    }

                                    else{
                                        adapter.notifyDataSetChanged();
                                    }

                                }else{
                                    // An empty first page shows the empty view; the adapter, if
                                    // one exists, is told that its list is now empty.
                                    if (adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmptyState();
                                }
                            }

                        }else{
                            // A non-200 code shows the retry view and the server's message;
                            // currentPage and hasMore keep their values.
                            showErrorState();
                            ToastUtils.showToast(ServiceListActivity.this,serviceListModel.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure ends both indicators and shows the retry view, whether
                        // it came from a first load, a refresh or a load-more.
                        AppLog.debug("fufufu","访问错误："+e.getMessage());
                        ToastUtils.showToast(ServiceListActivity.this,"获取数据失败，请重试");
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        showErrorState();
                    }
                });
    }
}
