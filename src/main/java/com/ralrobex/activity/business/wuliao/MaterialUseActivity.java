/*
 * Shows a screen that lists consumable-usage records for a date range and an optional name filter,
 * loaded page by page from a server endpoint. Setup in initView fills the date fields and wires
 * the pull-to-refresh layout; initData, the date pickers, the search button and the retry view all
 * go through onRetry, and refresh and load-more call loadPage directly. loadPage builds a JSON
 * request from the current dates and search text and posts it, and its callback either appends a
 * page to the adapter or rebuilds the shared materials list. The fields page and hasMore carry the
 * paging state between calls and are only updated from server responses or by a fresh first-page
 * load.
 */
package com.ralrobex.activity.business.wuliao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.inventory.MaterialDetailAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.model.wuliao.MaterialModel;
import com.ralrobex.model.wuliao.MaterialUseModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.DateUtils;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 耗材使用明细
 */
public class MaterialUseActivity extends BaseActivity implements View.OnClickListener, StatusView.RetryListener {
    /**
     * Number of the last page the server returned successfully; it starts at 0, so the first
     * load-more before any response would ask for page 1.
     */
    private int page;
    /**
     * Cleared once the loaded pages cover the server's total count; a refresh or onRetry sets it
     * back to true before reloading page 1.
     */
    private boolean hasMore = true;
    private LinearLayout container;
    private StatusView stateLayout;
    private TitleBarLayout titleBar;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MaterialDetailAdapter adapter;
    /**
     * List handed to the adapter when it is created; first-page loads clear and refill this same
     * list, then notify the adapter.
     */
    private List<MaterialModel> materials = new ArrayList<>();
    private TextView startDateView;
    private TextView endDateView;
    /**
     * Both dates are held as yyyy-MM-dd strings, sent as the request's distribution range and
     * passed on to the detail screen.
     */
    private String startDate;
    private String endDate;
    private EditText searchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_consumption_details;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        initStateLayout();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.rv_content);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        searchEdit = findViewById(R.id.et_search_consumables);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);

        // The default range ends today and starts ten calendar days earlier, built by subtracting
        // ten from DAY_OF_MONTH on the current date.
        endDate = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, -10);
        startDate = DateUtils.formatDateWithPattern(instance.getTime(), "yyyy-MM-dd");

        startDateView.setText(startDate);
        endDateView.setText(endDate);

        refreshLayout = findViewById(R.id.refresh_view);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.refresh_arrow);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);

        LoadingView bottomView = new LoadingView(this);
        refreshLayout.setBottomView(bottomView);
        // Both gestures request pages of 10 without the full-screen loading view, since the
        // refresh header or footer already shows progress.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after the last one that arrived; if that request fails, page
                // is unchanged and the next pull asks for the same page.
                loadPage(page + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                loadPage(1, 10, false, false);
            }
        });
    }

    @Override
    public void initData() {
        // The first load goes through onRetry so it covers the screen with the loading view.
        onRetry();
    }

    private void showContent() {
        stateLayout.hide();
    }

    private void initStateLayout() {
        container = findViewById(R.id.status_child_view);
        // The activity is passed as the RetryListener, so the retry control shown by showError
        // calls onRetry.
        stateLayout = new StatusView(this, container, this);
    }

    private void showEmpty() {
        stateLayout.showIcon(getResources().getString(R.string.consumables_no_available), R.drawable.ic_server_no_order);
    }

    private void showError() {
        // Passes null and -1 to the retry view.
        stateLayout.showRetry(null, -1);
    }

    /**
     * Shows the loading view.
     */
    private void showLoading() {
        stateLayout.showLoading();
    }

    @Override
    public void onRetry() {
        // Shared entry point for the first load, date changes, search and the retry control: it
        // resets paging and replaces the list from page 1 behind the loading view.
        hasMore = true;
        loadPage(1, 10, true, false);
    }

    /**
     * needShowLoading decides whether the loading view covers the screen; isLoadMore decides
     * whether results are appended or replace the list.
     */
    private void loadPage(int currentPage, int pageSize, boolean needShowLoading, boolean isLoadMore) {
        if (needShowLoading) {
            showLoading();
        }
        // When the last page is already loaded, load-more only stops the footer spinner and shows
        // a toast; no request is sent.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The request carries the user's role, the page number and size, and the date range;
            // matterName is added only when the search box has text, so an empty box sends no name
            // filter.
            params.put("post", UserSession.getRole());
            params.put("current", currentPage);
            params.put("size", pageSize);
            params.put("distributionStartTime", startDate);
            params.put("distributionEndTime", endDate);
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                params.put("matterName", searchEdit.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(NetTools.CONSUME_DETAILED_LIST_CMD)
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<MaterialUseModel>() {
                    @Override
                    public void onResponse(MaterialUseModel response, int id) {
                        // Both spinners are stopped on every response, whichever gesture started
                        // the request.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // The page is recorded only once it has come, so a failed load-more
                            // asks for the same page again.
                            page = currentPage;
                            List<MaterialModel> items = response.getData();
                            // Example: with size 10 and page 3, a count of 25 or 30 gives 30 >=
                            // count, so hasMore becomes false; a count of 31 leaves it true.
                            if (pageSize * currentPage >= response.getCount()) {
                                hasMore = false;
                            }
                            // Load-more appends straight to the adapter and never switches to the
                            // empty view; an empty page only shows a toast. Until a page with items
                            // has created the adapter, the page is shown as a first page.
                            if (isLoadMore && adapter != null) {
                                if (items != null && items.size() > 0) {
                                    adapter.addItems(items);
                                } else {
                                    ToastUtils.showToast(MaterialUseActivity.this, "没有更多数据了");
                                }
                            } else {
                                // A first-page result replaces the whole list, so rows from
                                // earlier pages or an older filter are dropped before the new
                                // items are added.
                                if (materials != null && materials.size() > 0) {
                                    materials.clear();
                                }
                                if (materials == null) {
                                    materials = new ArrayList<>();
                                }
                                if (items != null && items.size() > 0) {
                                    materials.addAll(response.getData());
                                }
                                if (materials != null && materials.size() > 0) {
                                    showContent();
                                    // Adapter, layout manager, divider and click handler are set
                                    // up only on the first non-empty result; later results reuse
                                    // them and just notify the adapter.
                                    if (adapter == null) {
                                        adapter = new MaterialDetailAdapter(MaterialUseActivity.this, materials);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(MaterialUseActivity.this));
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(MaterialUseActivity.this, LinearLayoutManager.VERTICAL);
                                        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(MaterialUseActivity.this, R.drawable.divider_recyclerview));
                                        recyclerView.addItemDecoration(dividerItemDecoration);
                                        // A tapped row opens the detail screen with the current
                                        // start and end dates and that row's matterId.
                                        adapter.setOnItemClickListener((view, position, model) -> {
                                            Intent intent = new Intent(MaterialUseActivity.this, MaterialDetailActivity.class);
                                            intent.putExtra("distributionStartTime", startDate);
                                            intent.putExtra("distributionEndTime", endDate);
                                            intent.putExtra("matterId", model.getMatterId());
                                            startActivity(intent);
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // On an empty result the adapter is notified so old rows
                                    // clear, and the empty view with its icon covers the list.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmpty();
                                }
                            }
                        } else {
                            // A reply whose code is not 200 shows the retry view and toasts the
                            // server's message; page and hasMore stay as they were.
                            showError();
                            ToastUtils.showToast(MaterialUseActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request logs the error text, toasts a retry prompt, stops both
                        // spinners and shows the retry view.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(MaterialUseActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                // The picker opens at the currently chosen start date, parsed from its yyyy-MM-dd
                // string; a picked date replaces startDate, updates its label and reloads from
                // page 1.
                DateUtils.showDatePickerAt(MaterialUseActivity.this, new Date(DateUtils.parseToMillis(startDate, "yyyy-MM-dd")), new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        startDate = date;
                        startDateView.setText(startDate);
                        onRetry();
                    }
                });
                break;
            case R.id.tv_end_date:
                // Same flow for the end date: the picker opens at endDate, and a new choice is
                // shown and triggers a fresh first-page load.
                DateUtils.showDatePickerAt(MaterialUseActivity.this, new Date(DateUtils.parseToMillis(endDate, "yyyy-MM-dd")), new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        endDate = date;
                        endDateView.setText(endDate);
                        onRetry();
                    }
                });
                break;
            case R.id.btn_search:
                // Search only reloads; loadPage reads the search box text itself when it builds
                // the request.
                onRetry();
                break;
        }
    }
}
