/*
 * Shows one overtime record (an application, a report or an outing, chosen by the "jumpFrom"
 * extra) and lets some roles open an audit dialog for it. initView binds the views, then initData
 * reads the extras, sets the title, prepares the image grid and calls loadDetail, which posts to a
 * detail endpoint with the "id" extra appended to the URL. On a 200 response the callback fills
 * the fields, decides whether the submit button shows and rebuilds the image grid from a
 * comma-separated file list. Other codes and request failures show the retry view, whose onRetry
 * calls loadDetail again. jumpFrom and workId are read once in initData and steer the title, the
 * request, the callback and onClick alike.
 */
package com.ralrobex.activity.business.kaoqin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.kaoqin.JiaBanDetailModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.builder.PostFormBuilder;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * describe:加班详情
 */
public class JiaBanDetailActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;

    private LinearLayout statusContainer;
    /**
     * Switches the area inside statusContainer between loading, retry and hidden; this activity is
     * its RetryListener, so tapping retry lands in onRetry.
     */
    private StatusView stateHelper;


    private RecyclerView recyclerView;
    private TextView emptyHint;
    /**
     * Each CommonCheckLayout shows one field of the detail and is filled only in onResponse, so it
     * keeps its layout default until a 200 response arrives.
     */
    private CommonCheckLayout documentNo;
    private CommonCheckLayout projectName;
    private CommonCheckLayout groupName;
    private CommonCheckLayout employeeName;
    private CommonCheckLayout overtimeTime;
    private CommonCheckLayout natureName;
    private CommonCheckLayout typeName;
    private CommonCheckLayout formName;
    private CommonCheckLayout workingSystemName;
    private CommonCheckLayout planStartTime;
    private CommonCheckLayout planEndTime;
    private CommonCheckLayout langTime;
    private CommonCheckLayout explain;
    /**
     * Opens the audit dialog; initData hides it for the outing case, and each 200 response then
     * sets its visibility again.
     */
    private Button submitButton;
    /**
     * goProjectName and goProjectBlock are made visible only for jumpFrom 2, and only that case
     * fills goProjectName.
     */
    private CommonCheckLayout goProjectName;
    private View goProjectBlock;

    /**
     * Record id from the "id" extra, default 0; it is appended to the detail URL and passed to the
     * audit dialog.
     */
    private long workId;
    /**
     * 从哪里过来，
     * 0默认是加班申请，
     * 1是加班报告，
     * 2是外出加班
     */
    private int jumpFrom = 0;

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorAccent).statusBarDarkFont(true).keyboardEnable(true).init();
        // stateHelper must exist before loadDetail runs, because loadDetail starts with
        // showLoading.
        initStateView();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        emptyHint = findViewById(R.id.tv_empty_hint);
        documentNo = findViewById(R.id.documentNo);
        projectName = findViewById(R.id.projectName);
        groupName = findViewById(R.id.groupName);
        employeeName = findViewById(R.id.employeeName);
        overtimeTime = findViewById(R.id.overtimeTime);

        natureName = findViewById(R.id.natureName);
        typeName = findViewById(R.id.typeName);
        formName = findViewById(R.id.formName);
        workingSystemName = findViewById(R.id.workingSystemName);
        planStartTime = findViewById(R.id.planStartTime);
        planEndTime = findViewById(R.id.planEndTime);
        langTime = findViewById(R.id.langTime);
        explain = findViewById(R.id.explain);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        goProjectName = findViewById(R.id.goProjectName);
        goProjectBlock = findViewById(R.id.go_project_block);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiaban_detail;
    }

    @Override
    public void initData() {
        // Missing extras fall back to 0, meaning the application case and id 0; loadDetail still
        // appends that 0 to the URL.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        workId = getIntent().getLongExtra("id", 0);

        // Any other jumpFrom sets no title; loadDetail then uses the application endpoint and
        // onClick opens no dialog.
        if (jumpFrom == 0) {
            titleBar.setTitle("加班申请详情");
        } else if (jumpFrom == 1) {
            titleBar.setTitle("加班报告详情");
        } else if (jumpFrom == 2) {
            titleBar.setTitle("外出加班详情");
            // Hidden here for outings, but a 200 response for a director on a record whose status
            // is not "2" shows it again, and onClick handles that case with the report command.
            submitButton.setVisibility(View.GONE);
            goProjectName.setVisibility(View.VISIBLE);
            goProjectBlock.setVisibility(View.VISIBLE);
        }
        // Until the detail arrives, the grid holds two entries that are the same CheckImgModel
        // object; a response with files replaces this adapter, and one without hides the grid.
        List<CheckImgModel> imgList = new ArrayList<>();
        CheckImgModel checkImgModel = new CheckImgModel();
        checkImgModel.setServiceImgPath("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602649164910&di=c83b038d8a109a81340104bff85cea00&imgtype=0&src=http%3A%2F%2Fwww.13k.co%2Fdown368%2Fallimg%2F161124%2F1331555940-0.jpg");
        imgList.add(checkImgModel);
        imgList.add(checkImgModel);
        ImageGridAdapter gridAdapter = new ImageGridAdapter(this, imgList);
        //设置recyclerview
        recyclerView.setAdapter(gridAdapter);
        // Four images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        //设置分割线
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(this);
        builder.setHorizontalSpacingResource(R.dimen.grid_spacing);
        builder.setVerticalSpacingResource(R.dimen.grid_spacing);
        builder.setColorResource(R.color.gray_EAEAEA);
        builder.setIncludeLast(false);
        DividerItemDecoration decoration = builder.build();
        // onResponse adds its decoration only while the grid has none, so this one is kept and
        // retries do not stack the spacing.
        recyclerView.addItemDecoration(decoration);

        // First request; onRetry calls the same method for every later attempt.
        loadDetail();
    }


    @Override
    public void onClick(View v) {
        // The command given to the dialog is the examine endpoint constant with
        // UserSession.getRole() appended, so the role becomes part of the path, while workId names
        // the record.
        if (v.getId() == R.id.btn_submit) {
            if (jumpFrom == 0) {
                AuditDialog.showOptionalRemarkDialog(this, "审核", "请输入审核意见", "通过", "拒绝", NetTools.WORK_OVERTIME_EXAMINE_CMD + UserSession.getRole(), workId);
            } else if (jumpFrom == 1 || jumpFrom == 2) {
                AuditDialog.showOptionalRemarkDialog(this, "审核", "请输入审核意见", "通过", "拒绝", NetTools.WORK_OVERTIME_REPORT_EXAMINE_CMD + UserSession.getRole(), workId);
            }
        }
    }

    private void initStateView() {
        statusContainer = findViewById(R.id.status_container);
        stateHelper = new StatusView(this, statusContainer, this);
    }

    private void showLoadError() {
        // null and -1 go straight to StatusView.showRetry; tapping retry calls onRetry.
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
        loadDetail();
    }

    /**
     * Each call shows the loading view and sends a new form post; the view is cleared only by a
     * 200 response or replaced by the retry view.
     */
    private void loadDetail() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        String url = NetTools.WORK_OVERTIME_DETAILS_CMD;
        // Example: jumpFrom 1, role 3 and workId 42 post post=3 to the report detail URL followed
        // by 42; jumpFrom 0 posts no params to the application detail URL followed by 42.
        if (jumpFrom == 1 || jumpFrom == 2) {
            //加班报告和外出加班需要传post
            params.put("post", "" + UserSession.getRole());
            url = NetTools.WORK_OVERTIME_REPORT_DETAILS_CMD;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url + workId);
        postFormBuilder.params(params).build().execute(new JsonCallback<JiaBanDetailModel>() {
            @Override
            public void onResponse(JiaBanDetailModel response, int id) {
                // Only code 200 clears the loading view; any other code swaps it for the retry
                // view without a toast, unlike onError.
                if (response.getCode() == 200) {
                    hideLoading();
                    if (UserSession.getRole() == UserSession.ROLE_DIRECTOR && !"2".equals(response.getData().getStatus())) {
                        //角色为ROLE_DIRECTOR且状态不为2时显示审核按钮
                        submitButton.setVisibility(View.VISIBLE);
                    } else {
                        submitButton.setVisibility(View.GONE);
                    }
                    documentNo.setText(response.getData().getDocumentNo());
                    projectName.setText(response.getData().getProjectName());
                    groupName.setText(response.getData().getGroupName());
                    employeeName.setText(response.getData().getEmployeeName());
                    overtimeTime.setText(response.getData().getWorkOvertimeTime());
                    natureName.setText(response.getData().getNatureName());
                    typeName.setText(response.getData().getTypeName());
                    formName.setText(response.getData().getFormName());
                    workingSystemName.setText(response.getData().getWorkingSystemName());
                    planStartTime.setText(response.getData().getPlanStartTime());
                    planEndTime.setText(response.getData().getPlanEndTime());
                    langTime.setText(response.getData().getLangTime());
                    explain.setText(response.getData().getExplain());
                    // Only the outing case fills the extra project field that initData made
                    // visible.
                    if (jumpFrom == 2) {
                        goProjectName.setText(response.getData().getGoProjectName());
                    }

                    // file holds comma-separated names; each piece goes through NetTools.getImgUrl
                    // before it becomes a grid entry, so "a.jpg,b.jpg" gives two entries in that
                    // order.
                    String imgStr = response.getData().getFile();
                    if (!TextUtils.isEmpty(imgStr)) {
                        String[] imgUrls = imgStr.split(",");
                        List<CheckImgModel> imgList = new ArrayList<>();
                        for (String string : imgUrls) {
                            CheckImgModel checkImgModel = new CheckImgModel();
                            checkImgModel.setServiceImgPath(NetTools.getImgUrl(string));
                            imgList.add(checkImgModel);
                        }
                        // A new adapter replaces the current one on each successful load, so a
                        // retry shows the latest file list instead of adding to the old one.
                        ImageGridAdapter gridAdapter = new ImageGridAdapter(JiaBanDetailActivity.this, imgList);
                        //设置recyclerview
                        recyclerView.setAdapter(gridAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(JiaBanDetailActivity.this, 4));
                        //设置分割线
                        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(JiaBanDetailActivity.this);
                        builder.setHorizontalSpacingResource(R.dimen.grid_spacing);
                        builder.setVerticalSpacingResource(R.dimen.grid_spacing);
                        builder.setColorResource(R.color.gray_EAEAEA);
                        builder.setIncludeLast(false);
                        DividerItemDecoration decoration = builder.build();
                        if (recyclerView.getItemDecorationCount() == 0) {
                            recyclerView.addItemDecoration(decoration);
                        }
                    } else {
                        // With no files, both the grid and emptyHint are hidden, so the image area
                        // shows nothing.
                        recyclerView.setVisibility(View.GONE);
                        emptyHint.setVisibility(View.GONE);
                    }
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a request failure the error is logged, a toast asks the user to retry and the
                // retry view replaces the loading view.
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(JiaBanDetailActivity.this, "获取数据失败，请重试");
                showLoadError();
            }
        });
    }
}
