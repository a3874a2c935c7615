/*
 * Lists cleaning reports for one month, page by page, and links each row to a detail screen or to
 * a report form. The intent's type (0, 1 or 2) picks the title, and the user's role picks the
 * request URL that initData stores in requestCmd. Every load goes through loadPage, which posts
 * current, size and the selected yyyy-MM month to that URL. Pull-to-refresh, the month picker, the
 * retry button and a result code of 3 from the report form all restart at page 1. Load-more asks
 * for the next page until hasMore turns false. initView has to run before initData, because
 * initData sets the title and visibility on views found there and loadPage sends the dateStr set
 * there.
 */
package com.ralrobex.activity.business.plan;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.plan.ReportCleanAdapter;
import com.ralrobex.model.qingjie.ReportCleanListModel;
import com.ralrobex.model.qingjie.ReportCleanModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.IconView;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as its own retry listener for the status view and as its own click listener for the month
 * label.
 */
public class RiQingJieListActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {

    /**
     * Holds the rows of the current result. A first-page load clears and refills it in place, and
     * the adapter is built from it.
     */
    private List<ReportCleanModel> dataList = new ArrayList<>();

    /**
     * Stays null until the first non-empty first-page result. loadPage uses null to decide whether
     * to build the adapter or only notify it, and a load-more while it is null is handled like a
     * first-page load.
     */
    private ReportCleanAdapter adapter;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout stateContainer;
    private StatusView stateView;
    private TitleBarLayout titleBar;
    /**
     * Last page number that came back with code 200. Load-more asks for the page after it.
     */
    private int currentPage;
    /**
     * Becomes false once page × size reaches the server's count. It is set back to true before
     * every page-1 load so that load-more works again after a reload.
     */
    private boolean hasMore = true;
    private LinearLayout listContainer;
    private IconView refreshIcon;
    private TextView dateText;
    private EditText searchEdit;
    /**
     * Selected month in yyyy-MM form, sent as riqiStr. It starts at the current month and changes
     * only through the month picker.
     */
    private String dateStr;
    /**
     * Request URL, chosen once in initData from the list type and the user's role.
     */
    private String requestCmd;
    /**
     * 0, 1 or 2 from the intent. It is also passed to the detail screen and, plus one, to the
     * report form.
     */
    private int listType;
    /**
     * Never reassigned in this class, so initData always takes the value-1 branch.
     */
    private int listState = 1;//0：隐藏listContainer，1：显示listContainer，隐藏搜索框和refreshIcon，2：显示listContainer和搜索框

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_list;
    }

    @Override
    public void initData() {
        // A missing extra gives 0. A type outside 0–2 leaves both the title and requestCmd unset.
        listType = getIntent().getIntExtra("type", 0);

        if (listType == 0) {
            titleBar.setTitle("日清洁汇报列表");
            // Leaders, supervisors and everyone else each get a separate endpoint for the same
            // list.
            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                requestCmd = NetTools.REPORT_CLEAN_LIST_CMD;
            } else if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                requestCmd = NetTools.REPORT_CLEAN_LIST_BY_SUPER_CMD;
            } else {
                requestCmd = NetTools.REPORT_CLEAN_LIST_BY_DIRECT_CMD;
            }
        } else if (listType == 1) {
            titleBar.setTitle("日保洁汇报列表");
            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                requestCmd = NetTools.REPORT_CLEAN2_LIST_CMD;
            } else if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                requestCmd = NetTools.REPORT_CLEAN2_LIST_BY_SUPER_CMD;
            } else {
                requestCmd = NetTools.REPORT_CLEAN2_LIST_BY_DIRECT_CMD;
            }
        } else if (listType == 2) {
            titleBar.setTitle("月清洁汇报列表");
            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                requestCmd = NetTools.REPORT_CLEAN3_LIST_CMD;
            } else if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                requestCmd = NetTools.REPORT_CLEAN3_LIST_BY_SUPER_CMD;
            } else {
                requestCmd = NetTools.REPORT_CLEAN3_LIST_BY_DIRECT_CMD;
            }
        }
        if (listState == 0) {
            listContainer.setVisibility(View.GONE);
        } else if (listState == 1) {
            listContainer.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
        } else if (listState == 2) {
            listContainer.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
        }
        // First load: page 1 with 10 rows, showing the full-screen loading state, and not as
        // load-more.
        loadPage(1, 10, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to open the report form, and result 3 is what that form
        // sets after a successful submit. The list then reloads from page 1 to show the change.
        if (requestCode == 1) {
            if (resultCode == 3) {
                hasMore = true;
                loadPage(1, 10, true, false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_date) {
            // The picker opens on the month held in dateStr. Picking a month stores it, updates
            // the label and reloads from page 1 through onRetry.
            DateUtils.showYearMonthPicker(this, new Date(DateUtils.parseToMillis(dateStr, "yyyy-MM")), new DateUtils.DateSelectListener() {
                @Override
                public void onDateSelected(String dateStr2) {
                    dateStr = dateStr2;
                    dateText.setText(dateStr);
                    onRetry();
                }
            });
        }
    }

    private void hideLoading() {
        stateView.hide();
    }

    private void initStateView() {
        stateContainer = findViewById(R.id.state_container);
        stateView = new StatusView(this, stateContainer, this);
    }

    private void showEmpty() {
        stateView.showIcon(getResources().getString(R.string.empty_data), R.drawable.icon_status_empty);
    }

    private void showError() {
        // Shows the retry state, whose button calls back onRetry.
        stateView.showRetry(null, -1);
    }

    private void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void onRetry() {
        // hasMore is reset so that a list which had reached its end can load more after the
        // reload.
        hasMore = true;
        loadPage(1, 10, true, false);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // Must run before any loadPage call, because loadPage drives stateView.
        initStateView();
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refreshLayout);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.default_refresh_arrow);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more requests currentPage + 1. currentPage is set only when a page
                // arrives, so a failed load-more asks for the same page again.
                loadPage(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reloads page 1 without the full-screen loading state; the pull header shows
                // progress instead.
                hasMore = true;
                loadPage(1, 10, false, false);
            }
        });
        listContainer = findViewById(R.id.list_container);
        dateText = findViewById(R.id.text_date);
        searchEdit = findViewById(R.id.edit_search);
        refreshIcon = findViewById(R.id.icon_refresh);
        dateText.setOnClickListener(this);
        // Has to be set here because the first loadPage in initData sends it as riqiStr.
        dateStr = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM");
        dateText.setText(dateStr);

    }

    /**
     * Fetches one page. When isLoadMore is true and the adapter exists, the rows are appended to
     * it. Otherwise dataList is replaced and the empty, error or list state is chosen. The adapter
     * is created lazily on the first non-empty result.
     */
    private void loadPage(int page, int size, boolean isShowLoading, boolean isLoadMore) {
        if (isShowLoading) {
            showLoading();
        }
        // A load-more past the last page sends no request. It only closes the footer and tells the
        // user there is no more data.
        if (!hasMore && isLoadMore) {
            //如果没有更多数据了
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Page and size are sent as decimal strings, and page numbering starts at 1.
        params.put("current", page + "");
        params.put("size", size + "");
        params.put("riqiStr", dateStr);
        OkHttpUtils.post()
                .url(requestCmd)
                .params(params)
                .build()
                .execute(new JsonCallback<ReportCleanListModel>() {
                    @Override
                    public void onResponse(ReportCleanListModel response, int id) {
                        // Both finish calls are made whichever gesture started the load, so either
                        // indicator stops.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // currentPage advances only on a 200 reply.
                            currentPage = page;
                            List<ReportCleanModel> data = response.getData();
                            // Example with size 10 and count 25: page 2 gives 20 < 25 and keeps
                            // hasMore; page 3 gives 30 >= 25 and clears it. A count of 0 clears it
                            // on page 1.
                            if (size * page >= response.getCount()) {
                                hasMore = false;
                            }
                            // Only a load-more with an existing adapter appends rows. A load-more
                            // made before any adapter exists falls through to the replace path.
                            if (isLoadMore && adapter != null) {
                                //加载更多
                                if (data != null && data.size() > 0) {
                                    adapter.addItems(data);
                                } else {
                                    ToastUtils.showToast(RiQingJieListActivity.this, "没有更多数据了");
                                }
                            } else {
                                // The list is cleared in place rather than reassigned, then
                                // refilled from this page.
                                if (dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                }
                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                }
                                if (data != null && data.size() > 0) {
                                    dataList.addAll(response.getData());
                                }
                                // An empty first page shows the empty state. An adapter that
                                // already exists is notified, so the old rows go.
                                if (dataList == null || dataList.size() <= 0) {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmpty();
                                } else {
                                    hideLoading();
                                    // On the first non-empty result the adapter, layout manager
                                    // and divider are set up once. Later results only notify the
                                    // adapter.
                                    if (adapter == null) {
                                        adapter = new ReportCleanAdapter(RiQingJieListActivity.this, dataList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(RiQingJieListActivity.this));
                                        DividerItemDecoration divider = new DividerItemDecoration(RiQingJieListActivity.this, DividerItemDecoration.VERTICAL);
                                        divider.setDrawable(ContextCompat.getDrawable(RiQingJieListActivity.this, R.drawable.shape_recy_divider));
                                        recyclerView.addItemDecoration(divider);
                                        // Tapping a row opens its detail screen, passing the id as
                                        // a string and the list type.
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReportCleanModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, ReportCleanModel data) {
                                                Intent in = new Intent(RiQingJieListActivity.this, RiQingJieDetailActivity.class);
                                                in.putExtra("id", data.getId() + "");
                                                in.putExtra("type", listType);
                                                startActivity(in);
                                            }
                                        });
                                        // The adapter's own item listener opens the report form
                                        // with request code 1. reType is listType + 1, so types 0,
                                        // 1 and 2 become 1, 2 and 3. The form reads the id with
                                        // getLongExtra.
                                        adapter.setListener(new ReportCleanAdapter.ItemClickListener() {
                                            @Override
                                            public void onItemClick(ReportCleanModel model) {
                                                Intent in = new Intent(RiQingJieListActivity.this, RiQingJieReportActivity.class);
                                                in.putExtra("id", model.getId());
                                                in.putExtra("reType", listType + 1);
                                                in.putExtra("riqi", model.getRiqi());
                                                in.putExtra("proId", model.getProId());
                                                startActivityForResult(in, 1);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // On a non-200 reply the retry state and the server's message are
                            // shown, and currentPage and the list stay as they were.
                            showError();
                            ToastUtils.showToast(RiQingJieListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(RiQingJieListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // A failed request also shows the retry state, even when it was a refresh
                        // or load-more over a list that already has rows.
                        showError();
                    }
                });
    }

}
