/*
 * Lets the user report an equipment fault. It loads the project name and the equipment list for
 * the user's role, then collects a date, an equipment choice, a description and gallery images.
 * Submitting runs two chained requests: the images are uploaded as multipart files, and the value
 * returned from that upload goes into the JSON report posted by submitReport. A blocking loading
 * dialog, shown once the user confirms, is dismissed on every upload failure and on every reply to
 * the final post. The pickers and callbacks fill selectedMedia, matterList, selectedMatterIndex,
 * faultTime and faultImage, and the submit path reads them.
 */
package com.ralrobex.activity.business.wuliao;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.picture.PictureAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.model.wuliao.RepairReportInitModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.dialog.ConfirmDialog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.FullyGridLayoutManager;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelectionModel;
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

/**
 * 上报故障
 */
public class ReportRepairActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, StatusView.RetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;
    private RecyclerView pictureRecycler;
    private PictureAdapter pictureAdapter;
    private LinearLayout loadingContainer;
    private StatusView pageStatus;

    /**
     * Passed to the adapter as its selection cap, while the gallery itself is opened with
     * maxSelectNum(8).
     */
    private int maxPictures = 12;
    /**
     * Current image selection shown by the adapter. Each gallery result replaces it as a whole,
     * and both the submit check and uploadImages read it.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Set each time the gallery opens and reused for image preview, so it stays 0 until
     * openPictureSelector has run once.
     */
    private int pictureTheme;
    /**
     * Fed to withAspectRatio in the gallery call, where cropping is disabled.
     */
    private int aspectX = 0;
    private int aspectY = 0;

    private CommonCheckLayout dateLayout;
    private CommonCheckLayout projectLayout;
    private CommonCheckLayout matterLayout;
    private EditText faultDescription;

    /**
     * Fault date as yyyy-MM-dd text. It starts as today, the date picker replaces it, and
     * submitReport sends it as is.
     */
    private String faultTime;

    /**
     * Equipment options from loadRepairInit. It stays null until that request succeeds, and while
     * it is null or empty the equipment picker only shows a toast.
     */
    private List<MatterModel> matterList;
    /**
     * Index into matterList chosen in the picker. The value -1 means nothing has been chosen yet,
     * which the submit check rejects.
     */
    private int selectedMatterIndex = -1;

    /**
     * Value taken from the upload reply's data via getResume and sent as the report's fault field.
     * It is set just before submitReport runs.
     */
    private String faultImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_repair;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).keyboardEnable(true).init();

        initLoadingView();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        this.findViewById(R.id.tv_submit).setOnClickListener(this);
        this.faultDescription = this.findViewById(R.id.et_description);
        this.projectLayout = this.findViewById(R.id.project_layout);
        this.matterLayout = this.findViewById(R.id.matter_layout);
        this.pictureRecycler = this.findViewById(R.id.recycler);
        this.dateLayout = this.findViewById(R.id.date_layout);

        // The default date is today, written in the same pattern the date picker uses to parse it
        // back when it reopens.
        faultTime = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        dateLayout.setText(faultTime);
        dateLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date currently held, parsed from faultTime with the
                // matching pattern. The chosen text then replaces both the field and the displayed
                // value.
                DateUtils.showDatePickerAt(ReportRepairActivity.this, new Date(DateUtils.parseToMillis(faultTime,"yyyy-MM-dd")), new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String dateText) {
                        ReportRepairActivity.this.faultTime = dateText;
                        dateLayout.setText(faultTime);
                    }
                });
            }
        });

        matterLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built only once loadRepairInit has filled matterList with at least
                // one item.
                if (matterList != null && matterList.size() > 0){
                    // Names are listed in matterList order, so the picker's first-column index
                    // maps straight back to matterList in submitReport.
                    List<String> matterNames = new ArrayList<>();

                    for (MatterModel matterModel : matterList){
                        matterNames.add(matterModel.getMatterName());
                    }

                    OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(ReportRepairActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Only the first column is used. For example, picking the third name
                            // stores 2.
                            selectedMatterIndex = options1;
                            String matterName = matterNames.get(options1);

                            if (!TextUtils.isEmpty(matterName)){
                                matterLayout.setText(matterName);
                            }

                        }
                    }).build();

                    pvOptions.setPicker(matterNames);
                    pvOptions.show();
                } else {
                    ToastUtils.showToast(ReportRepairActivity.this, "当前没有可选设备");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order: attachments, then equipment, then description. Only the
        // first failing check is reported, and the confirm dialog appears only when all three
        // pass.
        switch (v.getId()){
            case R.id.tv_submit:
                if (selectedMedia == null || selectedMedia.size() <= 0){
                    ToastUtils.showToast(ReportRepairActivity.this, "请上传附件");
                } else if (selectedMatterIndex == -1){
                    ToastUtils.showToast(ReportRepairActivity.this, "请选择设备名称");
                } else if (TextUtils.isEmpty(faultDescription.getText().toString())){
                    ToastUtils.showToast(ReportRepairActivity.this, "请输入故障问题");
                } else {
                    ConfirmDialog.showDetailDialog(this, "提示", "是否确认提交？", "确认", "取消", new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            // The dialog stays up through both network steps and is dismissed in
                            // their callbacks.
                            LoadingDialogHelper.showDialog(ReportRepairActivity.this);
                            uploadImages();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
        }
    }

    private void showLoadingError(){
        pageStatus.showRetry(null, -1);
    }

    private void showLoading(){
        pageStatus.showLoading();
    }

    private void hideLoading(){
        pageStatus.hide();
    }

    /**
     * Posts to the init URL with the role appended. On code 200 the status view hides and the
     * project name and matter list are filled. Any other code, or a network error, leaves the
     * retry view, whose retry calls this method again.
     */
    private void loadRepairInit(){
        showLoading();

        OkHttpUtils.post()
                .url(NetTools.REPAIR_INIT_CMD + UserSession.getRole())
                .build()
                .execute(new JsonCallback<RepairReportInitModel>() {
                    @Override
                    public void onResponse(RepairReportInitModel response, int id) {
                        if (response.getCode() == 200){
                            hideLoading();

                            projectLayout.setText(response.getData().getProjectName());
                            matterList = response.getData().getMatterList();

                        } else {
                            showLoadingError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(ReportRepairActivity.this, "获取数据失败，请重试");
                        showLoadingError();
                    }
                });
    }

    @Override
    public void onActionClick() {
        // The title-bar action opens the list of earlier reports.
        Intent intent = new Intent(this, ReportRepairListActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // The grid is built only once and needs pictureRecycler, which initView sets. The init
        // request runs on every call.
        if (pictureAdapter == null){
            initPictureGrid();
        }

        loadRepairInit();
    }

    private void initLoadingView(){
        loadingContainer = findViewById(R.id.container);
        pageStatus = new StatusView(this, loadingContainer, this);
    }

    @Override
    public void onRetry() {
        loadRepairInit();
    }

    private void initPictureGrid(){

        // Four columns, matching imageSpanCount(4) in the gallery.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,4,GridLayoutManager.VERTICAL,false);
        pictureRecycler.setLayoutManager(manager);
        // The add tile reopens the gallery with request code 110, the code onActivityResult
        // matches.
        pictureAdapter = new PictureAdapter(this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                openPictureSelector(110,selectedMedia);
            }
        });

        pictureAdapter.setList(selectedMedia);
        pictureAdapter.setSelectMax(maxPictures);
        pictureRecycler.setAdapter(pictureAdapter);
        pictureAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                // The preview is chosen by the tapped item's media type. The image branch previews
                // the whole list starting at the tapped position, using the theme set when the
                // gallery was last opened.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int mediaType = media.getChooseModel();
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(ReportRepairActivity.this)
                                    .themeStyle(pictureTheme)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            PictureSelector.create(ReportRepairActivity.this)
                                    .externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(ReportRepairActivity.this)
                                    .externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the image gallery for multi-select with compression on, so each result carries a
     * compressed file path that onActivityResult logs and uploadImages sends. The current
     * selection is passed in as mediaList, and the result comes back in onActivityResult under
     * requestCode.
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> mediaList) {
        pictureTheme = R.style.picture_default_style;
        PictureSelectionModel model = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(pictureTheme)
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
                .glideOverride(160, 160)
                .withAspectRatio(aspectX, aspectY)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(mediaList)
                .minimumCompressSize(100);
        model.forResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, leaves the selection untouched.
        if (resultCode == RESULT_OK){
            if (requestCode == 110){
                // The field now holds the returned list, so the list is handed to the adapter
                // again before the refresh.
                selectedMedia = PictureSelector.obtainMultipleResult(data);

                for (LocalMedia media : selectedMedia){
                    Log.i("图片-----》", media.getCompressPath());
                    Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
                }

                pictureAdapter.setList(selectedMedia);
                pictureAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the compressed file of every selected image under the form field "file", with each
     * file keyed by its name. On code 200 the reply's value is stored in faultImage and
     * submitReport follows. Any other code shows the server message and ends the loading dialog.
     */
    private void uploadImages(){
        Map<String, File> fileMap = new HashMap<>();

        for (LocalMedia media : selectedMedia) {
            File f = new File(media.getCompressPath());
            fileMap.put(f.getName(), f);
        }

        // Connect, read and write timeouts are each set to 1000*1000 = 1,000,000.
        OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .files("file", fileMap)
                .url(NetTools.UPLOOD_IMAGE)
                .build()
                .connTimeOut(1000*1000)
                .readTimeOut(1000*1000)
                .writeTimeOut(1000*1000)
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(UploadImgModel response, int id) {
                        AppLog.debug("fufufu", "图片上传成功：" + response);

                        if (response.getCode() == 200){
                            faultImage = response.getData().getResume();
                            submitReport();

                        } else {
                            ToastUtils.showToast(ReportRepairActivity.this, response.getMessage());
                            // 停止loadingDialog
                            LoadingDialogHelper.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "图片上传异常：" + e.getMessage());
                        // 停止loadingDialog
                        LoadingDialogHelper.dismissDialog();
                    }
                });
    }

    /**
     * Posts the report as JSON: the role as a string, the id of the matter at selectedMatterIndex,
     * faultTime, the typed description and faultImage. It relies on uploadImages having set
     * faultImage and on the submit checks having required a chosen matter.
     */
    private void submitReport(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("post", ""+UserSession.getRole());
            jsonObject.put("matterId", matterList.get(selectedMatterIndex).getId());
            jsonObject.put("faultTime", faultTime);
            jsonObject.put("faultDescribe", faultDescription.getText().toString());
            jsonObject.put("fault", faultImage);

        } catch (JSONException e) {
            e.printStackTrace();
        }



        OkHttpUtils.postString()
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.REPAIR_SET_CMD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // 停止loadingDialog
                        LoadingDialogHelper.dismissDialog();

                        // The dialog is dismissed before parsing, so it closes even if the reply
                        // cannot be parsed. A parse failure only prints the stack trace.
                        try {
                            org.json.JSONObject result = new org.json.JSONObject(response);

                            // Android's org.json getString coerces the value, so a code of 200
                            // sent as either a number or text matches. Success closes the screen;
                            // otherwise the server message is shown and the form stays open for
                            // another try.
                            if ("200".equals(result.getString("code"))){
                                ToastUtils.showToast(ReportRepairActivity.this, "数据提交成功");
                                finish();
                            } else {
                                ToastUtils.showToast(ReportRepairActivity.this, result.getString("message"));
                            }

                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 停止loadingDialog
                        LoadingDialogHelper.dismissDialog();

                        AppLog.error("fufufu", e.getMessage());
                        ToastUtils.showToast(ReportRepairActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

}
