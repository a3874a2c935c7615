/*
 * Loads the stock of material categories for the current user's role and shows two linked lists:
 * the categories, and the items of the selected category. loadStock fills stockList from the
 * response, builds the category adapter, and fills matterList from the category at the adapter's
 * selected position. Tapping a category refills matterList in place and notifies the item adapter.
 * A StatusView shows the loading, empty and retry states, and retry calls loadStock again.
 */
package com.ralrobex.activity.business.wuliao;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.inventory.MatterStockAdapter;
import com.ralrobex.adapter.matter.MatterListAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.model.wuliao.MatterStockListModel;
import com.ralrobex.model.wuliao.MatterStockModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WarehouseListActivity extends BaseActivity implements StatusView.RetryListener {
    private TitleBarLayout titleBar;
    private RecyclerView matterStockRecycler;
    private RecyclerView matterListRecycler;
    private LinearLayout loadingContainer;
    private StatusView loadingView;
    private MatterStockAdapter stockAdapter;
    private MatterListAdapter matterAdapter;

    /**
     * Both lists are cleared and refilled rather than replaced, so adapters built on them see the
     * changes after notifyDataSetChanged.
     */
    private List<MatterStockModel> stockList = new ArrayList<>();
    private List<MatterModel> matterList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_warehouse_list;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_white).statusBarDarkFont(true).keyboardEnable(true).init();

        initLoadingView();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        matterStockRecycler = findViewById(R.id.rc_matterType_list);
        matterListRecycler = findViewById(R.id.rc_infoList_list);
    }

    private void showEmptyState() {
        String emptyText = getResources().getString(R.string.state_empty);
        int iconRes = R.drawable.empty_icon;
        loadingView.showIcon(emptyText, iconRes);
    }

    private void showLoadError() {
        loadingView.showRetry(null, -1);
    }

    private void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        loadStock();
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        loadingView.hide();
    }

    /**
     * 加载物资库存列表
     */
    private void loadStock() {
        showLoading();

        // The role is appended to the URL path; no body parameters are sent.
        OkHttpUtils.post().url(NetTools.MATTER_STOCK_CMD + UserSession.getRole()).build().execute(new JsonCallback<MatterStockListModel>() {
            @Override
            public void onResponse(MatterStockListModel response, int id) {
                if (response.getCode() == 200) {
                    // Loading is hidden first, and an empty result then switches the view to the
                    // empty state. The adapters are still built, with empty lists.
                    hideLoading();

                    stockList.clear();
                    if (response.getData() == null || response.getData().size() <= 0) {
                        showEmptyState();
                    } else {
                        stockList.addAll(response.getData());
                    }

                    stockAdapter = new MatterStockAdapter(WarehouseListActivity.this, stockList);
                    matterStockRecycler.setAdapter(stockAdapter);
                    matterStockRecycler.setLayoutManager(new LinearLayoutManager(WarehouseListActivity.this));
                    stockAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MatterStockModel>() {
                        @Override
                        public void onItemClick(View view, int position, MatterStockModel bean) {
                            // The adapter's selected position is updated before the item list is
                            // refilled, so the highlight and the items shown match the tapped
                            // category.
                            stockAdapter.setSelectedPosition(position);

                            matterList.clear();
                            // A category without an item list shows no items, as the initial
                            // fill below does.
                            if (bean.getMatterVoList() != null) {
                                matterList.addAll(bean.getMatterVoList());
                            }
                            matterAdapter.notifyDataSetChanged();
                        }
                    });

                    // The initial items come from whichever position the new adapter reports as
                    // selected. A fresh adapter is made on each load, so a reload starts from that
                    // initial selection again.
                    matterList.clear();
                    if (stockList != null && stockList.size() > 0 && stockList.get(stockAdapter.getSelectedPosition()).getMatterVoList() != null && stockList.get(stockAdapter.getSelectedPosition()).getMatterVoList().size() > 0) {
                        matterList.addAll(stockList.get(stockAdapter.getSelectedPosition()).getMatterVoList());
                    }

                    matterAdapter = new MatterListAdapter(WarehouseListActivity.this, matterList);
                    matterListRecycler.setAdapter(matterAdapter);
                    matterListRecycler.setLayoutManager(new LinearLayoutManager(WarehouseListActivity.this));
                } else {
                    // Any code other than 200 leaves the page in the retry state.
                    showLoadError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or parse failures show a toast and the retry state.
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(WarehouseListActivity.this, "获取数据失败，请重试");
                showLoadError();
            }
        });
    }

    private void initLoadingView() {
        loadingContainer = findViewById(R.id.layout_loading);
        // This activity is the retry listener, so tapping retry reaches onRetry and reloads the
        // stock.
        loadingView = new StatusView(this, loadingContainer, this);
    }

    @Override
    public void onRetry() {
        loadStock();
    }
}
