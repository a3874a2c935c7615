/*
 * Shows one repair record, fetched by the id in the launching Intent, and lets the signed-in role
 * act on it. initData fills both image grids first. loadDetails then posts the role to the details
 * endpoint. On a 200 reply it fills the text items, rebuilds the fault-image grid and decides
 * whether the confirm button shows. A director with record status "1" gets an audit dialog, while
 * a supervisor with repair status "1" and status "2" gets an editable picture grid. That
 * supervisor's confirm uploads the picked images, keeps the returned value in uploadedRepair, then
 * posts it with the id and finishes with result code 2 on success.
 */
package com.ralrobex.activity.business.wuliao;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.adapter.picture.PictureAdapter;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.wuliao.ReportDetailModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.builder.PostFormBuilder;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.dialog.AuditDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener of the confirm button and as the retry listener of the page
 * StatusView, so a retry reruns loadDetails.
 */
public class RepairConfirmActivity extends BaseActivity implements View.OnClickListener, StatusView.RetryListener {

    private TitleBarLayout titleBar;
    private RecyclerView faultImages, repairImages;
    private TextView faultLabel, faultDescribe, repairLabel;
    private Button confirmButton;
    private PictureAdapter mediaAdapter;
    private CommonCheckLayout projectItem, faultTimeItem, matterItem;
    /**
     * Read from the "id" extra in initView and 0 when that extra is absent. It goes into the
     * details URL, the audit dialog and the confirm request.
     */
    private long repairId;
    private LinearLayout statusContainer;
    private StatusView pageStatus;
    /**
     * Handed to the picture adapter as its selection limit in showMediaEditor.
     */
    private int maxSelectNum = 12;
    /**
     * Replaced as a whole by each picker result in onActivityResult. It is shared by the picture
     * adapter, the preview, the upload and the picker's preselection. It starts empty, so confirm
     * asks for images until a pick returns.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * themeStyle stays 0 until openGalleryPicker sets it. The crop ratio fields stay 0 and only
     * feed withAspectRatio.
     */
    private int themeStyle, cropAspectX = 0, cropAspectY = 0;
    /**
     * Taken from the upload reply's data just before submitRepair reads it as the "repair" form
     * field.
     */
    private String uploadedRepair;

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.status_bar).statusBarDarkFont(true).keyboardEnable(true).init();
        // pageStatus must exist before loadDetails calls showLoading, and before any reply calls
        // hideStatus or showErrorState.
        initStatusView();
        repairId = getIntent().getLongExtra("id", 0);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                // Back in the title bar behaves like the system back key.
                onBackPressed();
            }
        });
        faultImages = findViewById(R.id.rv_fault_images);
        repairImages = findViewById(R.id.rv_repair_images);
        faultLabel = findViewById(R.id.tv_fault_images_label);
        faultDescribe = findViewById(R.id.tv_fault_describe);
        repairLabel = findViewById(R.id.tv_repair_image_label);
        confirmButton = findViewById(R.id.btn_confirm);
        projectItem = findViewById(R.id.ccl_item_project);
        faultTimeItem = findViewById(R.id.ccl_item_fault_time);
        matterItem = findViewById(R.id.ccl_item_matter);
        // Only the confirm button is registered here, but onClick still checks the view id.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_confirm;
    }

    @Override
    public void initData() {
        // The list holds the same model object twice, so both grids start with two cells showing
        // one fixed image. A successful loadDetails reply swaps in new adapters for both grids.
        List<CheckImgModel> mList = new ArrayList<>();
        CheckImgModel checkImgModel = new CheckImgModel();
        checkImgModel.setServiceImgPath("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602649164910&di=c83b038d8a109a81340104bff85cea00&imgtype=0&src=http%3A%2F%2Fwww.13k.co%2Fdown368%2Fallimg%2F161124%2F1331555940-0.jpg");
        mList.add(checkImgModel);
        mList.add(checkImgModel);
        //初始化适配器
        ImageGridAdapter mFaultImagesAdapter = new ImageGridAdapter(this, mList);
        faultImages.setAdapter(mFaultImagesAdapter);
        faultImages.setLayoutManager(new GridLayoutManager(this, 4));
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(this);
        builder.setHorizontalSpacingResource(R.dimen.decoration_space);
        builder.setVerticalSpacingResource(R.dimen.decoration_space);
        builder.setColorResource(R.color.color_divider);
        builder.setIncludeLast(false);
        DividerItemDecoration mFaultDecoration = builder.build();
        faultImages.addItemDecoration(mFaultDecoration);

        // The same list instance is given to a second adapter for the repair grid, with a
        // decoration built from the same settings.
        mFaultImagesAdapter = new ImageGridAdapter(this, mList);
        repairImages.setAdapter(mFaultImagesAdapter);
        repairImages.setLayoutManager(new GridLayoutManager(this, 4));
        builder = new DividerItemDecoration.Builder(this);
        builder.setHorizontalSpacingResource(R.dimen.decoration_space);
        builder.setVerticalSpacingResource(R.dimen.decoration_space);
        builder.setColorResource(R.color.color_divider);
        builder.setIncludeLast(false);
        mFaultDecoration = builder.build();
        repairImages.addItemDecoration(mFaultDecoration);
        // The request is asynchronous, so the grid content set above stays on screen until its
        // reply arrives, and it stays for good if the request fails.
        loadDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110：图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == 110) {
            // The result replaces the old list rather than being appended to it. The picker was
            // opened with the previous list preselected, so its result already holds any images
            // the user kept.
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectedMedia) {
                Log.i("图片-----》", media.getCompressPath());
                Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
            }
            // The adapter must be handed the new list object, because the field no longer refers
            // to the list the adapter held.
            mediaAdapter.setList(selectedMedia);
            mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // Any other role does nothing on click. loadDetails shows the button only to these two
            // roles.
            if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                // The command is the examine endpoint with the numeric role appended as text. The
                // dialog also receives repairId.
                AuditDialog.showConfirmAudit(this, "审核", "请选择审核意见", "通过", "拒绝", NetTools.REPAIR_EXAMINE_CMD + UserSession.getRole(), repairId);
            } else if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                // A null or empty selection stops here with a toast, so uploadImages never runs
                // without files.
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    uploadImages();
                } else {
                    ToastUtils.showToast(this, "请上传维修图片");
                }
            }
        }
    }

    /**
     * 隐藏加载状态
     */
    private void hideStatus() {
        pageStatus.hide();

    }

    /**
     * 获取详情数据
     */
    private void loadDetails() {
        // Loading shows until the reply arrives. Only a 200 code hides it, and any other code or a
        // network error switches to the retry view.
        showLoading();
        Map<String, String> params = new HashMap<>();
        // The role travels as the form field "post", while the id is appended to the URL path.
        params.put("post", UserSession.getRole() + "");
        PostFormBuilder builder = OkHttpUtils.post().url(NetTools.REPAIR_DETAILS_CMD + repairId);
        builder.params(params).build().execute(new JsonCallback<ReportDetailModel>() {
            @Override
            public void onResponse(ReportDetailModel response, int id) {
                if (response.getCode() == 200) {
                    hideStatus();
                    // The button shows in two cases only: a director while status is "1", or a
                    // supervisor while repairStatus is "1" and status is "2". For example, a
                    // supervisor whose status is "1" sees no button.
                    if (("1".equals(response.getData().getStatus()) && UserSession.getRole() == UserSession.ROLE_DIRECTOR) || ("1".equals(response.getData().getRepairStatus()) && "2".equals(response.getData().getStatus()) && UserSession.getRole() == UserSession.ROLE_SUPERVISOR)) {
                        confirmButton.setVisibility(View.VISIBLE);
                    } else {
                        confirmButton.setVisibility(View.GONE);
                    }
                    // A null or empty description shows as "无".
                    faultDescribe.setText(TextUtils.isEmpty(response.getData().getFaultDescribe()) ? "无" : response.getData().getFaultDescribe());
                    projectItem.setText(response.getData().getProjectName());
                    faultTimeItem.setText(response.getData().getFaultTime());
                    matterItem.setText(response.getData().getMatterName());

                    // fault is a comma-separated list of image paths. An empty value hides the
                    // label and the grid. A value of "a.jpg,b.jpg" yields two cells, each using
                    // the URL that NetTools.getImgUrl builds from its path.
                    String fault = response.getData().getFault();
                    List<CheckImgModel> mList = new ArrayList<>();
                    if (TextUtils.isEmpty(fault)) {
                        faultLabel.setVisibility(View.GONE);
                        faultImages.setVisibility(View.GONE);
                    } else {
                        faultLabel.setVisibility(View.VISIBLE);
                        faultImages.setVisibility(View.VISIBLE);
                        String[] imgPaths = fault.split(",");

                        CheckImgModel checkImgModel = null;
                        for (String imgPath : imgPaths) {
                            checkImgModel = new CheckImgModel();
                            checkImgModel.setServiceImgPath(NetTools.getImgUrl(imgPath));
                            mList.add(checkImgModel);
                        }
                    }
                    // The adapter is replaced even when mList is empty, so the cells set in
                    // initData never remain after a successful reply.
                    ImageGridAdapter mFaultImagesAdapter = new ImageGridAdapter(RepairConfirmActivity.this, mList);
                    faultImages.setAdapter(mFaultImagesAdapter);
                    faultImages.setLayoutManager(new GridLayoutManager(RepairConfirmActivity.this, 4));
                    DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(RepairConfirmActivity.this);
                    builder.setHorizontalSpacingResource(R.dimen.decoration_space);
                    builder.setVerticalSpacingResource(R.dimen.decoration_space);
                    builder.setColorResource(R.color.color_divider);
                    builder.setIncludeLast(false);
                    DividerItemDecoration mFaultDecoration = builder.build();
                    faultImages.addItemDecoration(mFaultDecoration);

                    // This is the same supervisor condition that shows the button. Only then does
                    // the repair grid become the editable picker, which is what gives the confirm
                    // path a selection to upload.
                    if ("1".equals(response.getData().getRepairStatus()) && "2".equals(response.getData().getStatus()) && UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                        showMediaEditor();
                    } else {
                        List<CheckImgModel> placeholderList = new ArrayList<>();
                        CheckImgModel checkImgModel = new CheckImgModel();
                        checkImgModel.setServiceImgPath("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602649164910&di=c83b038d8a109a81340104bff85cea00&imgtype=0&src=http%3A%2F%2Fwww.13k.co%2Fdown368%2Fallimg%2F161124%2F1331555940-0.jpg");
                        placeholderList.add(checkImgModel);
                        placeholderList.add(checkImgModel);

                        // Otherwise the grid shows the stored repair images, parsed from the
                        // comma-separated repair field the same way as fault above.
                        String repair = response.getData().getRepair();
                        List<CheckImgModel> repairList = new ArrayList<>();
                        if (TextUtils.isEmpty(repair)) {
                            repairLabel.setVisibility(View.GONE);
                            repairImages.setVisibility(View.GONE);
                        } else {
                            repairLabel.setVisibility(View.VISIBLE);
                            repairImages.setVisibility(View.VISIBLE);
                            String[] imgPaths = repair.split(",");
                            CheckImgModel repairImgModel = null;
                            for (String imgPath : imgPaths) {
                                repairImgModel = new CheckImgModel();
                                repairImgModel.setServiceImgPath(NetTools.getImgUrl(imgPath));
                                repairList.add(repairImgModel);
                            }
                        }

                        // The adapter is replaced even when repairList is empty, though the grid
                        // itself is hidden in that case.
                        ImageGridAdapter repairImagesAdapter = new ImageGridAdapter(RepairConfirmActivity.this, repairList);
                        repairImages.setAdapter(repairImagesAdapter);
                        repairImages.setLayoutManager(new GridLayoutManager(RepairConfirmActivity.this, 4));
                        DividerItemDecoration.Builder repairBuilder = new DividerItemDecoration.Builder(RepairConfirmActivity.this);
                        repairBuilder.setHorizontalSpacingResource(R.dimen.decoration_space);
                        repairBuilder.setVerticalSpacingResource(R.dimen.decoration_space);
                        repairBuilder.setColorResource(R.color.color_divider);
                        repairBuilder.setIncludeLast(false);
                        DividerItemDecoration repairDecoration = repairBuilder.build();
                        repairImages.addItemDecoration(repairDecoration);
                    }
                } else {
                    showErrorState();
                }
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or parse failure shows a toast and the retry view, whose action reruns
                // loadDetails through onRetry.
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(RepairConfirmActivity.this, "获取数据失败，请重试");
                showErrorState();
            }
        });
    }

    private void showMediaEditor() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false);
        // A vertical four-column FullyGridLayoutManager replaces the GridLayoutManager set in
        // initData.
        repairImages.setLayoutManager(manager);
        // The add cell opens the gallery with request code 110 and the current selection, the code
        // that onActivityResult matches.
        mediaAdapter = new PictureAdapter(this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                openGalleryPicker(110, selectedMedia);
            }
        });
        mediaAdapter.setList(selectedMedia);
        mediaAdapter.setSelectMax(maxSelectNum);
        repairImages.setAdapter(mediaAdapter);
        mediaAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View v) {
                // The size check covers the empty list. position is taken as a valid index into
                // selectedMedia, the same list the adapter was given.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int chooseModel = media.getChooseModel();
                    // Any other media type falls through and opens no preview.
                    switch (chooseModel) {
                        case PictureConfig.TYPE_IMAGE:// 图片预览，theme与启动选择器时一致
                            PictureSelector.create(RepairConfirmActivity.this).themeStyle(themeStyle).openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:// 视频预览
                            PictureSelector.create(RepairConfirmActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:// 音频预览
                            PictureSelector.create(RepairConfirmActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    private void initStatusView() {
        statusContainer = findViewById(R.id.mainStatusContainer);
        // This activity is passed as the retry listener, so the retry view's action calls onRetry.
        pageStatus = new StatusView(this, statusContainer, this);
    }

    /**
     * Last step of the supervisor confirm. It runs only from a 200 upload reply, after
     * uploadedRepair has been set.
     */
    private void submitRepair() {
        Map<String, String> params = new HashMap<>();
        params.put("id", repairId + "");
        params.put("repair", uploadedRepair);
        OkHttpUtils.post().params(params)
                .url(NetTools.REPAIR_CONFIRM_CMD + UserSession.getRole())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString coerces a numeric code, so both 200 and "200" in the JSON
                            // pass. A missing "code" or "message" key throws JSONException, which
                            // is only printed, and the dialog was already dismissed before
                            // parsing.
                            if ("200".equals(jsonObject.getString("code"))) {
                                ToastUtils.showToast(RepairConfirmActivity.this, "数据提交成功");
                                // Result code 2 tells the launching screen that the submission
                                // succeeded before this screen closes.
                                setResult(2);
                                finish();
                            } else {
                                ToastUtils.showToast(RepairConfirmActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The loading dialog is dismissed on every ending of this request, errors
                        // included.
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu", e.getMessage());
                        ToastUtils.showToast(RepairConfirmActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

    private void showErrorState() {
        pageStatus.showRetry(null, -1);
    }

    private void showLoading() {
        pageStatus.showLoading();
    }

    /**
     * First step of the supervisor confirm, called from onClick only with a non-empty selection.
     */
    private void uploadImages() {
        Map<String, File> files = new HashMap<>();
        for (LocalMedia localMedia : selectedMedia) {
            File file = new File(localMedia.getCompressPath());
            // Files are keyed by name, so two selections with the same name keep only the last
            // one. For example, /a/x.jpg and /b/x.jpg become a single entry.
            files.put(file.getName(), file);
        }
        OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data")
                .files("file", files)//"file"是服务器端用来接收文件的key
                .url(NetTools.UPLOOD_IMAGE)
                .build()
                .connTimeOut(1000000)
                .readTimeOut(1000000)
                .writeTimeOut(1000000)
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(UploadImgModel response, int id) {
                        AppLog.debug("fufufu", "图片上传成功：" + response);
                        if (response.getCode() == 200) {
                            // The chain continues without closing the loading dialog here.
                            // submitRepair's callbacks dismiss it instead.
                            uploadedRepair = response.getData().getResume();
                            submitRepair();
                        } else {
                            ToastUtils.showToast(RepairConfirmActivity.this, response.getMessage());
                            LoadingDialogHelper.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "图片上传异常：" + e.getMessage());
                        // A failed upload only logs and closes the dialog, with no toast.
                        // selectedMedia is kept, so confirm can be tapped again.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
    }

    @Override
    public void onRetry() {
        // Called by the status view's retry action. It rebuilds the page from a fresh details
        // request.
        loadDetails();
    }

    /**
     * requestCode comes back to onActivityResult, which checks it. The current
     * selection is passed back in so the picker opens with those images already ticked. Cropping
     * is off, so the aspect-ratio and crop-frame options have no effect.
     */
    private void openGalleryPicker(int requestCode, List<LocalMedia> selectMedia) {
        // Stored in the field so the preview in showMediaEditor opens with the same theme. It is 0
        // before the first pick, but preview needs a non-empty selection, which only a pick
        // provides.
        themeStyle = R.style.picture_white_style;
        // Only images are listed, so of the preview cases only the image one is expected.
        // Compression is on, and this class reads each item's getCompressPath for logging and
        // upload.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(themeStyle)
                .maxSelectNum(8)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(cropAspectX, cropAspectY)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)
                .selectionMedia(selectMedia)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }
}
