/*
 * Shows a paged list of warehouse-in records, fetched by posting a JSON filter to a URL that ends
 * with the user's role. The filter is a project name, a date range that defaults to the last 30
 * days, and a status. initData fills the status options and calls onRetry, which loads page 1
 * behind a full-screen loading state. The search button and each date pick do the same reload.
 * Pull-down reloads page 1 without that state, and pull-up appends the next page. loadList shares
 * currentPage, hasMore, dataList and the adapter across these paths, and tapping a row opens the
 * detail screen with the record's id.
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.inventory.WarehouseInAdapter;
import com.ralrobex.model.wuliao.WarehouseInListModel;
import com.ralrobex.model.wuliao.WarehouseInModel;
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

public class WarehouseInActivity extends BaseActivity implements View.OnClickListener, StatusView.RetryListener {

    private TitleBarLayout titleBar;
    private LinearLayout stateContainer;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;

    private WarehouseInAdapter adapter;
    private StatusView stateLayout;

    /**
     * The list the adapter is built on. First-page loads clear and refill this same list, so
     * notifyDataSetChanged is enough to show the new rows.
     */
    private List<WarehouseInModel> dataList = new ArrayList<>();

    private EditText projectNameInput;
    private TextView startDateView;
    private TextView endDateView;
    private TextView statusView;

    private String startDate;
    private String endDate;

    /**
     * The last page that came back with code 200. It is 0 until the first such response, so an
     * early pull-up asks for page 1.
     */
    private int currentPage;

    private List<String> statusOptions = new ArrayList<>();
    /**
     * Index chosen in the status picker. It is -1 before any pick, and like index 0 it then adds
     * no status to the request.
     */
    private int statusFilter = -1;
    /**
     * Reset to true on pull-down refresh and on every reload from page 1 (onRetry). Set false once
     * a response shows the last page was reached, which stops further pull-up requests.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_warehouse_in;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bgColor)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        projectNameInput = findViewById(R.id.et_project_name);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        statusView = findViewById(R.id.tv_status);
        statusView.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        // Both dates use the pattern yyyy-MM-dd because that string is sent as is and is parsed
        // back with the same pattern when a picker opens.
        Date now = new Date();
        endDate = DateUtils.formatDateWithPattern(now, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The default range starts 30 days before today and ends today.
        calendar.add(Calendar.DATE, -30);
        startDate = DateUtils.formatDateWithPattern(calendar.getTime(), "yyyy-MM-dd");
        startDateView.setText(startDate);
        endDateView.setText(endDate);

        initStateLayout();
        recyclerView = findViewById(R.id.list_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.mall_icon_arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Pull-up handler: asks for the page after the last one loaded and appends the
                // results.
                loadList(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting hasMore lets pull-up work again after an earlier response reached the
                // last page.
                hasMore = true;
                loadList(1, 10, false, false);
            }
        });


    }

    @Override
    public void initData() {
        // Cleared first so that a second initData does not add the three options twice.
        statusOptions.clear();
        statusOptions.add("全部");
        statusOptions.add("待确认");
        statusOptions.add("已入库");

        onRetry();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The project name is read from the input inside loadList, so the search button picks
            // up whatever is typed at that moment.
            case R.id.btn_search:
                onRetry();
                break;
            case R.id.tv_status:
                showStatusPicker();
                break;
            case R.id.tv_start_date:
                // The stored string is parsed back so that the picker opens on the date now shown.
                Date startDate = new Date(DateUtils.parseToMillis(this.startDate, "yyyy-MM-dd"));
                DateUtils.showDatePickerAt(this, startDate, new DateUtils.DateSelectListener() {

                    @Override
                    public void onDateSelected(String data) {
                        WarehouseInActivity.this.startDate = data;
                        WarehouseInActivity.this.startDateView.setText(WarehouseInActivity.this.startDate);
                        // A new date reloads at once, while a status pick waits for the next
                        // request.
                        onRetry();
                    }
                });
                break;
            case R.id.tv_end_date:
                Date date = new Date(DateUtils.parseToMillis(endDate, "yyyy-MM-dd"));
                DateUtils.showDatePickerAt(this, date, new DateUtils.DateSelectListener() {

                    @Override
                    public void onDateSelected(String data) {
                        WarehouseInActivity.this.endDate = data;
                        WarehouseInActivity.this.endDateView.setText(WarehouseInActivity.this.endDate);
                        onRetry();
                    }
                });
                break;
        }
    }


    private void initStateLayout() {
        stateContainer = findViewById(R.id.state_container);
        // This activity is passed as the RetryListener, so the retry action of the state view
        // calls onRetry.
        stateLayout = new StatusView(this, stateContainer, this);
    }

    private void showEmpty() {
        stateLayout.showIcon(getResources().getString(R.string.state_empty),
                R.drawable.ic_content_paste_grey_50_66dp);
    }

    private void hideLoading() {
        stateLayout.hide();
    }

    private void showError() {
        stateLayout.showRetry(null, -1);
    }


    private void showLoading(){
        stateLayout.showLoading();
    }

    @Override
    public void onRetry() {
        // A reload from page 1 with the full-screen loading state, used for the first load,
        // search, date changes and retry.
        hasMore = true;
        loadList(1, 10, true, false);
    }

    private void showStatusPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first picker level is used. The value is only stored here and goes into
                // the body of the next request.
                WarehouseInActivity.this.statusFilter = options1;
                //返回的分别是三个级别的选中位置
                String tx = statusOptions.get(options1);
                if (!TextUtils.isEmpty(tx)) {
                    // The text color changes once a value is chosen, which sets it apart from the
                    // initial placeholder text.
                    WarehouseInActivity.this.statusView.setTextColor(WarehouseInActivity.this.getResources().getColor(R.color.black_hint1));
                    WarehouseInActivity.this.statusView.setText(tx);
                }
            }
        }).build();
        pvOptions.setPicker(statusOptions);
        pvOptions.show();
    }

    /**
     * The two flags control the request. isShowLoading shows the full-screen loading state, and
     * isLoadMore means append as the next page. When isLoadMore is false, the list is replaced with
     * page pageIndex.
     */
    private void loadList(int pageIndex, int pageSize, boolean isShowLoading, boolean isLoadMore) {

        // The loading state can show before the guard below, but every caller that asks for it
        // passes isLoadMore false, so the guard never returns while it is shown.
        if(isShowLoading){
            showLoading();
        }
        // Once the last page is reached, a pull-up only stops its spinner and shows a toast,
        // without sending a request.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this,"没有更多数据了");
            return;
        }
        JSONObject bodyJson = new JSONObject();

        try {
            // index 0 ("全部") sends no status filter
            if (statusFilter > 0) {
                bodyJson.put("status", statusFilter);
            }
            // The role goes both into the body as "post" and onto the end of the URL.
            bodyJson.put("post", UserSession.getRole());
            bodyJson.put("current", pageIndex);
            bodyJson.put("size", pageSize);
            bodyJson.put("distributionStartTime", startDate);
            bodyJson.put("distributionEndTime", endDate);
            // An empty project name is left out of the body instead of being sent as an empty
            // string.
            if (!TextUtils.isEmpty(projectNameInput.getText().toString())) {
                bodyJson.put("projectName", projectNameInput.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(NetTools.INTO_STOCK_LIST_CMD+UserSession.getRole())
                .content(bodyJson.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<WarehouseInListModel>() {
                    @Override
                    public void onResponse(WarehouseInListModel result, int id) {
                        // Both indicators are finished whatever started the request, so neither
                        // spinner stays running.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if(result.getCode()==200) {
                            // currentPage is updated only once the page has come, so a failed
                            // pull-up asks for the same page again.
                            currentPage = pageIndex;
                            List<WarehouseInModel> records = result.getData();
                            // The end is reached when the rows up to this page cover the count.
                            // With size 10 and count 25, page 2 gives 20 < 25 so more remain, and
                            // page 3 gives 30 >= 25 so hasMore becomes false.
                            if ((pageIndex * pageSize) >= result.getCount()) {
                                hasMore = false;
                            }
                            // Until a page with records has created the adapter, an appended page
                            // is shown as a first page.
                            if (isLoadMore && adapter != null) {
                                if (records != null && records.size() > 0) {
                                    // An appended page goes straight into the adapter, not into
                                    // dataList through this code.
                                    adapter.addItems(records);
                                } else {
                                    ToastUtils.showToast(WarehouseInActivity.this,"没有更多数据了");
                                }
                            } else {
                                // The list is cleared and refilled in place, so the adapter
                                // already bound to it keeps the same reference.
                                if (dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                }
                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                }
                                if (records != null && records.size() > 0) {
                                    dataList.addAll(result.getData());
                                }
                                if (dataList != null && dataList.size() > 0) {

                                    // The state view is hidden only when rows exist. Otherwise it
                                    // switches to the empty state below.
                                    hideLoading();
                                    if (adapter == null) {
                                        adapter =  new WarehouseInAdapter(WarehouseInActivity.this, dataList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(WarehouseInActivity.this));
                                        DividerItemDecoration itemDecoration = new DividerItemDecoration(WarehouseInActivity.this, DividerItemDecoration.VERTICAL);
                                        itemDecoration.setDrawable(ContextCompat.getDrawable(WarehouseInActivity.this, R.drawable.shape_line2));
                                        recyclerView.addItemDecoration(itemDecoration);

                                        // The listener is set once, together with the adapter, so
                                        // reloads do not add it again.
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WarehouseInModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, WarehouseInModel entity) {
                                                Intent intent = new Intent(WarehouseInActivity.this, WarehouseInDetailActivity.class);
                                                // The detail screen gets the record's id under the
                                                // key "id".
                                                intent.putExtra("id", entity.getId());
                                                startActivity(intent);
                                            }
                                        });

                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // An empty first page shows the empty state, and the old
                                    // adapter, if any, is told that its list was cleared.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmpty();
                                }

                            }


                        }else{

                            // A non-200 code shows the retry state and the server's message, and
                            // leaves currentPage and hasMore as they were.
                            showError();
                            ToastUtils.showToast(WarehouseInActivity.this,result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse failure takes this path. It stops both spinners and
                        // offers retry, so a failed pull-up can ask for the same page again.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(WarehouseInActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }


}
