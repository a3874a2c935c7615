/*
 * Shows one stock-in order, fetched by the id passed in the launching Intent, and lets the user
 * attach photos and submit it when the order's status is "1". initData calls loadDetail, which
 * keeps the response in detail and fills the header fields, the item list and the image grids from
 * it. Submitting runs as a chain: onClick checks that photos were picked and asks for
 * confirmation. uploadPictures then sends the compressed files, stores the returned value in
 * resume and calls submitDetail, which posts a JSON body built from detail, resume and the item
 * quantities. Picked photos come back through onActivityResult under request code 110, and a
 * StatusView covers the page while loading and calls loadDetail again on retry.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.adapter.picture.PictureAdapter;
import com.ralrobex.adapter.inventory.MatterEditAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.wuliao.ConsumeDetailModel;
import com.ralrobex.model.wuliao.MatterModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 入库详情
 */
public class WarehouseInDetailActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {
    private TitleBarLayout titleBar;
    private RecyclerView matterRecycler;
    private RecyclerView mainImageRecycler;
    private RecyclerView receiptImageRecycler;
    private CommonCheckLayout orderNoLayout;
    private CommonCheckLayout projectNameLayout;
    private CommonCheckLayout distributionTimeLayout;
    private LinearLayout loadingContainer;
    private StatusView loadingView;
    /**
     * Rebuilt on each successful load; its mode comes from the order status (0 when editable, 1
     * otherwise).
     */
    private MatterEditAdapter matterAdapter;
    /**
     * Created only in setupPictureGrid, which runs only for status "1". The picker is opened only
     * from this adapter's add button, so the adapter exists whenever onActivityResult uses it.
     */
    private PictureAdapter pictureAdapter;
    private Button submitButton;
    /**
     * Last successful detail response; submitDetail reads the distribution time and the item list
     * from it.
     */
    private ConsumeDetailModel detail;
    /* 内容数据 */
    private List<MatterModel> matterList = new ArrayList<>();
    /**
     * Taken from the Intent extra "id", or 0 when absent. It is appended to the detail URL and
     * sent as "id" on submit.
     */
    private long orderId;
    private TextView mainLabel;
    private TextView receiptLabel;

    /* 配置参数 */
    //最大可选择图片数量
    private int maxSelectNum = 12;
    //主题样式
    private int themeStyle;
    //返回的结果集
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Handed to withAspectRatio in openPictureSelector; nothing here assigns them, so both stay 0.
     */
    private int aspectX = 0;
    private int aspectY = 0;
    /* 图片上传后返回的结果 */
    private String resume;

    /**
     * Only RESULT_OK for request code 110 is handled. The picker's list replaces selectedMedia as
     * a whole, and because openPictureSelector hands the current selection back through
     * selectionMedia, the grid shows exactly the final pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectedMedia) {
                        // Logs the compressed path, which exists because the picker runs with
                        // compress(true); uploadPictures sends these same paths.
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
                    }

                    pictureAdapter.setList(selectedMedia);
                    pictureAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_warehouse_in_detail;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_white).statusBarDarkFont(true).keyboardEnable(true).init();

        initLoadingView();

        orderId = getIntent().getLongExtra("id", 0);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        matterRecycler = findViewById(R.id.rc_inDetail_matterList);
        mainImageRecycler = findViewById(R.id.rc_images_checkMain);
        receiptImageRecycler = findViewById(R.id.rc_images_receipt);
        orderNoLayout = findViewById(R.id.layout_orderNo);
        projectNameLayout = findViewById(R.id.layout_projectName);
        distributionTimeLayout = findViewById(R.id.layout_distributionTime);
        mainLabel = findViewById(R.id.tv_checkMainImages);
        receiptLabel = findViewById(R.id.tv_receipt);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // A null or empty selection stops here with a toast, so an upload is never started
            // without at least one file.
            if (selectedMedia == null || selectedMedia.size() <= 0) {
                ToastUtils.showToast(this, "请上传附件");
                return;
            }

            ConfirmDialog.showDetailDialog(this, "提示", "是否确认提交？", "确认", "取消", new ConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    // The dialog stays up across both requests. It is dismissed by uploadPictures'
                    // callbacks on failure and by submitDetail's callbacks after the second
                    // request.
                    LoadingDialogHelper.showDialog(WarehouseInDetailActivity.this);
                    uploadPictures();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        loadingView.hide();
    }

    /**
     * 加载入库详情
     */
    private void loadDetail() {
        showLoading();

        Map<String, String> map = new HashMap<>();
        // The user's role goes as form field "post", and the order id is appended to the URL path.
        map.put("post", "" + UserSession.getRole());

        OkHttpUtils.post().url(NetTools.INTO_STOCK_DETAILS_CMD + orderId).params(map).build().execute(new JsonCallback<ConsumeDetailModel>() {
            @Override
            public void onResponse(ConsumeDetailModel response, int id) {
                // The loading view is hidden only for code 200; any other code switches it to the
                // retry state.
                if (response.getCode() == 200) {
                    hideLoading();
                    // Kept for submitDetail, which takes the distribution time and items from this
                    // response rather than from the views.
                    detail = response;

                    orderNoLayout.setText(response.getData().getOrderNo());
                    projectNameLayout.setText(response.getData().getProjectName());
                    distributionTimeLayout.setText(response.getData().getDistributionTime());

                    // The same list instance is cleared and refilled; a null or empty sonList
                    // leaves it empty. addAll copies references, so matterList shares its
                    // MatterModel objects with the list that sonList returned.
                    matterList.clear();
                    if (response.getData().getSonList() != null && response.getData().getSonList().size() > 0) {
                        matterList.addAll(response.getData().getSonList());
                    }

                    matterAdapter = new MatterEditAdapter(WarehouseInDetailActivity.this, matterList, "1".equals(response.getData().getStatus()) ? 0 : 1);
                    matterRecycler.setAdapter(matterAdapter);
                    matterRecycler.setLayoutManager(new LinearLayoutManager(WarehouseInDetailActivity.this));

                    //配置主要图片表格
                    String main = response.getData().getMain();
                    List<CheckImgModel> mainList = new ArrayList<>();
                    if (TextUtils.isEmpty(main)) {
                        mainLabel.setVisibility(View.GONE);
                        mainImageRecycler.setVisibility(View.GONE);
                    } else {
                        mainLabel.setVisibility(View.VISIBLE);
                        mainImageRecycler.setVisibility(View.VISIBLE);
                        String[] images = main.split(",");
                        for (String item : images) {
                            CheckImgModel model = new CheckImgModel();
                            model.setServiceImgPath(NetTools.getImgUrl(item));
                            mainList.add(model);
                        }
                    }

                    ImageGridAdapter mainAdapter = new ImageGridAdapter(WarehouseInDetailActivity.this, mainList);
                    mainImageRecycler.setAdapter(mainAdapter);
                    // Four images per row.
                    mainImageRecycler.setLayoutManager(new GridLayoutManager(WarehouseInDetailActivity.this, 4));
                    DividerItemDecoration.Builder mainBuilder = new
                            DividerItemDecoration.Builder(WarehouseInDetailActivity.this);
                    mainBuilder.setHorizontalSpacingResource(R.dimen.space_line_width);
                    mainBuilder.setVerticalSpacingResource(R.dimen.space_line_width);
                    mainBuilder.setColorResource(R.color.color_line);
                    mainBuilder.setIncludeLast(false);
                    DividerItemDecoration mainItemDecoration = mainBuilder.build();
                    mainImageRecycler.addItemDecoration(mainItemDecoration);

                    // Status "1" is the only editable state. The receipt grid then becomes the
                    // photo picker; in any other state the same receiptImageRecycler instead shows
                    // the receipt images already stored on the server.
                    if ("1".equals(response.getData().getStatus())) {
                        // 可编辑，显示提交按钮和附件选择
                        submitButton.setVisibility(View.VISIBLE);
                        setupPictureGrid();
                    } else {
                        // 其它状态，显示结果
                        submitButton.setVisibility(View.GONE);
                        // The receipt string is split and converted the same way as main.
                        String receipt = response.getData().getReceipt();
                        List<CheckImgModel> receiptList = new ArrayList<>();
                        if (TextUtils.isEmpty(receipt)) {
                            receiptLabel.setVisibility(View.GONE);
                            receiptImageRecycler.setVisibility(View.GONE);
                        } else {
                            receiptLabel.setVisibility(View.VISIBLE);
                            receiptImageRecycler.setVisibility(View.VISIBLE);
                            String[] images = receipt.split(",");
                            for (String item : images) {
                                CheckImgModel model = new CheckImgModel();
                                model.setServiceImgPath(NetTools.getImgUrl(item));
                                receiptList.add(model);
                            }
                        }

                        ImageGridAdapter receiptAdapter = new ImageGridAdapter(WarehouseInDetailActivity.this, receiptList);
                        receiptImageRecycler.setAdapter(receiptAdapter);
                        receiptImageRecycler.setLayoutManager(new GridLayoutManager(WarehouseInDetailActivity.this, 4));
                        DividerItemDecoration.Builder receiptBuilder = new
                                DividerItemDecoration.Builder(WarehouseInDetailActivity.this);
                        receiptBuilder.setHorizontalSpacingResource(R.dimen.space_line_width);
                        receiptBuilder.setVerticalSpacingResource(R.dimen.space_line_width);
                        receiptBuilder.setColorResource(R.color.color_line);
                        receiptBuilder.setIncludeLast(false);
                        DividerItemDecoration receiptItemDecoration = receiptBuilder.build();
                        receiptImageRecycler.addItemDecoration(receiptItemDecoration);
                    }
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or parse failures show a toast and leave the retry view up, so the user
                // can reload.
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(WarehouseInDetailActivity.this, "获取数据失败，请重试");
                showLoadError();
            }
        });
    }

    /**
     * 配置接收附件选择表格
     */
    private void setupPictureGrid() {
        // Four columns, matching the read-only grids.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        receiptImageRecycler.setLayoutManager(manager);
        pictureAdapter = new PictureAdapter(this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // The current selection is passed so the picker opens with those photos already
                // checked.
                openPictureSelector(110, selectedMedia);
            }
        });

        // The adapter and the click handler below both index selectedMedia. onActivityResult
        // replaces the field and resets the adapter list together, so positions stay aligned.
        pictureAdapter.setList(selectedMedia);
        pictureAdapter.setSelectMax(maxSelectNum);
        receiptImageRecycler.setAdapter(pictureAdapter);
        pictureAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View v) {
                // Preview depends on the media type: audio and video open external players, and
                // images open the preview from the tapped position. themeStyle has been set by
                // then, because items exist only after openPictureSelector has run.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    switch (media.getChooseModel()) {
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(WarehouseInDetailActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            PictureSelector.create(WarehouseInDetailActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(WarehouseInDetailActivity.this).themeStyle(themeStyle).openExternalPreview(position, selectedMedia);
                            break;
                    }
                }
            }
        });
    }

    private void initLoadingView() {
        loadingContainer = findViewById(R.id.layout_loading);
        // This activity is the retry listener, so a tap on retry lands in onRetry and reloads the
        // detail.
        loadingView = new StatusView(this, loadingContainer, this);
    }

    /**
     * 提交详情
     */
    private void submitDetail() {
        // The body carries the role, the order id, the distribution time from the loaded detail,
        // the uploaded value as "receipt", and a fixed status of 2.
        JSONObject object = new JSONObject();
        try {
            object.put("post", "" + UserSession.getRole());
            object.put("id", orderId);
            object.put("distributionTime", detail.getData().getDistributionTime());
            object.put("receipt", resume);
            object.put("status", 2);

            // Only items with actualNumber above 0 are sent. For example, items with 5, 0 and 2
            // produce two sonList entries; a null or empty item list omits the "sonList" key
            // entirely.
            List<MatterModel> models = detail.getData().getSonList();
            if (models != null && models.size() > 0) {
                JSONArray array = new JSONArray();
                for (MatterModel item : models) {
                    if (item.getActualNumber() > 0) {
                        JSONObject obj = new JSONObject();
                        obj.put("sonId", item.getSonId());
                        obj.put("actualNumber", item.getActualNumber());
                        array.add(obj);
                    }
                }

                object.put("sonList", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as a raw JSON string with an explicit UTF-8 JSON content type instead of as form
        // fields.
        OkHttpUtils.postString().content(object.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.INTO_STOCK_SET_CMD).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The dialog is dismissed before parsing, so a malformed response only prints a
                // stack trace and leaves the page open without a message.
                LoadingDialogHelper.dismissDialog();
                try {
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    // Here the code is read as a string and compared with "200". Success shows a
                    // toast and closes the page; any other code shows the server's message.
                    if ("200".equals(object.getString("code"))) {
                        ToastUtils.showToast(WarehouseInDetailActivity.this, "数据提交成功");
                        finish();
                    } else {
                        ToastUtils.showToast(WarehouseInDetailActivity.this, object.getString("message"));
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.dismissDialog();
                AppLog.error("fufufu", e.getMessage());
                ToastUtils.showToast(WarehouseInDetailActivity.this, "请求失败，请检查网络连接");
            }
        });
    }

    private void showLoadError() {
        loadingView.showRetry(null, -1);
    }

    private void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        loadDetail();
    }

    /**
     * 上传图片
     */
    private void uploadPictures() {
        // Files are keyed by file name, so two picks whose compressed files share a name keep only
        // the last one.
        Map<String, File> params = new HashMap<>();
        for (LocalMedia media : selectedMedia) {
            File file = new File(media.getCompressPath());
            params.put(file.getName(), file);
        }

        // Connect, read and write timeouts are each 1,000,000 ms, roughly 16.7 minutes, so large
        // batches are not cut off.
        OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data").files("file", params).url(NetTools.UPLOOD_IMAGE).build()
                .connTimeOut(1000000L).readTimeOut(1000000L).writeTimeOut(1000000L).execute(new JsonCallback<UploadImgModel>() {
            @Override
            public void onResponse(UploadImgModel response, int id) {
                AppLog.debug("fufufu", "图片上传成功：" + response);
                if (response.getCode() == 200) {
                    // The upload's resume value is what submitDetail later sends as "receipt"; the
                    // submit request starts only after this succeeds.
                    resume = response.getData().getResume();
                    submitDetail();
                } else {
                    ToastUtils.showToast(WarehouseInDetailActivity.this, response.getMessage());
                    LoadingDialogHelper.dismissDialog();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Upload errors are logged and close the dialog without a toast, so the user sees
                // only that the dialog disappears.
                AppLog.debug("fufufu", "图片上传异常：" + e.getMessage());
                LoadingDialogHelper.dismissDialog();
            }
        });
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    /**
     * 打开图片选取
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> selectedMedia) {
        // Stored in the field so the image preview in setupPictureGrid uses the same theme.
        themeStyle = R.style.picture_default_style;
        // Images only, multiple selection of 1 to 8 per pick, camera allowed, compression on,
        // cropping off. forResult routes the pick back to onActivityResult under the given request
        // code.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeStyle)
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
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }
}
