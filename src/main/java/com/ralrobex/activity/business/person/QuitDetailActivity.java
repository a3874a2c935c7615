/*
 * Shows the details of one resignation record and, in the report view, lets a director approve or
 * reject it. initView binds the rows, image grids and status view, and initData then reads two
 * extras: "id" and "jumpFrom" (0 for the application view, 1 for the report view). loadDetail
 * picks the detail endpoint from jumpFrom, fills every row from the returned EmployeeDataModel and
 * keeps that model in the employee field. The audit button needs that model, so it only works
 * after a load has succeeded. The same jumpFrom value also decides which rows and labels show and
 * which JSON key holds the third image group.
 */
package com.ralrobex.activity.business.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.adapter.hr.SalaryAdapter;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.model.person.EmployeeModel;
import com.ralrobex.model.person.SalaryModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离职详情页  带审批功能
 */
public class QuitDetailActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;

    /**
     * Label/value rows that loadDetail fills from the loaded record; payStatusItem is only filled
     * in the report view and is hidden in the application view.
     */
    private CommonCheckLayout projectItem, groupItem, employeeItem, quitTimeItem, quitReasonItem, settlementItem, payStatusItem;

    private TextView remarksText, wagesLabel, quitLabel, noticeLabel;

    /**
     * Salary rows and three image grids; each grid only gets an adapter when its comma-separated
     * path string in the record is non-empty, otherwise it is hidden with its label.
     */
    private RecyclerView salaryList;
    private SalaryAdapter salaryAdapter;
    private RecyclerView wagesList;
    private RecyclerView quitList;
    private RecyclerView noticeList;

    private Button submitButton;

    private LinearLayout stateContainer;
    private StatusView stateView;

    private View payDivider;

    /**
     * Record id taken from the "id" extra, defaulting to 0 if absent, and appended to the detail
     * endpoint path.
     */
    private long employeeId;//个人ID

    private int jumpFrom;//记录跳转来源 0从申请列表 1从报告列表
    /**
     * Stays null until a 200 response arrives; onClick reads its id for the audit call.
     */
    private EmployeeDataModel employee = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quit_detail;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        // The status view has to exist before initData runs, because loadDetail calls showLoading
        // on it straight away.
        initStateView();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        projectItem = findViewById(R.id.project_item);
        groupItem = findViewById(R.id.group_item);
        employeeItem = findViewById(R.id.employee_item);
        quitTimeItem = findViewById(R.id.quit_time_item);
        quitReasonItem = findViewById(R.id.quit_reason_item);
        settlementItem = findViewById(R.id.settlement_item);
        payStatusItem = findViewById(R.id.pay_status_item);
        payDivider = findViewById(R.id.payDivider);

        remarksText = findViewById(R.id.content_text);

        salaryList = findViewById(R.id.salary_list);
        wagesList = findViewById(R.id.wages_list);
        quitList = findViewById(R.id.quit_list);
        noticeList = findViewById(R.id.notice_list);
        //标签
        wagesLabel = findViewById(R.id.wages_label);
        quitLabel = findViewById(R.id.quit_label);
        noticeLabel = findViewById(R.id.notice_label);

        submitButton = findViewById(R.id.btn_save);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // jumpFrom decides the endpoint, the title, the rows shown and whether auditing is
        // possible; any value other than 0 is handled as a report.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        employeeId = getIntent().getLongExtra("id", 0);
        // The application view has no pay status, so the row and its divider are hidden. The
        // report view keeps them and relabels the third image group.
        if (jumpFrom == 0) {
            titleBar.setTitle("离职申请详情");
            payStatusItem.setVisibility(View.GONE);
            payDivider.setVisibility(View.GONE);
        } else {
            titleBar.setTitle("离职报告详情");
            noticeLabel.setText("月度员工入离职表");
        }
        loadDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The audit command is the examine endpoint with the current role appended, sent
                // for the loaded record's id; this depends on employee already being set by
                // loadDetail.
                AuditDialog.showConfirmAudit(this, "审核", "请选择审核意见", "通过", "拒绝", NetTools.QUIT_REPORT_EXAMINE_CMD + UserSession.getRole(), employee.getId());
                break;
        }
    }

    private void hideLoading() {
        stateView.hide();
    }

    /**
     * Shows the loading state, then requests the record and fills the screen from the response;
     * onRetry calls it again with the same id and endpoint.
     */
    private void loadDetail() {
        showLoading();
        // Application endpoint by default, replaced by the report endpoint when jumpFrom is 1; for
        // example, id 42 in report mode requests QUIT_REPORT_DETAILS_CMD followed by 42.
        String api = NetTools.QUIT_APPLY_DETAILS_CMD +employeeId;
        if (jumpFrom == 1) {
            api = NetTools.QUIT_REPORT_DETAILS_CMD + employeeId;
        }
        // The record id travels in the path, so the POST carries no body.
        OkHttpUtils.post().url(api).build().execute(new JsonCallback<EmployeeModel>() {
            @Override
            public void onResponse(EmployeeModel response, int id) {
                // Only code 200 clears the loading view; any other code switches to the retry view
                // and leaves the rows empty.
                if (response.getCode() == 200) {
                    hideLoading();
                    employee = response.getData();

                    //设置审核按钮的显示
                    if(jumpFrom!=0 && UserSession.getRole() == UserSession.ROLE_DIRECTOR && "1".equals(response.getData().getStatus())){
                        submitButton.setVisibility(View.VISIBLE);
                    }else {
                        submitButton.setVisibility(View.GONE);
                    }

                    projectItem.setText(employee.getProjectName());
                    groupItem.setText(employee.getGroupName());
                    employeeItem.setText(employee.getEmployeeName());
                    quitTimeItem.setText(employee.getQuitTime());
                    quitReasonItem.setText(employee.getQuitReasonStr());
                    // Concatenating with an empty string turns the settlement amount into text for
                    // the row.
                    settlementItem.setText("" + employee.getSettlementMoney());

                    // An empty or null remark shows the placeholder "无" in place of a blank field.
                    remarksText.setText(TextUtils.isEmpty(employee.getRemarks()) ? "无" : employee.getRemarks());
                    if (jumpFrom == 1) {
                        payStatusItem.setText(employee.isPayStatus() ? "是" : "否");
                    }
                    List<SalaryModel> moneyList = employee.getMoneyList();
                    // With a null or empty salary list no adapter is attached, so that list shows
                    // nothing.
                    if (moneyList != null && moneyList.size() > 0) {
                        salaryAdapter = new SalaryAdapter(QuitDetailActivity.this, moneyList);
                        salaryList.setAdapter(salaryAdapter);
                        salaryList.setLayoutManager(new LinearLayoutManager(QuitDetailActivity.this));
                    }
                    // The file field is a JSON object string whose keys each hold comma-separated
                    // image paths; getString throws JSONException when a key is missing, which
                    // skips every image group after that point.
                    String file = employee.getFile();
                    try {
                        JSONObject result = new JSONObject(file);
                        String wages = result.getString("wages");
                        AppLog.debug("fufufu", "wages     " + wages);
                        if (!TextUtils.isEmpty(wages)) {
                            // Each comma-separated path becomes one grid cell, for example
                            // "a.jpg,b.jpg" yields two cells, each with its path passed through
                            // NetTools.getImgUrl.
                            String[] wagesArr = wages.split(",");
                            List<CheckImgModel> urlList = new ArrayList<>();
                            for (String url : wagesArr) {
                                CheckImgModel checkImgModel = new CheckImgModel();
                                checkImgModel.setServiceImgPath(NetTools.getImgUrl(url));
                                urlList.add(checkImgModel);
                            }
                            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(QuitDetailActivity.this, urlList);
                            wagesList.setAdapter(imageGridAdapter);
                            // Four columns, so five images fill one full row and one cell of a
                            // second row.
                            wagesList.setLayoutManager(new GridLayoutManager(QuitDetailActivity.this, 4));
                            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(QuitDetailActivity.this);
                            builder.setHorizontalSpacingResource(R.dimen.dp_15);
                            builder.setVerticalSpacingResource(R.dimen.dp_15);
                            builder.setColorResource(R.color.color_transparent);
                            builder.setIncludeLast(false);
                            DividerItemDecoration divider = builder.build();
                            wagesList.addItemDecoration(divider);
                        } else {
                            // An empty path string hides both the label and the grid, so no blank
                            // section is left.
                            wagesLabel.setVisibility(View.GONE);
                            wagesList.setVisibility(View.GONE);
                        }
                        // Same handling as the wages group: split, map through getImgUrl, show in
                        // a four-column grid, or hide when empty.
                        String quit = result.getString("quit");
                        AppLog.debug("fufufu", "quit     " + quit);
                        if (!TextUtils.isEmpty(quit)) {
                            String[] quitArr = quit.split(",");
                            List<CheckImgModel> urlList = new ArrayList<>();
                            for (String url : quitArr) {
                                CheckImgModel checkImgModel = new CheckImgModel();
                                checkImgModel.setServiceImgPath(NetTools.getImgUrl(url));
                                urlList.add(checkImgModel);
                            }
                            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(QuitDetailActivity.this, urlList);
                            quitList.setAdapter(imageGridAdapter);
                            quitList.setLayoutManager(new GridLayoutManager(QuitDetailActivity.this, 4));
                            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(QuitDetailActivity.this);
                            builder.setHorizontalSpacingResource(R.dimen.dp_15);
                            builder.setVerticalSpacingResource(R.dimen.dp_15);
                            builder.setColorResource(R.color.color_transparent);
                            builder.setIncludeLast(false);
                            DividerItemDecoration divider = builder.build();
                            quitList.addItemDecoration(divider);
                        } else {
                            quitLabel.setVisibility(View.GONE);
                            quitList.setVisibility(View.GONE);
                        }
                        // The third image group uses the "agreement" key in the application view
                        // and "entryAndExit" in the report view, matching the label set in
                        // initData.
                        String notice;
                        if (jumpFrom == 0) {
                            notice = result.getString("agreement");
                        }else {
                            notice = result.getString("entryAndExit");
                        }
                        AppLog.debug("fufufu", "notice     " + notice);
                        if (!TextUtils.isEmpty(notice)) {
                            String[] noticeArr = notice.split(",");
                            List<CheckImgModel> urlList = new ArrayList<>();
                            for (String url : noticeArr) {
                                CheckImgModel checkImgModel = new CheckImgModel();
                                checkImgModel.setServiceImgPath(NetTools.getImgUrl(url));
                                urlList.add(checkImgModel);
                            }
                            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(QuitDetailActivity.this, urlList);
                            noticeList.setAdapter(imageGridAdapter);
                            noticeList.setLayoutManager(new GridLayoutManager(QuitDetailActivity.this, 4));
                            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(QuitDetailActivity.this);
                            builder.setHorizontalSpacingResource(R.dimen.dp_15);
                            builder.setVerticalSpacingResource(R.dimen.dp_15);
                            builder.setColorResource(R.color.color_transparent);
                            builder.setIncludeLast(false);
                            DividerItemDecoration divider = builder.build();
                            noticeList.addItemDecoration(divider);
                        } else {
                            noticeLabel.setVisibility(View.GONE);
                            noticeList.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A JSON failure is only logged; the rows already set stay on screen and
                        // the loading view is already hidden.
                        AppLog.debug("fufufu", e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(QuitDetailActivity.this, "获取数据失败，请重试");
                showError();
            }
        });
    }

    private void initStateView() {
        stateContainer = findViewById(R.id.container_state);
        // The activity passes itself as the retry listener, so the retry view calls onRetry.
        stateView = new StatusView(this, stateContainer, this);
    }

    private void showError() {
        stateView.showRetry(null, -1);
    }

    private void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void onRetry() {
        loadDetail();
    }
}
