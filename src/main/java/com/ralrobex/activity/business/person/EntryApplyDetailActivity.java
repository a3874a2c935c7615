/*
 * Shows one entry application or entry report and lets a director audit it. initData reads
 * "jumpFrom" and "id" from the intent, sets the titles and calls loadDetail. loadDetail posts to a
 * detail URL with the id appended. A code-200 reply fills the three check fields, a one-item list
 * for EmployeeInfoAdapter and the audit button's visibility. Any other reply, or a network error,
 * swaps in the StatusView retry view, and onRetry runs loadDetail again. The audit button opens
 * AuditDialog with the id of the last loaded record, so it depends on a successful load first.
 */
package com.ralrobex.activity.business.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.person.EmployeeInfoAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.model.person.EmployeeModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 入职申请详情
 */
public class EntryApplyDetailActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {
    private TitleBarLayout titleBar;
    private StatusView loadingLayout;
    private LinearLayout loadingContainer;

    private TextView titleText;
    private RecyclerView recyclerView;
    private EmployeeInfoAdapter adapter;
    private ArrayList<EmployeeDataModel> dataList;

    private CommonCheckLayout projectCheck;
    private CommonCheckLayout industryCheck;
    private CommonCheckLayout groupCheck;

    private Button submitButton;

    /**
     * Record from the last code-200 response; it stays null until one arrives, and onClick reads
     * its id for the audit request.
     */
    private EmployeeDataModel employeeData;

    /**
     * Source screen from the intent: 1 makes loadDetail use the report URL, 0 selects the
     * application titles and audit URL, and the value is passed on to the adapter.
     */
    private int jumpFrom;
    /**
     * Record id from the intent, defaulting to 0, and appended to the detail URL.
     */
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        loadingLayout.hide();
    }


    /**
     * 获取入职申请详情
     */
    private void loadDetail() {
        showLoading();

        // The id is concatenated straight onto the command, e.g. id 42 gives
        // ENTRY_APPLY_DETAIL_CMD followed by "42".
        String url = NetTools.ENTRY_APPLY_DETAIL_CMD + id;
        if (jumpFrom == 1) {
            url = NetTools.ENTRY_REPORT_DETAIL_CMD + id;
        }
        OkHttpUtils.post().url(url).build().execute(new JsonCallback<EmployeeModel>() {
            @Override
            public void onResponse(EmployeeModel employeeModel, int id) {
                // Only code 200 hides the loading view; any other code shows the retry view
                // instead.
                if (employeeModel.getCode() == 200) {
                    hideLoading();
                    employeeData = employeeModel.getData();
                    // The audit button appears only for a director on an application or a report
                    // with status "1" or "3"; every other case hides it, so a reload after a status
                    // change updates it.
                    if (UserSession.getRole() == UserSession.ROLE_DIRECTOR
                            && ("1".equals(employeeModel.getData().getStatus())
                            || "3".equals(employeeModel.getData().getStatus()))) {
                        submitButton.setVisibility(View.VISIBLE);
                    } else {
                        submitButton.setVisibility(View.GONE);
                    }

                    projectCheck.setText(StringUtils.nullToEmpty(employeeData.getProjectName()));
                    industryCheck.setText(StringUtils.nullToEmpty(employeeData.getIndustryName()));
                    groupCheck.setText(StringUtils.nullToEmpty(employeeData.getGroupName()));

                    // A new one-item list and adapter are built on each successful load, so a
                    // retry replaces the shown record rather than adding a second one.
                    dataList = new ArrayList<>();
                    dataList.add(employeeData);

                    adapter = new EmployeeInfoAdapter(EntryApplyDetailActivity.this, dataList, jumpFrom);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(EntryApplyDetailActivity.this));
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The error is logged and toasted, and the retry view lets the user call
                // loadDetail again through onRetry.
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(EntryApplyDetailActivity.this, "获取数据失败，请重试");
                showLoadError();
            }
        });
    }

    private void initLoadingView() {
        loadingContainer = findViewById(R.id.container_loading);
        // Passing this as the retry listener routes the retry view's action to onRetry.
        loadingLayout = new StatusView(this, loadingContainer, this);
    }

    private void showLoadError() {
        loadingLayout.showRetry(null, -1);
    }

    private void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_apply_detail;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // This must run before initData, because loadDetail's showLoading uses loadingLayout.
        initLoadingView();
        titleBar = findViewById(R.id.titlebar_applyDetail);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // titleText and titleBar must be found here before initData sets their text.
        titleText = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recycle_applyDetail);

        projectCheck = findViewById(R.id.checkProject);
        industryCheck = findViewById(R.id.checkIndustry);
        groupCheck = findViewById(R.id.checkGroup);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        // A missing "id" extra falls back to 0, which is still sent as part of the URL.
        id = getIntent().getLongExtra("id", 0);

        if (jumpFrom == 0) {
            titleText.setText("拟入职人员信息");
            titleBar.setTitle("入职申请");
        } else {
            titleText.setText("正式入职人员信息");
            titleBar.setTitle("入职报告");
        }
        // The request goes out only after both titles are set for the chosen source.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://审核点击事件
                // jumpFrom 0 audits against the application examine command, and every other value
                // uses the report command; both append the current role and pass the loaded
                // record's id.
                if (jumpFrom == 0) {
                    AuditDialog.showConfirmAudit(EntryApplyDetailActivity.this, "审核", "请选择审核意见", "通过", "拒绝",
                            NetTools.ENTRY_APPLY_EXAMINE_CMD + UserSession.getRole(), employeeData.getId());
                } else {
                    AuditDialog.showConfirmAudit(EntryApplyDetailActivity.this, "审核", "请选择审核意见", "通过", "拒绝",
                            NetTools.ENTRY_REPORT_EXAMINE_CMD + UserSession.getRole(), employeeData.getId());
                }

                break;
        }
    }
}
