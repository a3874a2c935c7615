/*
 * Lists consumption records, or maintenance records when the intent extra from is 1, ten per page,
 * filtered by the date chosen in a picker. Every load goes through loadData. onRetry, the date
 * picker and pull-down fetch page 1 and replace the list, while pull-up fetches currentPage+1 and
 * appends. currentPage changes only on a successful response; hasMore is cleared there once the
 * server count is reached and reset to true before each page-1 load from onRetry or pull-down.
 * Tapping a row opens ExpendRecordDetailActivity with the same from value and the row's id.
 */
package com.ralrobex.activity.business.wuliao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.inventory.ConsumeListAdapter;
import com.ralrobex.model.wuliao.ConsumeListDataModel;
import com.ralrobex.model.wuliao.ConsumeListModel;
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
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料记录
 */
public class ExpendRecordListActivity extends BaseActivity implements StatusView.RetryListener,View.OnClickListener{

    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private ConsumeListAdapter adapter;
    /**
     * Page-1 loads clear and refill this list in place, while load-more appends through
     * adapter.addItems instead.
     */
    private List<ConsumeListDataModel> dataList = new ArrayList<>();
    private LinearLayout statusContainer;
    private StatusView statusLayout;
    /**
     * Its pull-down header triggers onRefresh and its pull-up footer triggers onLoadMore; both
     * animations are ended in loadData's callbacks.
     */
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Last page that loaded successfully. It stays 0 until the first success, so an early pull-up
     * asks for page 1.
     */
    private int currentPage;
    private TextView dateText;
    /**
     * Holds a yyyy-MM-dd string that only seeds the picker; requests read the label text instead.
     */
    private String selectedDate;//默认是今天
    private int from ;//0 消耗记录 1维保记录
    /**
     * Becomes false once the pages loaded cover the server's count, which stops further load-more
     * requests.
     */
    private boolean hasMore = true;

    private void hideLoading() {
        statusLayout.hide();
    }

    @Override
    public void initData() {
        from = getIntent().getIntExtra("from",0);
        // The first load goes through onRetry, so it shows the loading view and starts with
        // hasMore true.
        onRetry();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_expend_record_list;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_grey)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.title_bar_layout);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        initStatusLayout();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.icon_arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // loadData may return at once here without a request when hasMore is already false.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //上拉加载，继续装载下一页数据
                loadData(currentPage+1,10,false,true);
            }

            // Resetting hasMore lets pull-up work again after an earlier page reached the end;
            // page 1 then replaces the list without the loading overlay.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                //下拉刷新，从第一页开始装载数据
                loadData(1,10,false,false);
            }
        });
        dateText = findViewById(R.id.date_text);
        dateText.setOnClickListener(this);
        // Today's date only seeds the picker. It is not written into dateText here, so early
        // requests use whatever the label shows.
        selectedDate = DateUtils.formatDateWithPattern(new Date(),"yyyy-MM-dd");
    }

    private void initStatusLayout() {
        statusContainer = findViewById(R.id.content);
        statusLayout = new StatusView(this, statusContainer, this);
    }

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
    public void onRetry() {
        // Reset before the page-1 load so a new date or a retry can page forward again; this path
        // also shows the loading overlay.
        hasMore = true;
        loadData(1,10,true,false);
    }

    @Override
    public void onClick(View view) {
        // Only the date label is handled; clicks on other ids do nothing.
        switch (view.getId()){
            case R.id.date_text://选择日期
                // The picker opens at selectedDate, parsed back from yyyy-MM-dd. A pick updates
                // both selectedDate and the label, then reloads page 1, so the label now carries
                // the filter.
                DateUtils.showDatePickerAt(this, new Date(DateUtils.parseToMillis(selectedDate,"yyyy-MM-dd")), new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String datepicked) {
                        selectedDate = datepicked;
                        dateText.setText(selectedDate);
                        onRetry();
                    }
                });
                break;
        }
    }

    /**
     * page is 1-based and limit is the page size. needShowLoading covers the content with the
     * loading view; needLoadMore marks a pull-up append rather than a replace.
     */
    private void loadData(int page,int limit, boolean needShowLoading, boolean needLoadMore){
        if (needShowLoading){
            showLoadingView();
        }
        // With no more pages, a pull-up only stops its footer animation and toasts; no request is
        // sent.
        if (!hasMore && needLoadMore){
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this,"没有更多数据了");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("current",page);
            object.put("size",limit);
            // The date filter is taken from the label text. It is left out while the label still
            // shows the prompt text, so the body then has no distributionTime.
            if (!"选择日期查询".equals(dateText.getText().toString())){
                object.put("distributionTime",dateText.getText().toString());
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        // from 1 selects the maintenance endpoint and any other value the consumption one; the
        // user's role is appended to either path.
        String url = NetTools.CONSUME_LIST_CMD;
        if (from==1){
            url = NetTools.REPAIR_CONSUME_LIST_CMD;
        }
        OkHttpUtils
                .postString()
                .url(url+ UserSession.getRole())
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ConsumeListModel>() {
                    @Override
                    public void onResponse(ConsumeListModel response, int id) {
                        // Both animations are stopped whichever gesture started the load, so
                        // neither spinner is left running.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode()==200){
                            // Recorded only once the page has come, so a failed load-more asks for
                            // the same page again.
                            currentPage = page;
                            List<ConsumeListDataModel> dataModels = response.getData();
                            // Example with count 25 and limit 10: page 2 gives 20 < 25, so more
                            // remains; page 3 gives 30 >= 25, hasMore becomes false, and the next
                            // pull-up is stopped before any request.
                            if (limit*page>=response.getCount()){
                                hasMore = false;
                            }
                            // Load-more only appends through the adapter. Until a page with items
                            // has created it, the page is shown as a first page instead.
                            if (needLoadMore && adapter != null){
                                if (dataModels!=null && dataModels.size()>0){
                                    adapter.addItems(dataModels);
                                }else {
                                    // An empty appended page leaves the shown list as it is.
                                    ToastUtils.showToast(ExpendRecordListActivity.this,"没有更多数据了");
                                }
                            }else {
                                // Page-1 results refill the same list object rather than a new
                                // one, then the adapter is either created or notified.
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
                                    // The adapter, divider and click listener are set up once, on
                                    // the first non-empty page; later page-1 loads only notify.
                                    if (adapter == null){
                                        adapter = new ConsumeListAdapter(ExpendRecordListActivity.this,dataList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(ExpendRecordListActivity.this));
                                        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                                                ExpendRecordListActivity.this,
                                                DividerItemDecoration.VERTICAL);
                                        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(ExpendRecordListActivity.this, R.drawable.recycleview_divider));
                                        recyclerView.addItemDecoration(mDividerItemDecoration);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConsumeListDataModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, ConsumeListDataModel item) {
                                                // The extras from and id use the keys that
                                                // ExpendRecordDetailActivity.initData reads.
                                                Intent intent = new Intent(ExpendRecordListActivity.this,ExpendRecordDetailActivity.class);
                                                intent.putExtra("from",from);
                                                intent.putExtra("id",item.getId());
                                                startActivity(intent);
                                            }
                                        });
                                    }else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    // An emptied list is still reported to an existing adapter
                                    // before the no-content view covers it.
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
                            ToastUtils.showToast(ExpendRecordListActivity.this,response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parse failures also stop both animations and show the retry
                        // view; currentPage and hasMore are left untouched.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(ExpendRecordListActivity.this,"获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showErrorView();
                    }
                });
    }
}
