/*
 * Screen for submitting either a new attendance entry or a make-up clock-in request; the
 * "jumpFrom" intent extra, read in initView, picks the mode. initView binds the views and sets the
 * default date. initData then relabels the screen and shows or hides the date and photo areas by
 * mode, and loads the project, group and employee list from an init endpoint with the user role
 * appended. Saving runs checkInput and a confirm dialog. Mode 0 then posts the JSON at once, while
 * mode 1 first uploads the compressed photos and calls submit only after a 200 upload reply. The
 * loading dialog shown on confirm is dismissed by the upload's failure paths or by submit's
 * callbacks.
 */
package com.ralrobex.activity.business.kaoqin;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.picture.PictureAdapter;
import com.ralrobex.adapter.kaoqin.CheckPersonAdapter;
import com.ralrobex.util.CalendarUtils;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.eventbus.DateChange;
import com.ralrobex.model.kaoqin.AttendanceInitModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.dialog.ConfirmDialog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.recycleview.FullyGridLayoutManager;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The title-bar action opens the record list, StatusView's retry reloads the init data, and clicks
 * on btn_save start the save flow.
 */
public class AddKaoQinActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, StatusView.RetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;

    private CommonCheckLayout dateLayout;
    private RecyclerView personRecycler;
    private LinearLayout loadingContainer;
    private StatusView statusLayout;

    // 0：新增考勤 1:补卡申请
    private int mode;
    private CommonCheckLayout projectLayout;
    private CommonCheckLayout groupLayout;
    private TextView personLabel;
    private TextView reasonLabel;
    private EditText reasonEdit;
    private TextView uploadTip;
    private View repairPhotoArea;
    private View photoPanel;
    /**
     * Bound to the same view id as dateLayout in initView, so hiding it in mode 0 hides the date
     * field itself.
     */
    private CommonCheckLayout repairDateLayout;
    /**
     * Date string in yyyy-MM-dd form, shown in the date field and sent as repairTime in mode 1. It
     * holds today in mode 0 and yesterday in mode 1, and stays null when mode 1 opens on the first
     * day of the month.
     */
    private String dateText;
    private CheckPersonAdapter personAdapter;
    /**
     * Passed to the photo adapter through setSelectMax; the gallery in openPictureSelector applies
     * its own limit of 8.
     */
    private int maxPhotoCount = 12; // 图片最大数量
    private RecyclerView photoRecycler; // 照片区域
    private PictureAdapter photoAdapter; // 适配器
    /**
     * Replaced by onActivityResult with the picker's full result and read by the adapter, the
     * preview, checkInput and uploadImages.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>(); // 选中的数据集合
    /**
     * The same list instance is handed to CheckPersonAdapter, so check flags the adapter changes
     * are what submit reads.
     */
    private List<EmployeeDataModel> employees = new ArrayList<>();
    /**
     * Filled from the upload reply just before submit runs, and sent as the "file" field only when
     * non-empty.
     */
    private String uploadedImageUrl;

    /**
     * Sends every selected photo by its compressed path, so it depends on compress(true) in the
     * picker. The map is keyed by file name, so two photos with the same name leave only the last
     * one in the request.
     */
    private void uploadImages() {
        Map<String, File> files = new HashMap<>();
        for (LocalMedia media : selectedMedia) {
            File file = new File(media.getCompressPath());
            files.put(file.getName(), file);
        }
        OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data").files("file", files).url(NetTools.UPLOOD_IMAGE).build().connTimeOut(1000000).readTimeOut(1000000).writeTimeOut(1000000).execute(new JsonCallback<UploadImgModel>() {

            @Override
            public void onResponse(UploadImgModel response, int id) {
                AppLog.debug("fufufu", "图片上传成功：" + response);
                // Only a 200 reply chains into submit, which leaves the loading dialog open until
                // submit's own callback closes it.
                if (response.getCode() == 200) {
                    uploadedImageUrl = response.getData().getResume();
                    submit();
                } else {
                    ToastUtils.showToast(AddKaoQinActivity.this, response.getMessage());
                    LoadingDialogHelper.dismissDialog();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "图片上传异常：" + e.getMessage());
                LoadingDialogHelper.dismissDialog();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_kao_qin;
    }

    @Override
    public void initData() {
        // Depends on mode having already been read from the intent in initView.
        if (mode == 0) {
            dateLayout.setTitle("选择月份");
            titleBar.setTitle("新增考勤");
            personLabel.setText("出勤人员");
            reasonLabel.setText("备注");
            repairDateLayout.setVisibility(View.GONE);
            repairPhotoArea.setVisibility(View.GONE);
            photoRecycler.setVisibility(View.GONE);
            uploadTip.setVisibility(View.GONE);
            photoPanel.setVisibility(View.GONE);
        } else {
            dateLayout.setTitle("补卡日期");
            titleBar.setTitle("补卡申请");
            personLabel.setText("请选择人员");
            reasonLabel.setText("补卡原因*");
            uploadTip.setText("上传补卡照片");

            repairDateLayout.setVisibility(View.VISIBLE);
            repairPhotoArea.setVisibility(View.VISIBLE);
            photoRecycler.setVisibility(View.VISIBLE);
            uploadTip.setVisibility(View.VISIBLE);
            photoPanel.setVisibility(View.VISIBLE);
        }
        // The null check keeps a repeated initData call from building a second photo adapter and
        // dropping its listeners.
        if (mode == 1 && photoAdapter == null) {
            initPhotoPicker();
        }
        loadAttendanceInit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code passed to openPictureSelector from the add button. The current
        // selection goes into the picker, so its result is the full new set and replaces the list
        // instead of being appended.
        if (resultCode == RESULT_OK && requestCode == 110) {
            // 图片选择
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectedMedia) {
                Log.i("图片-----》", media.getCompressPath());
                Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
            }
            // selectedMedia now points to a new list, so the adapter must be given the new
            // reference before refreshing.
            photoAdapter.setList(selectedMedia);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // A make-up date must fall between the 1st of this month and yesterday, which is an
            // empty range on the 1st. For example, on the 15th the range is the 1st to the 14th,
            // but on the 1st yesterday lies in the previous month.
            if (mode != 0 && CalendarUtils.isFirstDayOfMonth()) {
                ToastUtils.showToast(this, "今天为本月的第一天，不能补卡");
                return;
            }
            if (checkInput()) {
                ConfirmDialog.showConfirmDialog(this, "是否确认提交？", "确认", "取消", new ConfirmDialog.Listener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        LoadingDialogHelper.showDialog(AddKaoQinActivity.this);
                        // Mode 0 has no photos, so it posts straight away; mode 1 must upload
                        // first to get the image URL.
                        if (mode == 0) {
                            submit();
                        } else {
                            uploadImages();
                        }
                    }
                });
            }
        }
    }

    /**
     * In mode 0 this always returns true. Mode 1 needs a non-empty reason and at least one photo;
     * the employee selection is not checked in either mode.
     */
    private boolean checkInput() {
        String content = reasonEdit.getText().toString();
        if (mode == 1 && TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "请输入补卡原因");
            return false;
        }
        if (mode == 1 && selectedMedia.size() <= 0) {
            ToastUtils.showToast(this, "请上传补卡照片");
            return false;
        }
        return true;
    }

    private void hideStatus() {
        statusLayout.hide();
    }

    /**
     * Shows the loading state, then picks the init URL by mode and appends the current user role
     * directly to it.
     */
    private void loadAttendanceInit() {
        showLoading();
        String url = NetTools.ATTENDANCE_INIT_CMD;
        if (mode == 1) {
            url = NetTools.ATTENDANCE_REPAIR_INIT_CMD;
        }
        OkHttpUtils.post().url(url + UserSession.getRole()).build().execute(new JsonCallback<AttendanceInitModel>() {

            @Override
            public void onResponse(AttendanceInitModel response, int id) {
                if (response.getCode() == 200) {
                    hideStatus();
                    projectLayout.setText(response.getData().getProjectName());
                    groupLayout.setText(response.getData().getGroupName());
                    employees.clear();
                    // A null or empty list from the server leaves the employees list empty.
                    // Otherwise every employee starts checked, so all of them are submitted unless
                    // unchecked.
                    if (response.getData().getEmpList() != null && response.getData().getEmpList().size() > 0) {
                        employees.addAll(response.getData().getEmpList());
                        for (EmployeeDataModel employee : employees) {
                            employee.setCheck(true);
                        }
                    }
                    // The adapter, a four-column grid and the spacing decoration are set up after
                    // each successful load.
                    personAdapter = new CheckPersonAdapter(AddKaoQinActivity.this, employees);
                    personRecycler.setAdapter(personAdapter);
                    GridLayoutManager manager = new GridLayoutManager(AddKaoQinActivity.this, 4);
                    personRecycler.setLayoutManager(manager);

                    DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(AddKaoQinActivity.this);
                    builder.setHorizontalSpacingResource(R.dimen.decoration_space);
                    builder.setVerticalSpacingResource(R.dimen.decoration_space);
                    builder.setColorResource(R.color.color_divider);
                    builder.setIncludeLast(false);
                    DividerItemDecoration decoration = builder.build();
                    personRecycler.addItemDecoration(decoration);
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(AddKaoQinActivity.this, "获取数据失败，请重试");
                showError();
            }
        });
    }

    /**
     * Set in openPictureSelector and reused as the preview theme when a photo is tapped.
     */
    private int themeId;
    /**
     * Both values are 0 and are passed to withAspectRatio, while cropping itself is turned off in
     * the picker.
     */
    private int aspectX = 0, aspectY = 0;

    /**
     * Builds a four-column photo grid whose add tile opens the gallery with the current selection
     * and whose image tiles open a preview.
     */
    private void initPhotoPicker() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(AddKaoQinActivity.this, 4, 1, false);
        photoRecycler.setLayoutManager(manager);
        photoAdapter = new PictureAdapter(AddKaoQinActivity.this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // 跳转选图页面
                openPictureSelector(110, selectedMedia);
            }
        });
        photoAdapter.setList(selectedMedia);
        photoAdapter.setSelectMax(maxPhotoCount);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View v) {
                // The tapped position indexes selectedMedia directly, because the adapter was
                // given this same list.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    // 1：图片 2：视频 3：音频
                    switch (media.getChooseModel()) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AddKaoQinActivity.this).themeStyle(themeId).openExternalPreview(position, selectedMedia);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AddKaoQinActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(AddKaoQinActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * The status view lives inside container_status and takes this activity as its retry listener,
     * so a retry tap reaches onRetry.
     */
    private void initLoadingView() {
        loadingContainer = findViewById(R.id.container_status);
        statusLayout = new StatusView(this, loadingContainer, this);
    }

    private void showError() {
        statusLayout.showRetry(null, -1);
    }

    private void showLoading() {
        statusLayout.showLoading();
    }

    /**
     * Builds the JSON body by mode: mode 0 sends remarks and empIdList, mode 1 sends repairTime,
     * repairReason, an optional file and empId. In both modes the ids come from checked employees
     * only. A JSONException while building is caught and the request is still sent with whatever
     * fields were set.
     */
    private void submit() {

        String content = reasonEdit.getText().toString();
        JSONObject object = new JSONObject();
        try {
            if (mode == 0) {
                object.put("remarks", content);
                JSONArray array = new JSONArray();
                for (EmployeeDataModel employee : employees) {
                    if (employee.isCheck()) {
                        array.put(employee.getId());
                    }
                }
                object.put("empIdList", array);
            } else {
                object.put("repairTime", dateText);
                object.put("repairReason", content);
                // Left out when the upload returned no URL.
                if (!TextUtils.isEmpty(uploadedImageUrl)) {
                    object.put("file", uploadedImageUrl);
                }
                JSONArray array = new JSONArray();
                for (EmployeeDataModel employee : employees) {
                    if (employee.isCheck()) {
                        array.put(employee.getId());
                    }
                }
                object.put("empId", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = NetTools.ATTENDANCE_SET_CMD;
        if (mode == 1) {
            url = NetTools.ATTENDANCE_REPAIR_SET_CMD;
        }
        // Posts the object as a UTF-8 JSON string to the set endpoint chosen by mode.
        OkHttpUtils.postString().content(object.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8")).url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Closed first, so the dialog goes away even if the reply cannot be parsed.
                LoadingDialogHelper.dismissDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // getString turns a numeric code into text, so both 200 and "200" from the
                    // server match here.
                    if ("200".equals(object.getString("code"))) {
                        ToastUtils.showToast(AddKaoQinActivity.this, "数据提交成功");
                        // setResult(1) in both branches signals the caller to refresh. On a
                        // non-200 code the screen still closes, and the server message is shown
                        // after finish.
                        setResult(1);
                        AddKaoQinActivity.this.finish();
                    } else {
                        setResult(1);
                        AddKaoQinActivity.this.finish();
                        ToastUtils.showToast(AddKaoQinActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike a server-side failure, a network error keeps the screen open so the user
                // can save again.
                LoadingDialogHelper.dismissDialog();
                AppLog.error("fufufu", e.getMessage());
                ToastUtils.showToast(AddKaoQinActivity.this, "请求失败，请检查网络连接");
            }
        });
    }

    @Override
    public void onRetry() {
        loadAttendanceInit();
    }

    @Override
    public void initView() {
        // A missing extra defaults to 0, the new-attendance mode.
        mode = getIntent().getIntExtra("jumpFrom", 0);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.status_bar).statusBarDarkFont(true).keyboardEnable(true).init();
        initLoadingView();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                AddKaoQinActivity.this.onBackPressed();
            }
        });

        dateLayout = findViewById(R.id.second_date_layout);
        if (mode == 0) {
            dateText = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        } else {
            // Uses yesterday because today is outside the allowed make-up range; for example,
            // opening on the 15th preselects the 14th.
            if (!CalendarUtils.isFirstDayOfMonth()) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                dateText = DateUtils.formatDateWithPattern(calendar.getTime(), "yyyy-MM-dd");
            } else {
                ToastUtils.showToast(this, "今天为本月的第一天，不能补卡");
            }
        }
        dateLayout.setText(dateText);
        dateLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on each tap, since on the 1st the maximum date would be earlier
                // than the minimum.
                if (CalendarUtils.isFirstDayOfMonth()) {
                    ToastUtils.showToast(AddKaoQinActivity.this, "今天为本月的第一天，不能补卡");
                    return;
                }
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.DATE, -1);
                Calendar minCalendar = Calendar.getInstance();
                // Adding 0 months leaves the month unchanged, so the minimum becomes the 1st of
                // the current month.
                minCalendar.add(Calendar.MONTH, 0);
                minCalendar.set(Calendar.DAY_OF_MONTH, 1);
                // The picker opens on the date currently in dateText, which is parsed back to
                // millis using the same pattern it was written with.
                DateUtils.showDatePickerInRange(AddKaoQinActivity.this, new Date(DateUtils.parseToMillis(dateText, "yyyy-MM-dd")), minCalendar, maxCalendar, new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String dateString) {
                        dateText = dateString;
                        dateLayout.setText(dateText);
                        // Posts DateChange(true) on the default EventBus so any subscribers learn
                        // the date changed.
                        EventBus.getDefault().post(new DateChange(true));
                    }
                });
            }
        });
        personRecycler = findViewById(R.id.person_recycler);
        photoRecycler = findViewById(R.id.photo_recycler);
        personLabel = findViewById(R.id.person_label);
        reasonLabel = findViewById(R.id.reason_label);
        uploadTip = findViewById(R.id.upload_tip);
        projectLayout = findViewById(R.id.project_layout);
        groupLayout = findViewById(R.id.group_layout);
        findViewById(R.id.btn_save).setOnClickListener(this);
        reasonEdit = findViewById(R.id.reason_edit);
        // Same id as dateLayout, so both fields refer to one view.
        repairDateLayout = findViewById(R.id.second_date_layout);
        repairPhotoArea = findViewById(R.id.rl_photo);
        photoPanel = findViewById(R.id.ll_select_photo);
    }

    @Override
    public void onActionClick() {
        // Opens the list screen and passes on the current mode under the same "jumpFrom" key.
        Intent intent = new Intent(this, KaoQinListActivity.class);
        intent.putExtra("jumpFrom", mode);
        startActivity(intent);
    }

    /**
     * 打开gallery
     *
     * @param requestCode 请求码
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> selectionData) {
        // 进入相册
        themeId = R.style.picture_white_style;
        // Opens an image-only gallery with multi-select, between 1 and 8 picks, a camera button
        // and compression on. The existing selection is passed in so earlier picks stay selected,
        // and the result comes back to onActivityResult under requestCode.
        PictureSelector.create(AddKaoQinActivity.this).openGallery(PictureMimeType.ofImage()).theme(themeId).maxSelectNum(8)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)// 压缩方式
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(aspectX, aspectY)// 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectionData)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }
}
