/*
 * Shows one attendance record fetched by id, in clock-in mode or repair mode as chosen by the
 * jumpFrom intent extra. initView finds the views and reads the id and createTime extras. initData
 * then relabels and hides rows for the mode and starts loadDetail. loadDetail posts to a
 * mode-specific URL, and its callback fills the project, date, remark, person grid and, in repair
 * mode, an attachment image grid. A StatusView over stateContainer shows loading and hides after a
 * 200 reply. It shows a retry view on a non-200 code or a network error, and its retry action
 * lands in onRetry, which reloads.
 */
package com.ralrobex.activity.business.kaoqin;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.kaoqin.RestPlanDetailCheckPersonAdapter;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.kaoqin.AttendanceDetailsModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.builder.PostFormBuilder;
import com.ralrobex.okhttp.callback.JsonCallback;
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
 * 打卡详情 或 补卡详情
 */
public class KaoQinDetailActivity extends BaseActivity implements StatusView.RetryListener {
    /**
     * Draws the loading, retry and hidden states over stateContainer; it is created in
     * initStateLayout, so it is null until initView has run.
     */
    private StatusView stateLayout;
    private LinearLayout stateContainer;
    private TitleBarLayout titleBar;
    //出勤人员 或者 补卡人员
    private RecyclerView personRecycler, imageRecycler;
    private CommonCheckLayout dateLayout;
    private CommonCheckLayout projectLayout;
    private CommonCheckLayout groupLayout;
    private TextView personLabel;
    //备注  或者 补卡原因
    private TextView remarkLabel;
    private TextView attachmentLabel;
    private TextView reasonText;
    private View attachmentRow, repairReasonRow;
    //0 打卡详情   1 补卡详情
    private int jumpFrom;
    /**
     * Record id from the "id" extra, 0 when the extra is absent; it is appended straight onto the
     * request path.
     */
    private long recordId;
    /**
     * From the "createTime" extra and may be null; it is sent only in clock-in mode.
     */
    private String createTime;
    private RestPlanDetailCheckPersonAdapter personAdapter;
    /**
     * Backing list for the person grid; each successful reply clears and refills it, then a new
     * adapter is built over it.
     */
    private List<EmployeeDataModel> employees = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_kaoqin_result_layout;
    }

    @Override
    public void initData() {
        // jumpFrom decides the labels and visible rows: clock-in mode hides the attachment views,
        // repair mode shows them, and the callback may hide them again when no file comes back.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        if (jumpFrom == 0) {
            titleBar.setTitle("打卡详情");
            dateLayout.setTitle("日期");
            personLabel.setText("出勤人员");
            remarkLabel.setText("备注");
            imageRecycler.setVisibility(View.GONE);
            attachmentLabel.setVisibility(View.GONE);
            attachmentRow.setVisibility(View.GONE);
        } else {
            titleBar.setTitle("补卡详情");
            dateLayout.setTitle("补卡日期");
            personLabel.setText("补卡人员");
            remarkLabel.setText("补卡原因");
            attachmentLabel.setText("补卡附件");
            // Repair mode hides the group row and the row held in repairReasonRow.
            groupLayout.setVisibility(View.GONE);
            repairReasonRow.setVisibility(View.GONE);
            //补卡详情时，有图片
            imageRecycler.setVisibility(View.VISIBLE);
            attachmentLabel.setVisibility(View.VISIBLE);
            attachmentRow.setVisibility(View.VISIBLE);
        }
        // Loading runs last because the response handler fills views that initView must already
        // have found.
        loadDetail();
    }

    /**
     * Called only after a 200 reply, so on any failure the loading or retry view stays over the
     * content.
     */
    private void hideLoading() {
        stateLayout.hide();
    }

    /**
     * Clock-in mode sends createTime as a form field to the detail URL. Repair mode sends the user
     * role as "post" to the repair URL. Both append recordId to the path, so id 42 gives the
     * command path followed by 42.
     */
    private void loadDetail() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        String commandUrl = NetTools.ATTENDANCE_DETAILS_CMD;
        if (jumpFrom == 1) {
            params.put("post", "" + UserSession.getRole());
            commandUrl = NetTools.ATTENDANCE_REPAIR_DETAILS_CMD;
        } else {
            params.put("createTime", createTime);
        }
        final PostFormBuilder postFormBuilder = OkHttpUtils.post().url(commandUrl + recordId);
        postFormBuilder.params(params).build().execute(new JsonCallback<AttendanceDetailsModel>() {
            @Override
            public void onResponse(AttendanceDetailsModel response, int id) {
                // Only code 200 counts as success; any other code shows the retry view with no
                // toast, unlike onError.
                if (response.getCode() == 200) {
                    hideLoading();
                    projectLayout.setText(response.getData().getProjectName());
                    if (jumpFrom == 0) {
                        // A null or empty remark shows the placeholder 无 instead of a blank line.
                        reasonText.setText(!TextUtils.isEmpty(response.getData().getRemarks()) ? response.getData().getRemarks() : "无");
                        groupLayout.setText(response.getData().getGroupName());
                        dateLayout.setText(response.getData().getCreateTime());
                        employees.clear();
                        // Clock-in replies carry the names as a list; a null or empty list leaves
                        // the person grid empty.
                        if (response.getData().getEmpNameList() != null && response.getData().getEmpNameList().size() > 0) {
                            //出勤列表人员是名字的集合
                            for (String employeeName : response.getData().getEmpNameList()) {
                                EmployeeDataModel employeeDataModel = new EmployeeDataModel();
                                employeeDataModel.setEmployeeName(employeeName);
                                employees.add(employeeDataModel);
                            }
                        }
                    } else {
                        reasonText.setText(!TextUtils.isEmpty(response.getData().getRepairReason()) ? response.getData().getRepairReason() : "无");
                        dateLayout.setText(response.getData().getRepairTime());
                        //当有补卡人员时
                        employees.clear();
                        String employeeListString = response.getData().getEmployeeNames();
                        if (!TextUtils.isEmpty(employeeListString)) {
                            // Repair replies carry the names as one comma-joined string, so "A,B"
                            // gives two cells; split drops trailing empty pieces but keeps inner
                            // ones, so "A,,B" gives an empty middle cell.
                            String[] employeeList = employeeListString.split(",");
                            for (String itemName : employeeList) {
                                EmployeeDataModel model = new EmployeeDataModel();
                                model.setEmployeeName(itemName);
                                employees.add(model);
                            }
                        }
                        // Attachment paths are comma-joined as well; NetTools.getImgUrl turns each
                        // piece into the image URL the grid loads.
                        String urlList = response.getData().getFile();
                        if (!TextUtils.isEmpty(urlList)) {
                            String[] urls = urlList.split(",");
                            List<CheckImgModel> checkImgModels = new ArrayList<>();
                            for (String item : urls) {
                                CheckImgModel checkImgModel = new CheckImgModel();
                                checkImgModel.setServiceImgPath(NetTools.getImgUrl(item));
                                checkImgModels.add(checkImgModel);
                            }
                            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(KaoQinDetailActivity.this, checkImgModels);
                            imageRecycler.setAdapter(imageGridAdapter);
                            // Four images per row, with the same spacing and color resources as
                            // the person grid.
                            GridLayoutManager layoutManager = new GridLayoutManager(KaoQinDetailActivity.this, 4);
                            imageRecycler.setLayoutManager(layoutManager);
                            DividerItemDecoration.Builder imageDecorationBuilder = new DividerItemDecoration.Builder(KaoQinDetailActivity.this);
                            imageDecorationBuilder.setHorizontalSpacingResource(R.dimen.personDetailImgSpace);
                            imageDecorationBuilder.setVerticalSpacingResource(R.dimen.personDetailImgSpace);
                            imageDecorationBuilder.setColorResource(R.color.bgColor);
                            imageDecorationBuilder.setIncludeLast(false);
                            DividerItemDecoration imageDecoration = imageDecorationBuilder.build();
                            imageRecycler.addItemDecoration(imageDecoration);
                        } else {
                            // With no files, the attachment grid, label and row that initData
                            // showed for repair mode are hidden again.
                            imageRecycler.setVisibility(View.GONE);
                            attachmentLabel.setVisibility(View.GONE);
                            attachmentRow.setVisibility(View.GONE);
                        }
                    }
                    // Both modes end here with a fresh adapter over the refilled employees list,
                    // laid out four per row.
                    personAdapter = new RestPlanDetailCheckPersonAdapter(KaoQinDetailActivity.this, employees);
                    personRecycler.setAdapter(personAdapter);
                    GridLayoutManager layoutManager = new GridLayoutManager(KaoQinDetailActivity.this, 4);
                    personRecycler.setLayoutManager(layoutManager);
                    DividerItemDecoration.Builder personDecorationBuilder = new DividerItemDecoration.Builder(KaoQinDetailActivity.this);
                    personDecorationBuilder.setHorizontalSpacingResource(R.dimen.personDetailImgSpace);
                    personDecorationBuilder.setVerticalSpacingResource(R.dimen.personDetailImgSpace);
                    personDecorationBuilder.setColorResource(R.color.bgColor);
                    personDecorationBuilder.setIncludeLast(false);
                    DividerItemDecoration personDecoration = personDecorationBuilder.build();
                    personRecycler.addItemDecoration(personDecoration);
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure logs, shows a toast and the retry view; nothing is cleared, so
                // views keep any data shown earlier.
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(KaoQinDetailActivity.this, "获取数据失败，请重试");
                showError();
            }
        });
    }

    private void initStateLayout() {
        stateContainer = findViewById(R.id.stateContainer);
        // The activity passes itself as the RetryListener, so the retry action comes back to
        // onRetry.
        stateLayout = new StatusView(this, stateContainer, KaoQinDetailActivity.this);
    }

    private void showError() {
        stateLayout.showRetry(null, -1);
    }

    private void showLoading() {
        stateLayout.showLoading();
    }

    @Override
    public void onRetry() {
        // Re-sends the request with the mode, id and createTime read at start-up.
        loadDetail();
    }

    @Override
    public void initView() {
        // White status bar with dark icons; the layout fits the system windows and adjusts for the
        // keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.textWhite)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // Built first so that loadDetail, started from initData, has a StatusView to show loading
        // on.
        initStateLayout();
        // The extras are read here because loadDetail builds its URL and parameters from them.
        recordId = getIntent().getLongExtra("id", 0);
        createTime = getIntent().getStringExtra("createTime");
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        personRecycler = findViewById(R.id.personRecycler);
        imageRecycler = findViewById(R.id.imageRecycler);
        dateLayout = findViewById(R.id.dateLayout);
        personLabel = findViewById(R.id.personLabel);
        remarkLabel = findViewById(R.id.remarkLabel);
        attachmentLabel = findViewById(R.id.attachmentLabel);
        reasonText = findViewById(R.id.reasonText);
        projectLayout = findViewById(R.id.projectLayout);
        groupLayout = findViewById(R.id.groupLayout);
        repairReasonRow = findViewById(R.id.repairReasonRow);
        attachmentRow = findViewById(R.id.attachmentRow);
    }
}
