/*
 * Runs one screen that files a resignation request, files a resignation report, or shows and
 * resubmits a stored report, depending on the integer jumpFrom extra (0, 1 or 3). initView finds
 * the views and wires the pickers. initData depends on those views: it reads the extras, sets
 * which sections are visible, then loads either the init data for a new entry or the stored
 * report. Three picture grids (wages, quit, agreement) each keep server file names and newly
 * picked local media side by side, and refreshPictureGrid merges them into one adapter list. On
 * commit the form is validated and each grid with new media is uploaded by its own request; every
 * successful upload callback checks whether all required grids now have a server reference before
 * calling submitQuit, which posts one JSON body built from the shared fields.
 */
package com.ralrobex.activity.business.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.picture.PictureGridAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.activity.PhotoViewPagerActivity;
import com.ralrobex.adapter.hr.SalaryAdapter;
import com.ralrobex.adapter.person.EmployeeSelectAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.MathUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.PictureSelectModel;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.model.person.EmployeeModel;
import com.ralrobex.model.person.QuitApplyData;
import com.ralrobex.model.person.QuitInitModel;
import com.ralrobex.model.person.ReasonModel;
import com.ralrobex.model.person.SalaryListModel;
import com.ralrobex.model.person.SalaryModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.view.IconView;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;

/**
 * 用途：离职申请/离职报告界面
 */

public class QuitActivity extends BaseActivity
        implements TitleBarLayout.TitleBarActionListener,
        View.OnClickListener,
        StatusView.RetryListener {
    /*工资表Resume*/
    private String wagesResume;
    /*离职表Resume*/
    private String quitResume;
    /*终止试用协议/入离职表Resume*/
    private String agreementResume;

    /**
     * Hidden in initData when jumpFrom is 1; the other modes leave it as the layout defines it.
     */
    private TextView exitTipView;

    /**
     * Gets a new SalaryAdapter whenever salary rows arrive, either from the stored report or from
     * loadSalaryByTime when jumpFrom is not 0.
     */
    private RecyclerView salaryRecycler;
    //显示工资列表的适配器
    private SalaryAdapter salaryAdapter;

    //工资表图片列表
    private RecyclerView wagesRecycler;
    //离职表图片列表
    private RecyclerView quitRecycler;
    //终止试用协议/入离职表图片列表
    private RecyclerView agreementRecycler;

    /**
     * Hidden together with reportSection when jumpFrom is 0, so a new request does not show these
     * sections.
     */
    private LinearLayout reportContainer;

    private View reportSection;

    /**
     * Made visible only for jumpFrom 3, along with employeeLayout.
     */
    private View detailSection;

    //工资表拍照或从相册中选择的图片数据源
    private List<LocalMedia> wagesMedia = new ArrayList<>();
    /**
     * The list the wages adapter renders: one type 114 item per server path, then one per local
     * media, then a single type 113 add item last. setupPictureGrids and refreshPictureGrid refill
     * this same object in place and then notify the adapter.
     */
    private ArrayList<PictureSelectModel> wagesPictures = new ArrayList<>();
    /**
     * Server file names already attached to the report, filled from the report details. They come
     * first in the grid, so delete positions below this list's size map here and higher positions
     * map into wagesMedia.
     */
    private List<String> wagesPaths = new ArrayList<>();
    /**
     * Recreated by every setupPictureGrids call, and the item click and delete listeners are
     * attached to each new instance.
     */
    private PictureGridAdapter wagesAdapter;

    //离职表拍照或从相册中选择的图片数据源
    private List<LocalMedia> quitMedia = new ArrayList<>();
    /**
     * Same role as wagesPictures, for the quit grid.
     */
    private ArrayList<PictureSelectModel> quitPictures = new ArrayList<>();
    /**
     * Same role as wagesPaths, for the quit grid.
     */
    private List<String> quitPaths = new ArrayList<>();
    /**
     * Recreated by each setupPictureGrids call.
     */
    private PictureGridAdapter quitAdapter;

    //终止试用协议/入离职表拍照或从相册中选择的图片数据源
    private List<LocalMedia> agreementMedia = new ArrayList<>();
    /**
     * Same role as wagesPictures, for the agreement grid.
     */
    private ArrayList<PictureSelectModel> agreementPictures = new ArrayList<>();
    /**
     * Same role as wagesPaths; filled from the report's agreement or entryAndExit key.
     */
    private List<String> agreementPaths = new ArrayList<>();
    /**
     * Recreated by each setupPictureGrids call.
     */
    private PictureGridAdapter agreementAdapter;

    //标题栏
    private TitleBarLayout titleBar;
    //小组选择布局
    private CommonCheckLayout groupLayout;
    //离职原因布局
    private CommonCheckLayout reasonLayout;
    //项目选择布局
    private CommonCheckLayout projectLayout;
    //离职时间布局
    private CommonCheckLayout dateLayout;
    //结算金额布局
    private CommonCheckLayout moneyLayout;
    //人员选择布局
    private CommonCheckLayout employeeLayout;
    //员工列表显示的适配器
    private EmployeeSelectAdapter employeeAdapter;
    //员工列表
    private RecyclerView employeeRecycler;
    //备注
    private EditText remarksInput;
    //存储图片和提交按钮的容器
    private LinearLayout footerLayout;
    /*工资支付打勾*/
    private IconView payYesIcon;
    /*工资支付打X*/
    private IconView payNoIcon;

    /**
     * Hidden when jumpFrom is 3.
     */
    private TextView hintView;
    //离职原因Id
    private long quitReasonId = -1;
    //人员编号
    private long employeeId;
    //申请单编号
    private long applyId;
    //离职时间
    private String quitDate;
    //离职申请界面的跳转code
    private int jumpFrom;
    //离职原因列表
    private List<ReasonModel> reasonList;
    //离职人员可以选择的列表
    private List<EmployeeDataModel> employeeList = new ArrayList<>();
    //小组选择列表
    private List<QuitApplyData> applyDataList;
    //当前小组员工列表
    private QuitApplyData applyData;
    //工资是否支付状态
    private boolean payStatus = false;

    //加载中状态提示框
    private StatusView statusHelper;
    //裁剪比例
    private int aspectX = 0, aspectY = 0;
    /**
     * Set just before each gallery launch in openPicker.
     */
    private int themeResId;

    @Override
    public int getLayoutId() {
        return R.layout.start_quit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        // White status bar with dark icons; keyboardEnable makes the bar library take the soft
        // keyboard into account when laying out the screen.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // The status view must exist before initData runs, because both load methods call
        // showLoading on it first.
        initStatusView();

        // Defaults the quit date to today as yyyy-MM-dd. The date picker parses quitDate with this
        // same pattern, so any value stored here must keep that format.
        quitDate = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        //配置标题栏
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        // The back arrow goes through onBackPressed, so it behaves the same as the system back
        // key.
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

       /*初始化控件*/
        remarksInput = findViewById(R.id.input_remarks);
        employeeRecycler = findViewById(R.id.recycler_employee);
        wagesRecycler = findViewById(R.id.report_wages);
        quitRecycler = findViewById(R.id.report_quit);
        agreementRecycler = findViewById(R.id.agreement_recycler);
        dateLayout = findViewById(R.id.common_check_date);
        moneyLayout = findViewById(R.id.common_check_money);
        projectLayout = findViewById(R.id.common_check_project);
        reportContainer = findViewById(R.id.report_container);
        reportSection = findViewById(R.id.layout_report_section);

        hintView = findViewById(R.id.tv_hint);

        employeeLayout = findViewById(R.id.common_check_employee);
        detailSection = findViewById(R.id.layout_detail_section);
        exitTipView = findViewById(R.id.offer_tip);
        // Both pay rows go to onClick, which sets payStatus and swaps the two icons.
        findViewById(R.id.yes).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
        payYesIcon = findViewById(R.id.yes_payment);
        payNoIcon = findViewById(R.id.no_payment);
        salaryRecycler = findViewById(R.id.salary_list);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        groupLayout = findViewById(R.id.common_check_group);
        // The group list is filled only by loadApplyInit for the supervisor role. For other roles
        // it stays null, so a tap returns early, with a toast unless jumpFrom is 3.
        groupLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyDataList == null || applyDataList.size() < 0) {
                    if (jumpFrom != 3) {
                        ToastUtils.showToast(QuitActivity.this, "\u672a\u83b7\u53d6\u5230\u5c0f\u7ec4\u5217\u8868");
                    }
                    return;
                }
                final List<String> groupNames = new ArrayList<>();
                for (QuitApplyData group : applyDataList) {
                    groupNames.add(group.getGroupName());
                }
                // The picker shows groupNames, which is built in the same order as applyDataList,
                // so the selected index options1 picks the matching group in both lists.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(QuitActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        String groupName = groupNames.get(options1);
                        // An empty group name leaves the current group, employee list and
                        // selection unchanged.
                        if (!TextUtils.isEmpty(groupName)) {
                            groupLayout.setText(groupName);
                            // Switching groups refills the shared employeeList and notifies the
                            // adapter. The adapter's selected position and employeeId are reset,
                            // as the chosen employee belonged to the old group.
                            applyData = applyDataList.get(options1);
                            employeeId = 0;
                            employeeAdapter.setSelectedPosition(-1);
                            employeeList.clear();
                            employeeList.addAll(applyDataList.get(options1).getEmployeeList());
                            AppLog.debug("fufufu", "options1  " + options1);
                            AppLog.debug("fufufu", "size  " + employeeList.size());
                            employeeAdapter.notifyDataSetChanged();
                        }
                    }
                }).build();
                pvOptions.setPicker(groupNames);
                pvOptions.show();
            }
        });

        // Reason picking reads reasonList, which only a successful init or detail load sets.
        reasonLayout = findViewById(R.id.common_check_reason);
        reasonLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonPicker();
            }
        });

        dateLayout.setText(quitDate);
        // Tapping the date opens a picker positioned at the current quitDate, parsed with the same
        // yyyy-MM-dd pattern it is stored in.
        dateLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.showDatePickerAt(QuitActivity.this,
                        new Date(DateUtils.parseToMillis(quitDate, "yyyy-MM-dd")),
                        new DateUtils.DateSelectListener() {
                            @Override
                            public void onDateSelected(String dateStr) {
                                quitDate = dateStr;
                                dateLayout.setText(quitDate);
                                // employeeId is 0 before any selection and after a group switch,
                                // so a date change fetches salary only once an employee is chosen.
                                // That keeps the settlement amount in step with the chosen date.
                                if (employeeId > 0) {
                                    loadSalaryByTime();
                                }
                            }
                        });
            }
        });
    }

    /**
     * The title bar action opens the list screen and forwards the same jumpFrom value.
     */
    @Override
    public void onActionClick() {
        Intent intent = new Intent(this, QuitListActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        startActivity(intent);
    }

    @Override
    public void initData() {
        //离职申请查询入口有区分，直接在界面上进行区分
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        // applyId defaults to 0. It is used only in the detail URL and as the id field of the
        // submitted body, and both happen only for jumpFrom 3.
        applyId = getIntent().getLongExtra("id", 0L);

        // Mode 0 gets one date title and both report sections hidden; every other mode gets the
        // other titles. Mode 1 also hides the tip and the agreement grid, which matches
        // validateForm and uploadImages skipping the agreement for mode 1.
        if (jumpFrom == 0) {
            dateLayout.setTitle("\u62df\u79bb\u804c\u65e5\u671f");
            titleBar.setTitle("\u79bb\u804c\u7533\u8bf7");
            reportContainer.setVisibility(View.GONE);
            reportSection.setVisibility(View.GONE);
        } else {
            dateLayout.setTitle("\u6b63\u5f0f\u79bb\u804c\u65e5\u671f");
            titleBar.setTitle("\u79bb\u804c\u62a5\u544a");
            if (jumpFrom == 1) {
                exitTipView.setVisibility(View.GONE);
                agreementRecycler.setVisibility(View.GONE);
            }
        }

        /*只有工段长看到的才不能去修改供应商小组*/
        if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
            // For the supervisor role the group field is set non-editable with its icon shown.
            // Mode 3 later makes the same call with the icon hidden.
            groupLayout.setEditable(false);
            groupLayout.setIconVisible(true);
        }

        // Shows the icon pair for payStatus: the yes icon is checked and the no icon cleared when
        // true, and the reverse when false. onClick and loadReportDetails repeat this pattern, so
        // any change must be made in all three places.
        if (payStatus) {
            payYesIcon.setText(getResources().getString(R.string.icon_yes));
            payNoIcon.setText(getResources().getString(R.string.icon_no_status));
        } else {
            payYesIcon.setText(getResources().getString(R.string.icon_no_status));
            payNoIcon.setText(getResources().getString(R.string.icon_yes));
        }

        /*跳转来源 0为离职申请 1为离职报告*/
        if (jumpFrom != 3)
            setupPictureGrids();

        //跳转来源 3为离职申请报告详情
        if (jumpFrom == 3) {
            // Mode 3 shows the employee name and detail section, locks the group field and hides
            // the list action, then loads the stored report instead of the init data.
            hintView.setVisibility(View.GONE);
            employeeLayout.setVisibility(View.VISIBLE);
            detailSection.setVisibility(View.VISIBLE);
            groupLayout.setEditable(false);
            groupLayout.setIconVisible(false);
            titleBar.setIvActionVisible(false);
            loadReportDetails();
        } else {
            loadApplyInit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result code other than RESULT_OK, which leaves every grid as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //工资表图片选择响应后
                case 1005:
                    wagesMedia = PictureSelector.obtainMultipleResult(data);
                    refreshPictureGrid(wagesPictures, wagesPaths, wagesMedia, wagesAdapter);
                    break;

                //离职表图片选择响应后
                case 1006:
                    quitMedia = PictureSelector.obtainMultipleResult(data);
                    refreshPictureGrid(quitPictures, quitPaths, quitMedia, quitAdapter);
                    break;
                //终止试用协议/入离职表图片选择响应后
                case 1007:
                    agreementMedia = PictureSelector.obtainMultipleResult(data);
                    refreshPictureGrid(agreementPictures, agreementPaths, agreementMedia, agreementAdapter);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //是否支付工资
            case R.id.no:
                payYesIcon.setText(getResources().getString(R.string.icon_no_status));
                payNoIcon.setText(getResources().getString(R.string.icon_yes));
                payStatus = false;
                break;

            case R.id.yes:
                payYesIcon.setText(getResources().getString(R.string.icon_yes));
                payNoIcon.setText(getResources().getString(R.string.icon_no_status));
                payStatus = true;
                break;

            // Resumes are cleared first so hasUploadedPictures cannot treat a reference from an
            // earlier commit as this round's upload. Each grid with new media starts its own
            // upload, and the upload callback that completes the set calls submitQuit. The loading
            // dialog shown here is dismissed by the submit or upload callbacks.
            case R.id.tv_commit:
                if (validateForm()) {
                    wagesResume = null;
                    quitResume = null;
                    agreementResume = null;
                    //上传图片，等上传完图片自动提交数据
                    LoadingDialogHelper.showDialog(this);
                    if (wagesMedia.size() > 0) {
                        uploadImages(wagesMedia, 0);
                    }
                    if (quitMedia.size() > 0) {
                        uploadImages(quitMedia, 1);
                    }
                    if (agreementMedia.size() > 0) {
                        uploadImages(agreementMedia, 2);
                    }

                    // With no new media anywhere, no upload callback will ever submit, so the body
                    // is posted directly. validateForm lets this through only when every required
                    // grid has server paths, for example when mode 3 resubmits the stored files
                    // unchanged.
                    if (wagesMedia.size() <= 0 && quitMedia.size() <= 0 && agreementMedia.size() <= 0) {
                        submitQuit();
                        return;
                    }
                }
                break;
            default:
        }
    }

    /**
     * 表单验证
     */
    private boolean validateForm() {
        // Checks run in a fixed order and the first failure shows its toast and stops. employeeId
        // must be positive, the displayed date must be non-empty, and quitReasonId must differ
        // from its -1 default.
        if (employeeId <= 0) {
            ToastUtils.showToast(this, "\u8bf7\u9009\u62e9\u4eba\u5458");
            return false;
        }

        // This reads the text shown in the date field, not quitDate, and that text is also what
        // submitQuit sends as quitTime.
        if (TextUtils.isEmpty(dateLayout.getEditText())) {
            ToastUtils.showToast(this, jumpFrom == 0 ? "\u8bf7\u9009\u62e9\u62df\u79bb\u804c\u65e5\u671f" : "\u8bf7\u9009\u62e9\u6b63\u5f0f\u79bb\u804c\u65e5\u671f");
            return false;
        }

        if (quitReasonId == -1) {
            ToastUtils.showToast(this, "\u8bf7\u9009\u62e9\u79bb\u804c\u539f\u56e0");
            return false;
        }

        // A picture grid passes when it has either newly picked media or kept server paths. For
        // example, mode 3 with two stored wages files and no new picks passes this check.
        if ((wagesMedia == null || wagesMedia.size() <= 0)
                && (wagesPaths == null || wagesPaths.size() <= 0)) {
            ToastUtils.showToast(this, "\u8bf7\u8f93\u4e0a\u4f20\u8003\u52e4\u8868\u3001\u5de5\u8d44\u8868");
            return false;
        }

        if ((quitMedia == null || quitMedia.size() <= 0)
                && (quitPaths == null || quitPaths.size() <= 0)) {
            ToastUtils.showToast(this, "\u8bf7\u8f93\u4e0a\u4f20\u79bb\u804c\u8868");
            return false;
        }

        // The agreement grid is required in modes 0 and 3 but not in mode 1, where initData hides
        // that grid. The toast text depends on whether jumpFrom is 3.
        if (jumpFrom != 1 && (agreementMedia == null || agreementMedia.size() <= 0)
                && (agreementPaths == null || agreementPaths.size() <= 0)) {
            ToastUtils.showToast(this, jumpFrom == 3 ? "\u8bf7\u8f93\u4e0a\u4f20\u5165\u79bb\u804c\u8868" : "\u8bf7\u8f93\u4e0a\u4f20\u7ec8\u6b62\u8bd5\u7528\u534f\u8bae");
            return false;
        }

        return true;
    }

    /**
     * 隐藏加载状态提示框
     */
    private void hideLoading() {
        statusHelper.hide();
    }

    @Override
    public void onRetry() {
        if (jumpFrom == 3) {
            titleBar.setIvActionVisible(false);
            loadReportDetails();
        } else {
            loadApplyInit();
        }
    }

    /**
     * 加载离职申请初始化信息
     */
    private void loadApplyInit() {
        showLoading();
        // The URL is the request init command, or for mode 1 the report init command, each
        // suffixed with the numeric role.
        String url = NetTools.QUIT_APPLY_INIT_CMD + UserSession.getRole();
        if (jumpFrom == 1) {
            url = NetTools.QUIT_REPORT_INIT_CMD + UserSession.getRole();
        }


        OkHttpUtils.post().url(url).build().execute(new JsonCallback<QuitInitModel>() {
            @Override
            public void onResponse(QuitInitModel response, int id) {

                // Only code 200 fills the screen. Any other code, and any transport error,
                // switches the status view to retry, and onRetry calls this method again.
                if (response.getCode() == 200) {
                    hideLoading();

                    reasonList = response.getData().getReasonList();

                    /*用于区分供应商和工段长社区厂小组信息不同*/
                    if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                        applyDataList = response.getData().getQuitApplyData().getGroupArrayEmployeeArrayList();
                        applyData = applyDataList.get(0);
                    } else {
                        applyData = response.getData().getQuitApplyData();
                    }

                    // employeeList is the same object given to EmployeeSelectAdapter, so it is
                    // refilled in place. A null employee list from the response leaves it empty.
                    employeeList.clear();
                    if (applyData.getEmployeeList() != null) {
                        employeeList.addAll(applyData.getEmployeeList());
                    }

                    // The project name always comes from the top-level apply data, while the group
                    // name comes from the current group, which for a supervisor is the first
                    // listed group.
                    projectLayout.setText(response.getData().getQuitApplyData().getProjectName());
                    groupLayout.setText(applyData.getGroupName());

                    //对employeeAdapter进行初始化
                    if (employeeAdapter == null) {
                        employeeAdapter = new EmployeeSelectAdapter(QuitActivity.this, employeeList);
                        employeeRecycler.setAdapter(employeeAdapter);
                        // Employees are laid out four per row.
                        employeeRecycler.setLayoutManager(new GridLayoutManager(QuitActivity.this, 4));
                        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(QuitActivity.this);
                        builder.setHorizontalSpacingResource(R.dimen.dp_5);
                        builder.setVerticalSpacingResource(R.dimen.dp_5);
                        builder.setColorResource(R.color.list_divider);
                        builder.setIncludeLast(false);
                        DividerItemDecoration itemDecoration = builder.build();
                        employeeRecycler.addItemDecoration(itemDecoration);
                        employeeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EmployeeDataModel>() {
                            @Override
                            public void onItemClick(View view, int position, EmployeeDataModel item) {
                                // employeeId is set on every tap. The salary request is sent only
                                // when the tapped position differs from the current selection, so
                                // tapping the selected employee again sends nothing.
                                employeeId = item.getId();
                                if (employeeAdapter.getSelectedPosition() != position) {
                                    employeeAdapter.setSelectedPosition(position);
                                    if (!TextUtils.isEmpty(quitDate)) {
                                        loadSalaryByTime();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "\u8bbf\u95ee\u9519\u8bef\uff1a" + e.getMessage());
                AppLog.debug("fufufu", "\u8bbf\u95ee\u9519\u8befgetLocalizedMessage\uff1a" + e.getLocalizedMessage());
                ToastUtils.showToast(QuitActivity.this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                showLoadFailed();
            }
        });
    }

    /**
     * 加载离职报告详情数据
     */
    private void loadReportDetails() {
        showLoading();
        // Loads the stored record by applyId. This method is only called when jumpFrom is 3.
        String url = NetTools.QUIT_REPORT_DETAILS_CMD + applyId;
        OkHttpUtils.post().url(url).build().execute(new JsonCallback<EmployeeModel>() {
            @Override
            public void onResponse(EmployeeModel response, int id) {
                if (response.getCode() == 200) {
                    hideLoading();

                    final EmployeeDataModel report = response.getData();

                    reasonList = report.getReasonList();
                    // employeeId and quitReasonId are taken from the report, so validateForm's
                    // employee and reason checks pass without the user picking anything again.
                    employeeId = report.getEmployeeId();
                    payStatus = report.isPayStatus();
                    employeeLayout.setText(report.getEmployeeName());
                    if (payStatus) {
                        payYesIcon.setText(getResources().getString(R.string.icon_yes));
                        payNoIcon.setText(getResources().getString(R.string.icon_no_status));
                    } else {
                        payYesIcon.setText(getResources().getString(R.string.icon_no_status));
                        payNoIcon.setText(getResources().getString(R.string.icon_yes));
                    }
                    quitReasonId = report.getQuitReasonId();
                    projectLayout.setText(report.getProjectName());
                    groupLayout.setText(report.getGroupName());
                    dateLayout.setText(report.getQuitTime());
                    reasonLayout.setText(report.getQuitReasonStr());
                    // Concatenating with an empty string turns the numeric amount into display
                    // text.
                    moneyLayout.setText(report.getSettlementMoney() + "");
                    // An empty remark is shown as a fixed placeholder string instead of an empty
                    // field.
                    remarksInput.setText(TextUtils.isEmpty(report.getRemarks()) ? "\u65e0" : report.getRemarks());

                    List<SalaryModel> salaryList = report.getMoneyList();
                    // An empty or missing salary list leaves the salary list view without an
                    // adapter.
                    if (salaryList != null && salaryList.size() > 0) {
                        salaryAdapter = new SalaryAdapter(QuitActivity.this, salaryList);
                        salaryRecycler.setAdapter(salaryAdapter);
                        salaryRecycler.setLayoutManager(new LinearLayoutManager(QuitActivity.this));
                    }
                    // The file field is a JSON object whose values are comma-joined server file
                    // names, one value per grid.
                    JSONObject object = JSON.parseObject(report.getFile());
                    String wages = object.getString("wages");
                    AppLog.debug("fufufu", "wages     " + wages);
                    if (!TextUtils.isEmpty(wages)) {
                        // For example a value of "a.jpg,b.jpg" becomes two entries in wagesPaths.
                        // An empty or missing value leaves the list as it was.
                        String[] wagesNames = wages.split(",");

                        wagesPaths.clear();
                        for (String name : wagesNames) {
                            wagesPaths.add(name);
                        }
                    }

                    String quit = object.getString("quit");
                    AppLog.debug("fufufu", "quit     " + quit);
                    if (!TextUtils.isEmpty(quit)) {
                        String[] quitNames = quit.split(",");

                        quitPaths.clear();
                        for (String name : quitNames) {
                            quitPaths.add(name);
                        }
                    }

                    String agreement;
                    // The key choice mirrors submitQuit: agreement for mode 0 and entryAndExit for
                    // every other mode.
                    if (jumpFrom == 0) {
                        agreement = object.getString("agreement");
                    } else {
                        agreement = object.getString("entryAndExit");
                    }

                    AppLog.debug("fufufu", "notice     " + agreement);
                    if (!TextUtils.isEmpty(agreement)) {
                        String[] agreementNames = agreement.split(",");
                        agreementPaths.clear();

                        for (String name : agreementNames) {
                            agreementPaths.add(name);
                        }
                    }
                    // The grids are built only now, after all three path lists are filled from the
                    // response.
                    setupPictureGrids();
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "\u8bbf\u95ee\u9519\u8bef\uff1a" + e.getMessage());
                ToastUtils.showToast(QuitActivity.this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                showLoadFailed();
            }
        });
    }

    // 图片类型：113 为末尾的添加项，114 为图片项
    private void setupPictureGrids() {
        // Each of the three grids is built the same way: server paths become type 114 items with
        // full image URLs from NetTools.getImgUrl, and one type 113 add item goes last. Local
        // media are not added here; refreshPictureGrid adds them after a pick.
        wagesPictures.clear();
        if (wagesPaths != null && wagesPaths.size() > 0) {
            for (String wagesPath : wagesPaths) {
                PictureSelectModel wagesPic = new PictureSelectModel();
                wagesPic.setServicePath(NetTools.getImgUrl(wagesPath));
                wagesPic.setPicType(114);
                wagesPictures.add(wagesPic);
            }
        }
        PictureSelectModel lastWagesItem = new PictureSelectModel();
        lastWagesItem.setPicType(113);
        wagesPictures.add(lastWagesItem);
        wagesAdapter = new PictureGridAdapter(QuitActivity.this, wagesPictures);
        // Four pictures per row.
        wagesRecycler.setLayoutManager(new GridLayoutManager(QuitActivity.this, 4));
        wagesRecycler.setAdapter(wagesAdapter);
        wagesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel item) {
                // The add item opens the gallery with request code 1005 and passes the current
                // wages media as the already selected set.
                if (item.getPicType() == 113) {
                    openPicker(1005, wagesMedia);
                } else if (item.getPicType() == 114) {
                    // The viewer gets every item that has a local or server path. The add item has
                    // neither and sits last, so position still points at the same image in the
                    // viewer's list.
                    ArrayList<CheckImgModel> checkImgModels = new ArrayList<>();
                    for (PictureSelectModel selectModel : wagesAdapter.getDatas()) {
                        // A local path wins over a server path. In practice an item carries only
                        // one of the two, because the grid builders set one or the other.
                        if (!TextUtils.isEmpty(selectModel.getLocalPath())) {
                            CheckImgModel model = new CheckImgModel();
                            model.setImgPath(selectModel.getLocalPath());
                            checkImgModels.add(model);
                        } else if (!TextUtils.isEmpty(selectModel.getServicePath())) {
                            CheckImgModel model = new CheckImgModel();
                            model.setServiceImgPath(selectModel.getServicePath());
                            checkImgModels.add(model);
                        }
                    }
                    Intent intent = new Intent(QuitActivity.this, PhotoViewPagerActivity.class);
                    intent.putExtra("images", checkImgModels);
                    intent.putExtra("clickPosition", position);
                    startActivity(intent);
                }
            }
        });
        wagesAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int type) {
                // The grid lists server paths first, then media. For example, with 2 paths and 3
                // media, positions 0 and 1 remove a path, and position 3 removes wagesMedia entry
                // 3 - 2 = 1. The grid is then rebuilt from both lists.
                if (wagesPaths != null && wagesPaths.size() > 0) {
                    if (position <= wagesPaths.size() - 1) {
                        wagesPaths.remove(position);
                    } else {
                        wagesMedia.remove(position - wagesPaths.size());
                    }
                } else {
                    wagesMedia.remove(position);
                }

                refreshPictureGrid(wagesPictures, wagesPaths, wagesMedia, wagesAdapter);
            }
        });

        // Same build as the wages grid, with the quit lists and request code 1006.
        quitPictures.clear();
        if (quitPaths != null && quitPaths.size() > 0) {
            for (String quitPath : quitPaths) {
                PictureSelectModel quitPic = new PictureSelectModel();
                quitPic.setServicePath(NetTools.getImgUrl(quitPath));
                quitPic.setPicType(114);
                quitPictures.add(quitPic);
            }
        }
        PictureSelectModel lastQuitItem = new PictureSelectModel();
        lastQuitItem.setPicType(113);
        quitPictures.add(lastQuitItem);
        quitAdapter = new PictureGridAdapter(QuitActivity.this, quitPictures);
        quitRecycler.setLayoutManager(new GridLayoutManager(QuitActivity.this, 4));
        quitRecycler.setAdapter(quitAdapter);
        quitAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel item) {
                if (item.getPicType() == 113) {
                    openPicker(1006, quitMedia);
                } else if (item.getPicType() == 114) {
                    ArrayList<CheckImgModel> checkImgModels = new ArrayList<>();
                    for (PictureSelectModel selectModel : quitAdapter.getDatas()) {
                        if (!TextUtils.isEmpty(selectModel.getLocalPath())) {
                            CheckImgModel model = new CheckImgModel();
                            model.setImgPath(selectModel.getLocalPath());
                            checkImgModels.add(model);
                        } else if (!TextUtils.isEmpty(selectModel.getServicePath())) {
                            CheckImgModel model = new CheckImgModel();
                            model.setServiceImgPath(selectModel.getServicePath());
                            checkImgModels.add(model);
                        }
                    }
                    Intent intent = new Intent(QuitActivity.this, PhotoViewPagerActivity.class);
                    intent.putExtra("images", checkImgModels);
                    intent.putExtra("clickPosition", position);
                    startActivity(intent);
                }
            }
        });
        quitAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int type) {
                // Same position mapping as the wages grid: positions below quitPaths.size() remove
                // a server path, and the rest remove media at position minus that size.
                if (quitPaths != null && quitPaths.size() > 0) {
                    if (position <= quitPaths.size() - 1) {
                        quitPaths.remove(position);
                    } else {
                        quitMedia.remove(position - quitPaths.size());
                    }
                } else {
                    quitMedia.remove(position);
                }

                refreshPictureGrid(quitPictures, quitPaths, quitMedia, quitAdapter);
            }
        });

        // Same build as the wages grid, with the agreement lists and request code 1007.
        agreementPictures.clear();
        if (agreementPaths != null && agreementPaths.size() > 0) {
            for (String agreementPath : agreementPaths) {
                PictureSelectModel agreementPic = new PictureSelectModel();
                agreementPic.setServicePath(NetTools.getImgUrl(agreementPath));
                agreementPic.setPicType(114);
                agreementPictures.add(agreementPic);
            }
        }
        PictureSelectModel lastAgreementItem = new PictureSelectModel();
        lastAgreementItem.setPicType(113);
        agreementPictures.add(lastAgreementItem);
        agreementAdapter = new PictureGridAdapter(QuitActivity.this, agreementPictures);
        agreementRecycler.setLayoutManager(new GridLayoutManager(QuitActivity.this, 4));
        agreementRecycler.setAdapter(agreementAdapter);
        agreementAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel item) {
                if (item.getPicType() == 113) {
                    openPicker(1007, agreementMedia);
                } else if (item.getPicType() == 114) {
                    ArrayList<CheckImgModel> checkImgModels = new ArrayList<>();
                    for (PictureSelectModel selectModel : agreementAdapter.getDatas()) {
                        if (!TextUtils.isEmpty(selectModel.getLocalPath())) {
                            CheckImgModel model = new CheckImgModel();
                            model.setImgPath(selectModel.getLocalPath());
                            checkImgModels.add(model);
                        } else if (!TextUtils.isEmpty(selectModel.getServicePath())) {
                            CheckImgModel model = new CheckImgModel();
                            model.setServiceImgPath(selectModel.getServicePath());
                            checkImgModels.add(model);
                        }
                    }
                    Intent intent = new Intent(QuitActivity.this, PhotoViewPagerActivity.class);
                    intent.putExtra("images", checkImgModels);
                    intent.putExtra("clickPosition", position);
                    startActivity(intent);
                }
            }
        });
        agreementAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int type) {
                // Same position mapping as the wages grid, applied to agreementPaths and
                // agreementMedia.
                if (agreementPaths != null && agreementPaths.size() > 0) {
                    if (position <= agreementPaths.size() - 1) {
                        agreementPaths.remove(position);
                    } else {
                        agreementMedia.remove(position - agreementPaths.size());
                    }
                } else {
                    agreementMedia.remove(position);
                }

                refreshPictureGrid(agreementPictures, agreementPaths, agreementMedia, agreementAdapter);
            }
        });
    }

    private void initStatusView() {
        footerLayout = findViewById(R.id.footer_layout);
        // The status view covers footerLayout and reports retry taps to this activity's onRetry.
        statusHelper = new StatusView(this, footerLayout, this);
    }

    /**
     * 提交离职申请数据，上传图片完成后再调用
     */
    private void submitQuit() {
        // Builds the body from the shared fields. id goes in only for mode 3, post is the role as
        // text, quitTime is the date as displayed, and remarks is sent only when non-empty.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            if (jumpFrom == 3) {
                object.put("id", applyId);
            }
            object.put("post", UserSession.getRole() + "");
            object.put("employeeId", employeeId);
            object.put("quitReasonId", quitReasonId);
            object.put("quitTime", dateLayout.getEditText());
            if (!TextUtils.isEmpty(remarksInput.getText().toString()))
                object.put("remarks", remarksInput.getText().toString());
            // Each file field is this round's upload reference followed by the kept server paths,
            // joined with commas and with no leading comma. For example, a resume "r1" with paths
            // ["p1","p2"] gives "r1,p1,p2", and no resume with the same paths gives "p1,p2".
            String wagesServices = "";
            if (!TextUtils.isEmpty(wagesResume)) {
                wagesServices = wagesResume;
            }
            if (wagesPaths.size() > 0) {
                for (String name : wagesPaths) {
                    if (TextUtils.isEmpty(wagesServices)) {
                        wagesServices += name;
                    } else {
                        wagesServices += "," + name;
                    }
                }
            }
            object.put("wages", wagesServices);
            String quitServices = "";
            if (!TextUtils.isEmpty(quitResume)) {
                quitServices = quitResume;
            }
            if (quitPaths.size() > 0) {
                for (String name : quitPaths) {
                    if (TextUtils.isEmpty(quitServices)) {
                        quitServices += name;
                    } else {
                        quitServices += "," + name;
                    }
                }
            }
            object.put("quit", quitServices);
            String agreementServices = "";
            if (!TextUtils.isEmpty(agreementResume)) {
                agreementServices = agreementResume;
            }
            if (agreementPaths.size() > 0) {
                for (String name : agreementPaths) {
                    if (TextUtils.isEmpty(agreementServices)) {
                        agreementServices += name;
                    } else {
                        agreementServices += "," + name;
                    }
                }
            }
            // The agreement grid is sent as agreement for mode 0 and as entryAndExit otherwise,
            // the same keys loadReportDetails reads back.
            if (jumpFrom == 0) {
                object.put("agreement", agreementServices);
            } else {
                object.put("entryAndExit", agreementServices);
            }
            //添加支付工资字段
            if (jumpFrom == 1 || jumpFrom == 3) {
                object.put("payStatus", payStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = NetTools.QUIT_APPLY_SET_CMD;
        // Modes 1 and 3 post to the report command; mode 0 posts to the request command.
        if (jumpFrom == 1 || jumpFrom == 3) {
            url = NetTools.QUIT_REPORT_SET_CMD;
        }

        OkHttpUtils.postString()
                .content(object.toString())
                .mediaType((MediaType.parse("application/json;charset=UTF-8")))
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // This dismisses the dialog that onClick showed, on success and failure
                        // alike.
                        LoadingDialogHelper.dismissDialog();
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(response);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                ToastUtils.showToast(QuitActivity.this, "\u6570\u636e\u63d0\u4ea4\u6210\u529f");
                                // Result code 2 is reported to a caller that started this screen
                                // for a result, and the screen closes. A non-200 code keeps the
                                // screen open and shows the server's message.
                                setResult(2);
                                QuitActivity.this.finish();
                            } else {
                                ToastUtils.showToast(QuitActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu", e.getMessage());
                        ToastUtils.showToast(QuitActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                    }
                });
    }

    /**
     * 打开选择弹出框
     *
     * @param requestCode
     * @param select
     */
    private void openPicker(int requestCode, List<LocalMedia> select) {
        // Multi-image gallery with camera, between 1 and 8 images per pick. Compression is on, and
        // the grids and uploads read getCompressPath from each result. select is passed as the
        // already selected set, and onActivityResult stores the returned list in its place.
        themeResId = R.style.picture_default_style;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeResId)
                .maxSelectNum(8)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160) // 长宽 注意项
                .withAspectRatio(aspectX, aspectY)// 裁剪比例 注意项
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false) // 是否开启点击声音 true or false
                .selectionMedia(select) // 是否传入已选图片
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Rebuilds a grid list in place: server paths as type 114 items with full URLs, then local
     * media by compressed path as type 114, then one type 113 add item. The delete listeners
     * depend on this order to map a position back to a path or a media index.
     */
    private void refreshPictureGrid(ArrayList<PictureSelectModel> models,
                                    List<String> serverPath,
                                    List<LocalMedia> localPath,
                                    PictureGridAdapter adapter) {
        models.clear();
        if (serverPath != null && serverPath.size() > 0) {
            for (String path : serverPath) {
                PictureSelectModel picture = new PictureSelectModel();
                picture.setServicePath(NetTools.getImgUrl(path));
                picture.setPicType(114);
                models.add(picture);
            }
        }
        if (localPath != null && localPath.size() > 0) {
            for (LocalMedia localMedia : localPath) {
                PictureSelectModel picture = new PictureSelectModel();
                picture.setLocalPath(localMedia.getCompressPath());
                picture.setPicType(114);
                models.add(picture);
            }
        }

        PictureSelectModel addItem = new PictureSelectModel();
        addItem.setPicType(113);
        models.add(addItem);

        // The adapter passed in is the one built over this same list in setupPictureGrids, so a
        // notify is enough to show the new contents.
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传图片数据
     *
     * @param photoMedia
     * @param upLoadType
     */
    private void uploadImages(List<LocalMedia> photoMedia, final int upLoadType) {
        // Files are keyed by file name, so two media whose compressed files have the same name end
        // up as a single entry and a single upload part.
        Map<String, File> imgPaths = new HashMap<>();
        for (LocalMedia media : photoMedia) {
            File file = new File(media.getCompressPath());
            imgPaths.put(file.getName(), file);
        }

        // All files go out as multipart parts under the form field "file", in one request per
        // grid.
        OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data")
                .files("file", imgPaths)
                .url(NetTools.UPLOOD_IMAGE)
                .build()
                .connTimeOut(1000000L)
                .readTimeOut(1000000L)
                .writeTimeOut(1000000L)
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(UploadImgModel response, int id) {
                        AppLog.debug("fufufu", "\u56fe\u7247\u4e0a\u4f20\u6210\u529f\uff1a" + response);
                        if (response.getCode() == 200) {
                            // upLoadType 0 stores the wages reference, 1 the quit reference, and
                            // any other value the agreement reference.
                            if (upLoadType == 0) {
                                wagesResume = response.getData().getResume();
                            } else if (upLoadType == 1) {
                                quitResume = response.getData().getResume();
                            } else {
                                agreementResume = response.getData().getResume();
                            }
                            // The uploads run independently, so each successful callback rechecks
                            // every grid and submits only when none is still missing. Usually the
                            // last upload to finish triggers submitQuit. Mode 1 skips the
                            // agreement check because that grid is not used there.
                            if (hasUploadedPictures(wagesMedia, wagesResume, wagesPaths)
                                    && hasUploadedPictures(quitMedia, quitResume, quitPaths)) {
                                if (jumpFrom == 1) {
                                    submitQuit();
                                } else if (hasUploadedPictures(agreementMedia, agreementResume, agreementPaths)) {
                                    submitQuit();
                                }
                            }


                        } else {
                            // A rejected upload shows the server message and closes the dialog,
                            // and this callback does not submit. A later successful callback can
                            // still fail the check, because this grid's reference stays empty.
                            ToastUtils.showToast(QuitActivity.this, response.getMessage());
                            LoadingDialogHelper.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "\u56fe\u7247\u4e0a\u4f20\u5f02\u5e38\uff1a" + e.getMessage());
                        // A transport failure closes the dialog without a toast and does not
                        // submit.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
    }

    private boolean hasUploadedPictures(List<LocalMedia> mediaList, String serviceUrl, List<String> serverList) {
        // A grid counts as ready when it has no new media but at least one server path, or when it
        // has new media and a non-empty upload reference. For example: no media with paths ["p1"]
        // is ready; two media with a null reference is not; no media and no paths is not.
        if (mediaList == null || mediaList.size() <= 0) {
            if (serverList.size() > 0) {
                return true;
            }
        } else if (mediaList.size() > 0) {
            if (TextUtils.isEmpty(serviceUrl)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据实际离职时间加载员工薪资
     */
    private void loadSalaryByTime() {
        // Sends employeeId and quitDate as a JSON string. The reply's total is shown in the amount
        // field after MathUtils.round(..., 2), and the dialog is dismissed on every outcome.
        LoadingDialogHelper.showDialog(this);

        JSONObject jsonParams = new JSONObject();
        jsonParams.put("employeeId", employeeId);
        jsonParams.put("timeStr", quitDate);

        OkHttpUtils.postString()
                .content(jsonParams.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.INPUT_QUIT_TIME_CMD)
                .build()
                .execute(new JsonCallback<SalaryListModel>() {
                    @Override
                    public void onResponse(SalaryListModel response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        if (response.getCode() == 200) {
                            moneyLayout.setText(MathUtils.round(response.getData().getAllSalary(), 2) + "");
                            List<SalaryModel> salaryList = response.getData().getList();
                            //离职申请不显示工资列表
                            if (jumpFrom != 0 && salaryList != null && salaryList.size() > 0) {
                                salaryAdapter = new SalaryAdapter(QuitActivity.this, salaryList);
                                salaryRecycler.setAdapter(salaryAdapter);
                                salaryRecycler.setLayoutManager(new LinearLayoutManager(QuitActivity.this));
                            }
                        } else {
                            ToastUtils.showToast(QuitActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu", e.getMessage());
                        ToastUtils.showToast(QuitActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                    }
                });
    }

    private void showReasonPicker() {
        // reasons keeps reasonList's order, so the selected index picks both the displayed text
        // and the id. An empty reason string leaves the previous choice in place.
        final List<String> reasons = new ArrayList<>();
        for (ReasonModel reason : reasonList) {
            reasons.add(reason.getReason());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(QuitActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String reason = reasons.get(options1);
                if (!TextUtils.isEmpty(reason)) {
                    reasonLayout.setText(reason);
                    quitReasonId = reasonList.get(options1).getId();
                }

            }
        }).build();
        pvOptions.setPicker(reasons);
        pvOptions.show();
    }

    /**
     * 显示加载中的界面
     */
    private void showLoading() {
        statusHelper.showLoading();
    }

    /**
     * 加载失败
     */
    private void showLoadFailed() {
        // Switches the status view to its retry state; tapping retry comes back through onRetry.
        statusHelper.showRetry(null, -1);
    }
}
