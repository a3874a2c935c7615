/*
 * Lists overtime applications, reports or outings page by page, with pull-to-refresh and
 * load-more, and opens one record on tap. initData reads jumpFrom and comeFromMessage, sets the
 * title and starts loading through onRetry; refresh, load-more, retry and a result from a child
 * screen all call loadPage. loadPage posts a JSON body with page number and size to the list
 * endpoint chosen by jumpFrom, with the role appended to the URL. The callback updates currentPage
 * and hasMore, then either appends to the adapter for load-more or refills items for a first page.
 * The adapter and its click handler are created on the first page that has rows.
 */
package com.ralrobex.activity.business.kaoqin;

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
import com.ralrobex.adapter.kaoqin.JiaBanAdapter;
import com.ralrobex.model.kaoqin.JiaBanListModel;
import com.ralrobex.model.kaoqin.JiaBanModel;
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
 * describe:加班列表
 */
public class JiaBanListActivity extends BaseActivity implements StatusView.RetryListener {

    private TitleBarLayout titleBar;


    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;

    private JiaBanAdapter adapter;
    /**
     * Rows of the latest first-page load; this list is handed to JiaBanAdapter when the adapter is
     * created, and later first-page loads clear and refill the same object.
     */
    private List<JiaBanModel> items = new ArrayList<>();

    private LinearLayout statusContainer;
    private StatusView stateHelper;

    /**
     * 从哪里过来，
     * 0默认是加班申请，
     * 1是加班报告，
     * 2是外出加班
     */
    private int jumpFrom = 0;
    /**
     * This is the last page loaded. It is set only when a page arrives, so a failed load-more asks
     * for the same page again.
     */
    private int currentPage;
    /**
     * Turns false once a 200 response shows that page times size reaches the server count;
     * load-more then stops before sending any request. Retry, refresh and a child result set it
     * true again.
     */
    private boolean hasMore = true;
    /**
     * 是否是从消息来到的这个页面，默认是false
     */
    private boolean comeFromMessage;


    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorAccent).statusBarDarkFont(true).keyboardEnable(true).init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        initStateView();
        recyclerView = findViewById(R.id.recycler_view);

        refreshLayout = findViewById(R.id.swipe_container);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.progress);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        // Load-more asks for the page after currentPage and refresh goes back to page 1; neither
        // shows the full loading view, since the layout's own header and footer show progress.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //加载更多
                loadPage(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                //刷新
                hasMore = true;
                loadPage(1, 10, false, false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiaban_list;
    }

    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        // When true, each request adds status 1 to its JSON body.
        comeFromMessage = getIntent().getBooleanExtra("comeFromMessage", false);

        if (jumpFrom == 0) {
            titleBar.setTitle("加班申请记录");
        } else if (jumpFrom == 1) {
            titleBar.setTitle("加班报告列表");
        } else if (jumpFrom == 2) {
            titleBar.setTitle("外出加班列表");
        }
        // Serves as the first load: it resets hasMore and asks for page 1 with the full loading
        // view.
        onRetry();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both item-click paths start their screen with request code 1; a result code of 2 from
        // that screen reloads page 1 with the loading view.
        if (requestCode == 1 && resultCode == 2) {
            // Starting again from page 1, so load-more is allowed again, as after a retry.
            hasMore = true;
            loadPage(1, 10, true, false);
        }
    }

    private void initStateView() {
        statusContainer = findViewById(R.id.status_container);
        stateHelper = new StatusView(this, statusContainer, this);
    }

    private void showEmpty() {
        stateHelper.showIcon(getResources().getString(R.string.no_data), R.drawable.ic_nodata);
    }


    private void showLoadError() {
        stateHelper.showRetry(null, -1);
    }

    private void hideLoading() {
        stateHelper.hide();
    }

    private void showLoading() {
        stateHelper.showLoading();
    }

    @Override
    public void onRetry() {
        hasMore = true;
        loadPage(1, 10, true, false);
    }


    /**
     * current counts pages from 1 and size is rows per page, 10 from every caller here;
     * showLoading picks the full loading view, while isLoadMore picks append over replace and
     * enables the hasMore check.
     */
    private void loadPage(final int current, final int size, boolean showLoading, final boolean isLoadMore) {
        if (showLoading) {
            showLoading();
        }
        if (!hasMore && isLoadMore) {
            // In this class, finishLoadmore() and finishRefreshing() stop the refresh layout's
            // animations. They must run on every path that ends a request, or the header or footer
            // keeps spinning.
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this, "没有更多数据了");
            return;
        }
        // Example: page 2 with comeFromMessage set sends a body with current 2, size 10 and status
        // 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", current);
            jsonObject.put("size", size);
            if (comeFromMessage) {
                jsonObject.put("status", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = NetTools.WORK_OVERTIME_LiIST_CMD;

        // jumpFrom 0 and any unknown value use the application list; the role is appended to
        // whichever URL is chosen.
        if (jumpFrom == 1) {
            url = NetTools.WORK_OVERTIME_REPORT_LIST_CMD;
        } else if (jumpFrom == 2) {
            url = NetTools.WORK_OVERTIME_REPORT_GO_OUT_LIST_CMD;
        }

        OkHttpUtils
                .postString().url(url + UserSession.getRole())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<JiaBanListModel>() {
            @Override
            public void onResponse(JiaBanListModel response, int id) {
                // Both animations stop before the code is checked, so success and failure alike
                // end the spinner.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                if (response.getCode() == 200) {
                    currentPage = current;
                    List<JiaBanModel> data = response.getData();
                    // Example: size 10, current 3 and count 25 give 30 >= 25, so hasMore turns
                    // false; a count of 30 does the same, while a count of 31 leaves it true.
                    if (size * current >= response.getCount()) {
                        hasMore = false;
                    }
                    if (isLoadMore && adapter != null) {
                        if (data != null && data.size() > 0) {
                            // Until a non-empty page has made the adapter, a load-more goes through
                            // the first-page branch below.
                            adapter.addItems(data);
                        } else {
                            ToastUtils.showToast(JiaBanListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // items is only ever assigned a list, so it is never null here; these
                        // steps empty it and then copy in this page's rows.
                        if (items != null && items.size() > 0) {
                            items.clear();
                        }
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        if (data != null && data.size() > 0) {
                            items.addAll(response.getData());
                        }
                        if (items != null && items.size() > 0) {
                            hideLoading();
                            // Adapter, layout manager, divider and click listener are set up once,
                            // on the first page that has rows; later first-page loads only notify.
                            if (adapter == null) {
                                adapter = new JiaBanAdapter(JiaBanListActivity.this, items, jumpFrom);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(JiaBanListActivity.this));
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(JiaBanListActivity.this, DividerItemDecoration.VERTICAL);
                                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(JiaBanListActivity.this, R.drawable.divider));
                                recyclerView.addItemDecoration(dividerItemDecoration);
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<JiaBanModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, JiaBanModel item) {
                                        // Report and outing rows with status "1" or "3" open
                                        // JiaBanActivity for a leader or supervisor, with jumpFrom
                                        // mapped from 1 to 3 and from 2 to 4; every other case
                                        // opens the detail screen with this list's own jumpFrom.
                                        if ((jumpFrom == 1 || jumpFrom == 2) && ("1".equals(item.getStatus()) || "3".equals(item.getStatus())) && (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR)) {
                                            Intent intent = new Intent(JiaBanListActivity.this, JiaBanActivity.class);
                                            intent.putExtra("jumpFrom", jumpFrom == 1 ? 3 : 4);
                                            intent.putExtra("id", item.getId());
                                            startActivityForResult(intent, 1);
                                            return;
                                        }
                                        Intent intent = new Intent(JiaBanListActivity.this, JiaBanDetailActivity.class);
                                        intent.putExtra("jumpFrom", jumpFrom);
                                        intent.putExtra("id", item.getId());
                                        startActivityForResult(intent, 1);
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // A refresh that returns no rows shows the empty view, and the old
                            // adapter is told its list is now empty.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            showEmpty();
                        }
                    }
                } else {
                    // Any non-200 code, on a first page or a load-more, shows the full retry view
                    // and the server message; onRetry then starts again from page 1.
                    showLoadError();
                    ToastUtils.showToast(JiaBanListActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On request failure the spinners are stopped too, and the retry view covers the
                // list even when only a load-more failed.
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(JiaBanListActivity.this, "获取数据失败，请重试");
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                showLoadError();
            }
        });

    }
}
