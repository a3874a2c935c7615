/*
 * Lists attendance records or repair records ten per page, as chosen by the jumpFrom extra, and
 * opens KaoQinDetailActivity for a tapped row. initView sets up the title bar, the StatusView and
 * a pull-to-refresh layout whose refresh and load-more gestures call loadList. initData sets the
 * title and starts the first load through onRetry. loadList posts a JSON page request to a
 * mode-specific URL ending in the user role, and its callback either appends a page or rebuilds
 * the shared items list. currentPage and hasMore carry the paging state between calls: onRetry and
 * onRefresh reset hasMore and ask for page 1, and load more asks for the page after the last one
 * received.
 */
package com.ralrobex.activity.business.kaoqin;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.model.kaoqin.AttendanceListModel;
import com.ralrobex.model.kaoqin.AttendanceModel;
import com.ralrobex.adapter.kaoqin.KaoQinListAdapter;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.builder.PostStringBuilder;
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
 * 0  打卡记录
 * 1 补卡记录
 */
public class KaoQinListActivity extends BaseActivity implements StatusView.RetryListener {
    private StatusView stateLayout;
    private LinearLayout stateContainer;
    //0  打卡记录  1 补卡记录
    private int jumpType;
    private RecyclerView listRecycler;
    private TitleBarLayout titleBar;
    private KaoQinListAdapter adapter;
    /**
     * Shared with the adapter once it is built; first loads and refreshes clear and refill this
     * same list rather than replacing it.
     */
    private List<AttendanceModel> items = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Last page number a 200 reply arrived for; it stays 0 until the first one, so an early load
     * more asks for page 1.
     */
    private int currentPage;
    /**
     * Cleared when a reply shows the rows loaded so far reach the total count; only load more is
     * stopped by it.
     */
    private boolean hasMore = true;

    private void showError() {
        stateLayout.showRetry(null, -1);
    }

    private void showLoading() {
        stateLayout.showLoading();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_kaoqin_list_layout;
    }


    @Override
    public void initData() {
        // The same value goes to the adapter and is forwarded unchanged to the detail screen when
        // a row is tapped.
        jumpType = getIntent().getIntExtra("jumpFrom", 0);
        if (jumpType == 0) {
            titleBar.setTitle("考勤记录");
        } else {
            titleBar.setTitle("补卡列表");
        }
        // The first load goes through onRetry, so it shows the full-screen loading view and resets
        // hasMore.
        onRetry();
    }


    private void hideLoading() {
        stateLayout.hide();
    }

    private void initStateLayout() {
        stateContainer = findViewById(R.id.stateContainer);
        stateLayout = new StatusView(this, stateContainer, KaoQinListActivity.this);
    }

    private void showEmpty() {
        // Empty state: the empty-text string resource and an icon take the place of the list.
        stateLayout.showIcon(getResources().getString(R.string.emptyText), R.drawable.pic_empty);
    }

    @Override
    public void onRetry() {
        hasMore = true;
        // Page 1 with ten rows, shown behind the loading view and not treated as load more.
        loadList(1, 10, true, false);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.textWhite)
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
        initStateLayout();
        listRecycler = findViewById(R.id.listRecycler);
        refreshLayout = findViewById(R.id.refreshLayout);
        //设置样式刷新显示的位置
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(this);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after currentPage, with no full-screen loading view.
                loadList(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                // Pull-to-refresh resets the end-of-data flag first, so a later load more is
                // allowed again, then reloads page 1 without the loading view.
                loadList(1, 10, false, false);
            }
        });
    }


    /**
     * showLoading decides whether the full-screen loading view appears. isLoadMore turns on the
     * end-of-data check and, once an adapter exists, appends instead of rebuilding items.
     */
    private void loadList(final int currentPageNumber, final int size, boolean showLoading, boolean isLoadMore) {
        if (showLoading) {
            showLoading();
        }
        // The end-of-data check comes after the loading view is shown; a refused load more keeps
        // the page number where it was.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(KaoQinListActivity.this, "没有更多数据了");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // The request body is {"current":page,"size":size}, for example
            // {"current":2,"size":10} for the second page.
            obj.put("current", currentPageNumber);
            obj.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String commandUrl = NetTools.ATTENDANCE_LIST_CMD;
        if (jumpType == 1) {
            commandUrl = NetTools.ATTENDANCE_REPAIR_LIST_CMD;
        }
        // The user role is appended straight onto the list path for both modes.
        final PostStringBuilder builder = OkHttpUtils.postString().url(commandUrl + UserSession.getRole());
        final String jsonString = obj.toString();
        builder.content(jsonString).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new JsonCallback<AttendanceListModel>() {
                    @Override
                    public void onResponse(AttendanceListModel response, int id) {
                        // Both the load-more and the refresh animations are ended on every reply,
                        // whichever gesture started the load.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        AppLog.debug("fufufu", "jsonString   " + JSON.toJSONString(response));
                        if (response.getCode() == 200) {
                            // The page number is recorded only when the page arrives; after a
                            // failed load more, the next attempt asks for the same page again.
                            currentPage = currentPageNumber;
                            List<AttendanceModel> data = response.getData();
                            //如果已加载的条数超过或等于了查询的总条数，则没有更多数据了
                            if (size * currentPageNumber >= response.getCount()) {
                                hasMore = false;
                            }
                            // Load more appends through the adapter once there is one, while a
                            // refresh or first load rebuilds the shared items list in place.
                            if (isLoadMore && adapter != null) {
                                if (data != null && data.size() > 0) {
                                    adapter.addItems(data);
                                } else {
                                    ToastUtils.showToast(KaoQinListActivity.this, "没有更多数据了");
                                }
                            } else {
                                if (items != null && items.size() > 0) {
                                    items.clear();
                                }
                                // Clearing before the null check is harmless; the list is never
                                // nulled in this class, but this keeps addAll below valid.
                                if (items == null) {
                                    items = new ArrayList<>();
                                }
                                if (data != null && data.size() > 0) {
                                    items.addAll(data);
                                }
                                if (items != null && items.size() > 0) {
                                    // The content is uncovered only when rows exist; the adapter,
                                    // layout manager, divider and click listener are set up once,
                                    // on the first non-empty result.
                                    hideLoading();
                                    if (adapter == null) {
                                        adapter = new KaoQinListAdapter(KaoQinListActivity.this, items, jumpType);
                                        listRecycler.setAdapter(adapter);
                                        listRecycler.setLayoutManager(new LinearLayoutManager(KaoQinListActivity.this));
                                        DividerItemDecoration divider = new DividerItemDecoration(KaoQinListActivity.this, LinearLayoutManager.VERTICAL);
                                        divider.setDrawable(ContextCompat.getDrawable(KaoQinListActivity.this, R.drawable.bg_gray_line));
                                        listRecycler.addItemDecoration(divider);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AttendanceModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, AttendanceModel itemModel) {
                                                // Opens the detail screen with the same mode flag
                                                // and the row's id and createTime, which it reads
                                                // back as its extras.
                                                Intent intent = new Intent(KaoQinListActivity.this, KaoQinDetailActivity.class);
                                                intent.putExtra("jumpFrom", jumpType);
                                                intent.putExtra("id", itemModel.getId());
                                                intent.putExtra("createTime", itemModel.getCreateTime());
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        // Later refreshes reuse the adapter that already holds
                                        // items, so a notify is enough.
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty first page shows the empty icon, but a load more
                                    // that returns nothing only shows a toast. An adapter already
                                    // made is told its list is now empty.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmpty();
                                }
                            }
                        } else {
                            // A non-200 code shows the retry view and the server's message;
                            // currentPage and the list are left unchanged.
                            showError();
                            ToastUtils.showToast(KaoQinListActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure logs, shows a toast, stops both animations and shows
                        // the retry view; currentPage is unchanged, so the same page is requested
                        // next time.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(KaoQinListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }
}
