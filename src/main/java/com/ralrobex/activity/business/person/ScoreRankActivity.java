/*
 * Shows a paged ranking list for the current role, filtered either to today's date or to a month
 * chosen in a year-month picker, with pull-to-refresh and load-more from TwinklingRefreshLayout.
 * Every load goes through loadList, which posts {current, size, scoreTime} to the list endpoint.
 * currentPage, hasMore, filterByMonth and selectedMonth carry the paging and filter state between
 * loads. onRetry, a month pick, the all tab and pull-to-refresh restart at page 1, while load-more
 * asks for currentPage + 1. Supervisors see the region title with the project label hidden; other
 * roles see the project title.
 */
package com.ralrobex.activity.business.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.person.ScoreRankAdapter;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.model.person.ScoreModel;
import com.ralrobex.model.person.ScoreTeamListModel;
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
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRankActivity extends BaseActivity implements View.OnClickListener, StatusView.RetryListener {

    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private ScoreRankAdapter adapter;
    private TextView monthLabel, allLabel,titleText;
    private TextView projectLabel;
    private LinearLayout loadingContainer;
    private StatusView loadingHelper;
    /**
     * Set to false once the last fetched page reaches the server's total count, and set back to
     * true by every page-1 load. While it is false, load-more returns without sending a request.
     */
    private boolean hasMore = true;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The last page that came back with code 200. It starts at 0, so a load-more before any
     * success asks for page 1.
     */
    private int currentPage;
    /**
     * Set in initData. It is sent as scoreTime when the month filter is off, and it places the
     * picker when no month has been chosen yet.
     */
    private String today;
    /**
     * The picker result, which onClick parses as "yyyy-MM". It stays set after the all tab turns
     * the filter off.
     */
    private String selectedMonth;
    /**
     * Rebuilt in place by page-1 loads and handed to the adapter. Load-more pages go straight to
     * the adapter instead.
     */
    private List<ScoreModel> rankList =new ArrayList<>();
    private boolean filterByMonth=false;
    private void showLoading(){loadingHelper.showLoading();}

    @Override
    public void initData() {
        today= DateUtils.formatDate(new Date());
        if(UserSession.getRole()== UserSession.ROLE_SUPERVISOR){
            projectLabel.setVisibility(View.GONE);
            titleText.setText("区域排名榜");
        }else{
            projectLabel.setVisibility(View.VISIBLE);
            titleText.setText("项目排名榜");
        }
        onRetry();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_month) {
            Date date;
            if(TextUtils.isEmpty(selectedMonth)){
                long l = DateUtils.parseToMillis(today, "yyyy-MM-dd");
                date=new Date(l);
            }else{
                long l = DateUtils.parseToMillis(selectedMonth, "yyyy-MM");
                date=new Date(l);
            }
            DateUtils.showYearMonthPicker(this, date, new DateUtils.DateSelectListener() {
                @Override
                public void onDateSelected(String formattedDate) {
                    selectedMonth = formattedDate;
                    monthLabel.setText(selectedMonth);
                    monthLabel.setTextColor(getResources().getColor(R.color.color_white));
                    allLabel.setTextColor(getResources().getColor(R.color.select_blue));
                    filterByMonth=true;
                    onRetry();
                }
            });
        } else if (viewId == R.id.tv_all_project) {
            monthLabel.setTextColor(getResources().getColor(R.color.select_blue));
            allLabel.setTextColor(getResources().getColor(R.color.color_white));
            filterByMonth=false;
            onRetry();
        }
    }
    private void hideLoading() {loadingHelper.hide();}

    private void initLoading(){
        loadingContainer = findViewById(R.id.loading_container);
        loadingHelper = new StatusView(this, loadingContainer, this);

    }
    private void showEmptyState() {
        loadingHelper.showIcon(getResources().getString(R.string.label_no_data), R.drawable.icon_empty);
    }

    private void showRetry(){loadingHelper.showRetry(null, -1);}
    @Override
    public void onRetry() {
        hasMore = true;
        loadList( 1,10,true,false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_rank;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true)
                .keyboardEnable(true).init();
        initLoading();
        titleBar=findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        monthLabel = findViewById(R.id.tv_month);
        allLabel = findViewById(R.id.tv_all_project);
        titleText=findViewById(R.id.title_text);
        monthLabel.setOnClickListener(this);
        allLabel.setOnClickListener(this);
        projectLabel = findViewById(R.id.project_label);
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.aarrow);
        headerView.setTextColor(0xFF745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        // Load-more asks for the page after currentPage. Refresh reloads page 1 without the
        // full-screen loading view, so the pull header is the only indicator.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadList(currentPage + 1,10,false,true);
            }
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                loadList(1,10,false,false);
            }
        });
    }
    /**
     * showLoading puts up the StatusView loading state, and isLoadMore marks the call as an
     * append. When no more pages remain, a load-more is answered locally: the footer is closed and
     * a toast is shown, with no request.
     */
    private void loadList(int page,int size,boolean showLoading,boolean isLoadMore) {
        if(showLoading){
            showLoading();
        }
        if(!hasMore&&isLoadMore){
            refreshLayout.finishLoadmore();
            ToastUtils.showToast(this,"没有更多数据了");
            return;
        }
        String url = NetTools.EVALUATION_LIST_CMD + UserSession.getRole();
        JSONObject json = new JSONObject();
        try {
            json.put("current", page);
            json.put("size", size);
            // A month chosen in yyyy-MM form has "-01" appended and becomes its first day, so both
            // filters send a full yyyy-MM-dd style date.
            json.put("scoreTime", filterByMonth?(selectedMonth+"-01"):today);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ScoreTeamListModel>() {
                    @Override
                    public void onResponse(ScoreTeamListModel response, int id) {
                        // Both indicators are closed on every response, whichever one started the
                        // load.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        if(response.getCode()==200){
                            // currentPage is set once the page arrives. If the request fails, the
                            // next load-more asks for this page again.
                            currentPage=page;
                            List<ScoreModel> data = response.getData();
                            // count is the server's total. With size 10 and a count of 25, page 3
                            // gives 30 >= 25 and stops paging, while page 2 gives 20 and leaves
                            // hasMore true.
                            if(page*size>=response.getCount()){
                                hasMore=false;
                            }
                            // Load-more appends through the adapter and skips rankList. A refresh,
                            // a first load or a load-more before any adapter rebuilds rankList in
                            // place.
                            if(isLoadMore&&adapter!=null){
                                if(data!=null&&data.size()>0){
                                    // This runs on the adapter built on the first non-empty
                                    // page.
                                    adapter.addItems(data);
                                }else{
                                    ToastUtils.showToast(ScoreRankActivity.this,"没有更多数据了");
                                }
                            }else{
                                // The list is cleared and refilled as the same object, so an
                                // existing adapter shows the new rows after notifyDataSetChanged.
                                if(rankList!=null&&rankList.size()>0){
                                    rankList.clear();
                                }
                                if(rankList==null){
                                    rankList=new ArrayList<>();
                                }
                                if(data!=null&&data.size()>0){
                                    rankList.addAll(response.getData());
                                }
                                if(rankList!=null&&rankList.size()>0){
                                    hideLoading();
                                    // Only the first non-empty page builds the adapter, the layout
                                    // manager and the divider, so later reloads do not add a
                                    // second decoration.
                                    if(adapter==null){
                                        adapter=new ScoreRankAdapter(ScoreRankActivity.this,rankList);
                                        recyclerView.setAdapter(adapter);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(ScoreRankActivity.this);
                                        recyclerView.setLayoutManager(layoutManager);
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ScoreRankActivity.this, DividerItemDecoration.VERTICAL);
                                        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(ScoreRankActivity.this, R.drawable.line_8));
                                        recyclerView.addItemDecoration(dividerItemDecoration);

                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // An empty page-1 result notifies the adapter so the previous
                                    // rows disappear, then shows the no-data icon.
                                    if(adapter!=null){
                                        adapter.notifyDataSetChanged();
                                    }
                                    showEmptyState();
                                }

                            }
                        }else{
                            // Non-200 codes show the retry view and toast the server message, and
                            // currentPage and hasMore stay unchanged.
                            showRetry();
                            ToastUtils.showToast(ScoreRankActivity.this,response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        AppLog.debug("fufufu","访问错误："+e.getMessage());
                        ToastUtils.showToast(ScoreRankActivity.this,"获取数据失败，请重试");
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        showRetry();
                    }
                });
    }
}
