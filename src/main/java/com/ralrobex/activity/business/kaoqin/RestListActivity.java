/*
 * Shows a paged list of rest plans for a chosen year and optional month, and opens a plan's detail
 * screen when a row is tapped. initView wires the year and month pickers, the status view and the
 * pull-to-refresh layout. Each of these, and initData, ends in loadList, which posts one JSON page
 * request and then either appends the page or refills the list. hasMore, pageIndex and restList
 * are shared between those calls. hasMore and pageIndex are only updated when a successful
 * response arrives, so their values always reflect the last page the server returned.
 */
package com.ralrobex.activity.business.kaoqin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.kaoqin.RestListAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.kaoqin.RestListModel;
import com.ralrobex.model.kaoqin.RestModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.home.CommonCheckLayout;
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
 * Implements StatusView.RetryListener so the retry button of the error state calls onRetry, which
 * reloads from the first page.
 */
public class RestListActivity extends BaseActivity implements StatusView.RetryListener {
    private TitleBarLayout titleBar;
    private CommonCheckLayout yearSelector;
    private CommonCheckLayout monthSelector;
    private RecyclerView recyclerView;
    private RestListAdapter adapter;

    // data
    private List<RestModel> restList = new ArrayList<>();
    /**
     * Cleared once a response shows the last page has been reached; set back to true by onRetry
     * and onRefresh. While false, a load-more gesture ends without any request.
     */
    private boolean hasMore = true;
    /**
     * Last page loaded; load-more asks for pageIndex + 1. It is set only when a page arrives, so a
     * failed load-more asks for the same page again.
     */
    private int pageIndex;
    /**
     * Four-digit year string in "yyyy" form, sent as the "year" field of every request.
     */
    private String year;
    /**
     * Index 0 means no month filter. The picker's selected index maps straight into this array.
     */
    private String[] months = {"全部", "1月", "2月", "3月", "4月", "5月",
            "6月", "7月", "8月", "9月", "10月", "11月", "12月"};

    private LinearLayout container;
    private StatusView stateLayout;

    private TwinklingRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rest_list;
    }

    @Override
    public void initData() {
        // The first load asks for page 1 with 10 rows and covers the screen with the loading
        // state.
        loadList(1, 10, true, false);
    }

    private void hideLoading() {
        stateLayout.hide();
    }

    private void initStateLayout() {
        container = findViewById(R.id.container);
        stateLayout = new StatusView(this, container, this);
    }

    private void showEmpty() {
        stateLayout.showIcon(getResources().getString(R.string.empty_list_tip), R.drawable.ic_empty_state);
    }

    private void showError() {
        stateLayout.showRetry(null, -1);
    }

    private void showLoading() {
        stateLayout.showLoading();
    }

    @Override
    public void onRetry() {
        // hasMore must be reset here, because after a filter change the earlier "no more pages"
        // answer no longer holds. The year and month pickers also come through this method.
        hasMore = true;
        loadList(1, 10, true, false);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        yearSelector = findViewById(R.id.year_selector);
        monthSelector = findViewById(R.id.month_selector);

        // 年份选择
        year = DateUtils.formatDateWithPattern(new Date(), "yyyy");
        // The selector starts on the current year, so the first request filters by it.
        yearSelector.setText(year);
        yearSelector.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the year already chosen, parsed back from its "yyyy" text
                // into a Date.
                DateUtils.showYearPicker(RestListActivity.this, new Date(DateUtils.parseToMillis(year, "yyyy")),
                        new DateUtils.DateSelectListener() {
                            @Override
                            public void onDateSelected(String date) {
                                year = date;
                                yearSelector.setText(year);
                                onRetry();
                            }
                        });
            }
        });

        // 月份选择
        monthSelector.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker list is copied from months in the same order, so options1 indexes
                // months directly. For example, options1 = 3 gives "3月".
                List<String> list = new ArrayList<>();
                for (String one : months) {
                    list.add(one);
                }
                //条件选择器
                OptionsPickerView optionsPickerView = new OptionsPickerBuilder(
                        RestListActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        String month = months[options1];
                        if (!TextUtils.isEmpty(month)) {
                            monthSelector.setText(month);
                            onRetry();
                        }
                    }
                })
                        .build();
                optionsPickerView.setPicker(list);
                optionsPickerView.show();
            }
        });

        // 刷新
        initStateLayout();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.ic_refresh_arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView footerView = new LoadingView(this);
        refreshLayout.setBottomView(footerView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after the last one loaded, 10 rows per page, with no loading
                // overlay; the footer view shows progress instead.
                loadList(pageIndex + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh starts over from page 1 without the loading overlay; the result
                // replaces the list rather than adding to it.
                hasMore = true;
                loadList(1, 10, false, false);
            }
        });
    }

    /**
     * Posts one page request for the current year and month filter. page is 1-based and sent as
     * "current". showLoading covers the screen while the request runs, and isLoadMore decides
     * whether the result is appended or replaces the list.
     */
    private void loadList(int page, int size, boolean showLoading, boolean isLoadMore) {
        if (showLoading) {
            showLoading();
        }
        // Only load-more requests are stopped by hasMore. A first-page load always goes out,
        // because hasMore has just been reset.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", year);
            String monthStr = monthSelector.getEditText();
            // The month is read back from the selector's text and sent without the "月" suffix, so
            // "3月" becomes "3". "全部" or an empty text leaves "month" out, which asks for the whole
            // year.
            if (!TextUtils.isEmpty(monthStr) && !"全部".equals(monthStr)) {
                jsonObject.put("month", monthStr.replace("月", ""));
            }
            jsonObject.put("current", page);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The list endpoint has the user's role appended to its URL.
        OkHttpUtils.postString()
                .url(NetTools.RETIREMENT_LIST_CMD + UserSession.getRole())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<RestListModel>() {
                    @Override
                    public void onResponse(RestListModel response, int id) {
                        // Both animations are stopped because the callback does not know whether a
                        // refresh or a load-more started the call.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // pageIndex moves only on success, so a failed load-more asks for the
                            // same page again.
                            pageIndex = page;
                            List<RestModel> data = response.getData();
                            // With 10 rows per page and a count of 25, page 3 gives 10 * 3 = 30 >=
                            // 25, so there are no more pages. With a count of 31, page 3 gives 30
                            // < 31, so one more page is allowed.
                            if (size * page >= response.getCount()) {
                                hasMore = false;
                            }
                            // Load-more adds the new rows to the adapter. An empty page only shows
                            // a toast and leaves the current rows in place.
                            if (isLoadMore && adapter != null) {
                                if (data != null && data.size() > 0) {
                                    adapter.addItems(data);
                                } else {
                                    ToastUtils.showToast(RestListActivity.this, "没有更多数据了");
                                }
                            } else {
                                // Any load that is not a load-more, or one that arrives before the
                                // adapter exists, refills restList in place. The adapter built
                                // from restList is then told the data has changed.
                                if (restList != null && restList.size() > 0) {
                                    restList.clear();
                                }
                                if (restList == null) {
                                    restList = new ArrayList<>();
                                }
                                if (data != null && data.size() > 0) {
                                    restList.addAll(response.getData());
                                }
                                if (restList != null && restList.size() > 0) {
                                    hideLoading();
                                    // The adapter, layout manager, divider and click handler are
                                    // set up only on the first non-empty result. Later results
                                    // only call notifyDataSetChanged.
                                    if (adapter == null) {
                                        adapter = new RestListAdapter(RestListActivity.this, restList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(RestListActivity.this));
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(RestListActivity.this, DividerItemDecoration.VERTICAL);
                                        dividerItemDecoration.setDrawable(
                                                ContextCompat.getDrawable(RestListActivity.this, R.drawable.divider_list));
                                        recyclerView.addItemDecoration(dividerItemDecoration);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RestModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, RestModel item) {
                                                Intent intent = new Intent(RestListActivity.this, RestPlanDetailActivity.class);
                                                // The detail screen gets the row's year and month
                                                // joined as "year-month", together with the row id
                                                // it uses for its request.
                                                intent.putExtra("date", item.getYear() + "-" + item.getMonth());
                                                intent.putExtra("id", item.getId());
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty first page shows the empty state; the adapter, if
                                    // already made, is told its list is now empty.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmpty();
                                }
                            }
                        } else {
                            // A non-200 code replaces the list with the retry view and shows the
                            // server's message as a toast.
                            showError();
                            ToastUtils.showToast(RestListActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or parse failure, both refresh animations stop and the
                        // retry view replaces the content.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(RestListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }

}
