/*
 * Shows one customer score record, which is fetched again from the impression-detail endpoint
 * using the id passed in the starting Intent. initView binds the views and reads that id, and
 * initData then calls loadDetail, which posts the id and writes the reply into the rows. Each of
 * the five scored items arrives as a code and is shown as one of two fixed labels. A failed or
 * non-200 response swaps in the retry view, and retrying repeats the same request with the same
 * id.
 */
package com.ralrobex.activity.business.plan;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.model.qingjie.CustomerScoreDetailDataModel;
import com.ralrobex.model.qingjie.CustomerScoreModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.builder.PostFormBuilder;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CustomerScoreDetailActivity extends BaseActivity implements StatusView.RetryListener {

    private TitleBarLayout titleBar;

    private LinearLayout stateContainer;
    private StatusView stateView;

    private CommonCheckLayout dateItem;
    private CommonCheckLayout proNameItem;
    private CommonCheckLayout renItem;
    private CommonCheckLayout item1;
    private CommonCheckLayout item2;
    private CommonCheckLayout item3;
    private CommonCheckLayout item4;
    private CommonCheckLayout item5;
    private TextView remarkView;

    /**
     * Set once in initView from the id extra, defaulting to 0 when the extra is missing; every
     * request and retry sends this value.
     */
    private long scoreId;

    @Override
    public void initData() {
        // Needs initView to have run first, since loadDetail uses stateView, scoreId and the bound
        // rows.
        loadDetail();
    }

    private void hideLoadingState() {
        stateView.hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_score_detail;
    }

    private void loadDetail() {
        // The spinner covers the detail rows until a successful reply hides it or a failure
        // replaces it with the retry view.
        showLoadingState();

        Map<String, String> paramMap = new HashMap<>();
        // scoreId is a long, so the concatenation always yields digits and the null check never
        // changes it; a missing extra sends "0".
        paramMap.put("id", StringUtils.nullToEmpty("" + scoreId));

        PostFormBuilder builder = OkHttpUtils.post()
                .url(NetTools.IMPRESSION_DETAIL_CMD);

        builder.params(paramMap)
                .build()
                .execute(new JsonCallback<CustomerScoreDetailDataModel>() {

                    @Override
                    public void onResponse(CustomerScoreDetailDataModel dataModel, int i) {
                        // Only code 200 in the JSON body fills the screen; other codes show the
                        // retry view but, unlike the list screen, no toast.
                        if (dataModel.getCode() == 200) {
                            hideLoadingState();
                            CustomerScoreModel model = dataModel.getData();

                            dateItem.setText(model.getDate());
                            proNameItem.setText(model.getProName());
                            renItem.setText(model.getRen());
                            // Exactly "1" picks the first label and any other value, null
                            // included, picks the second, because equals is called on the literal.
                            item1.setText("1".equals(model.getA1()) ? "按时召开" : "未召开");
                            item2.setText("1".equals(model.getA2()) ? "与合同相符" : "缺岗缺勤");
                            item3.setText("1".equals(model.getA3()) ? "符合要求" : "不符合");
                            item4.setText("1".equals(model.getA4()) ? "文明端正" : "不满意");
                            item5.setText("1".equals(model.getA5()) ? "积极响应" : "消极懈怠");
                            // A null or empty remark is shown as a fixed placeholder instead of a
                            // blank line.
                            remarkView.setText(TextUtils.isEmpty(model.getRemark()) ? "无" : model.getRemark());

                        } else {
                            showErrorState();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network or parse failures log the message, show a toast and offer retry,
                        // which calls loadDetail again.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(CustomerScoreDetailActivity.this, "获取数据失败，请重试");
                        showErrorState();
                    }
                });
    }

    private void initStateView() {
        stateContainer = findViewById(R.id.stateContainer);
        stateView = new StatusView(this, stateContainer, this);
    }

    private void showErrorState() {
        stateView.showRetry(null, -1);
    }

    private void showLoadingState() {
        stateView.showLoading();
    }

    @Override
    public void onRetry() {
        // Retry reuses the scoreId read at start-up, so it repeats the identical request.
        loadDetail();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        initStateView();

        // The key must match the extra put by the list screen; a mismatch would silently send id
        // 0.
        scoreId = getIntent().getLongExtra("id", 0l);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                CustomerScoreDetailActivity.this.onBackPressed();
            }
        });

        // Each row id must exist in activity_customer_score_detail, or the later setText calls
        // would fail on null views.
        dateItem = findViewById(R.id.dateItem);
        proNameItem = findViewById(R.id.projectNameItem);
        renItem = findViewById(R.id.renItem);
        item1 = findViewById(R.id.scoreItem1);
        item2 = findViewById(R.id.scoreItem2);
        item3 = findViewById(R.id.scoreItem3);
        item4 = findViewById(R.id.scoreItem4);
        item5 = findViewById(R.id.scoreItem5);
        remarkView = findViewById(R.id.remarkView);
    }
}
