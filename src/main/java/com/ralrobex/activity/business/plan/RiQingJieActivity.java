/*
 * Lets a user fill in one of three cleaning reports, picked by the "type" extra: it loads the
 * report's work items and project details, lets the user tick items and pick images, then submits
 * them. Submission is two chained requests. uploadImages posts the compressed images as multipart,
 * and only when that reply has code "200" does submitReport post the item states together with the
 * returned data as "pic". reportType picks the load and submit endpoints, the title and the upload
 * hint. addModel and itemList both come from the same load response, and submitReport reads them.
 */
package com.ralrobex.activity.business.plan;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.picture.PictureAdapter;
import com.ralrobex.adapter.plan.YesListAltAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.model.qingjie.CleanAddDataModel;
import com.ralrobex.model.qingjie.CleanAddModel;
import com.ralrobex.model.qingjie.YesListModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 日常工作汇报填写
 */

public class RiQingJieActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;
    private RecyclerView rvList,rvImage;
    private YesListAltAdapter itemAdapter; //适配器类型
    private PictureAdapter pictureAdapter; //适配器类型
    private CommonCheckLayout proName,industry, group; //工作内容选择器

    private LinearLayout rlStateContainer;
    private StatusView mStateView; //页面状态

    /**
     * Passed to the adapter as its selection limit; openGallery sets its own limit of 8 per
     * gallery session.
     */
    private int maxSelectImage = 12; //最大选择图片数量
    /**
     * The images to upload. It is replaced wholesale by each gallery result, is handed to the
     * picker so earlier picks show as preselected, and is read by position in the preview handler.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Filled only by a successful load and shown in rvList. It holds the same YesListModel objects
     * as addModel's list, so state set on the items shown is what submitReport reads.
     */
    private List<YesListModel> itemList = new ArrayList<>();
    private CleanAddModel addModel;
    /**
     * 0, 1 or 2, read from the "type" intent extra (default 0). Any other value keeps the type-0
     * endpoints and leaves the title and hint unset.
     */
    private int reportType; //汇报类型：日清洁，日保洁，月清洁
    /**
     * Set in openGallery. Image preview is only reachable once selectList has content, which comes
     * from a gallery result, so it is set by then.
     */
    private int themeId; //系统相册样式
    private TextView tvUploadHint;
    /**
     * Both zero and passed to withAspectRatio. Cropping is disabled in openGallery, so they do not
     * shape the result.
     */
    private int aspectRatioX = 0, aspectRatioY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_report;
    }

    @Override
    public void initView() {
        //设置沉浸式状态栏
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_white)//设置状态栏颜色
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // Must run before loadReportData, which initData calls, because showLoading and
        // showLoadError use mStateView.
        initStateView();
        // Read here so that both the title bar action and initData see the same type.
        reportType = getIntent().getIntExtra("type", 0);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() { //返回
                onBackPressed();
            }

        });
        titleBar.setTitleBarActionListener(new TitleBarLayout.TitleBarActionListener() {
            @Override
            public void onActionClick() { //进入历史汇报记录
                // Passes on the current report type so that the history list shows records of the
                // same kind.
                Intent intent = new Intent(RiQingJieActivity.this,RiQingJieListActivity.class);
                intent.putExtra("type",reportType); //带上当前汇报类型
                startActivity(intent);
            }
        });
        rvList = findViewById(R.id.rvList);
        rvImage = findViewById(R.id.rv_image);

        proName = findViewById(R.id.cl_proName); //项目名称
        industry = findViewById(R.id.cl_industry); //行业类型
        group = findViewById(R.id.cl_group);   //工作内容
        findViewById(R.id.tv_submit).setOnClickListener(this);  //日清洁汇报提交
        tvUploadHint = findViewById(R.id.tv_upload_hint);   //图片标签提示文字
    }

    @Override
    public void initData() {
        if (reportType == 0){
            titleBar.setTitle("日清洁汇报");
            tvUploadHint.setText("上传日清洁工作记录表");
        }else if(reportType == 1){
            titleBar.setTitle("日保洁汇报");
            tvUploadHint.setText("上传日保洁工作记录表");
        }else if(reportType == 2){
            titleBar.setTitle("月清洁汇报");
            tvUploadHint.setText("上传月清洁工作记录表");
        }
        // Its result fills itemList asynchronously. Until it succeeds the submit button only shows
        // the no-content toast.
        loadReportData();

        // Guards against creating a second adapter if initData runs again, which would drop the
        // grid's listeners.
        if (pictureAdapter == null){
            initPictureGrid();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 110 is the request code that initPictureGrid passes to openGallery, so only
                // gallery results reach this branch.
                case 110:
                    //图片调用系统相册
                    {
                        // The result replaces selectList with a new list. The adapter keeps the
                        // old list until setList is called again, so setList must come before
                        // notifyDataSetChanged or the grid shows the stale selection.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia media : selectList) {
                            // getCompressPath is read here and again in uploadImages, so every
                            // image must come back compressed; compress(true) in openGallery is
                            // what provides it.
                            Log.i("图片-----》", media.getCompressPath());
                            Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(),2));
                        }
                        pictureAdapter.setList(selectList);
                        pictureAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: //日清洁汇报提交
                // Submission needs at least one loaded work item and one selected image. With an
                // empty list, nothing is sent and only a toast is shown.
                if (itemList != null && itemList.size() > 0){
                    if (selectList.size() > 0){
                        //点击提交后的逻辑处理
                        ConfirmDialog.showConfirmDialog(this, "是否确认提交数据？", "确认", "取消", new ConfirmDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                // Starts the chain: the upload's reply decides whether
                                // submitReport runs.
                                uploadImages();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }else {
                        ToastUtils.showToast(this,"请上传工作记录表");
                    }
                }else {
                    ToastUtils.showToast(this,"没有工作内容无法汇报");
                }
                break;
        }
    }

    @Override
    public void onRetry() {
        // Called by StatusView's retry button after showLoadError. It repeats the whole load,
        // including resetting itemList and the adapter.
        loadReportData();
    }

    private void hideStateView() {
        mStateView.hide();
    }

    /**
     * @Description: 加载数据 并用勾选布局展示
     */
    private void loadReportData() {
        showLoading();
        // The type-0 endpoint is the default, so an unknown reportType still loads the daily-clean
        // list.
        String URL = NetTools.REPORT_CLEAN_ADD_CMD;
        if (reportType == 0){
            URL = NetTools.REPORT_CLEAN_ADD_CMD; //日清洁填写列表
        }else if(reportType == 1){
            URL = NetTools.REPORT_CLEAN2_ADD_CMD; //日保洁填写列表
        }else if(reportType == 2){
            URL = NetTools.REPORT_CLEAN3_ADD_CMD; //月清洁填写列表
        }
        OkHttpUtils.post().url(URL).build().execute(new JsonCallback<CleanAddDataModel>() {

            @Override
            public void onError(Call call, Exception e,int id) {
                AppLog.debug("fufufu","访问错误："+e.getMessage());
                ToastUtils.showToast(RiQingJieActivity.this,"获取数据失败，请重试");
                showLoadError();
            }

            @Override
            public void onResponse(CleanAddDataModel model,int id) {
                // Only code 200 fills the page. Any other code shows the retry view and leaves any
                // earlier items in place.
                if (model.getCode() == 200){
                    hideStateView();
                    addModel = model.getData();
                    proName.setText(addModel.getProName());
                    industry.setText(addModel.getIndustryName());
                    group.setText(addModel.getGroupName());
                    // Clears before adding so that a retry after a success does not show duplicate
                    // items.
                    itemList.clear();
                    itemList.addAll(model.getData().getListForAddByGroup());
                    // A new adapter and layout manager are built on every successful load rather
                    // than just refreshed.
                    itemAdapter = new YesListAltAdapter(RiQingJieActivity.this, itemList);
                    rvList.setAdapter(itemAdapter);
                    rvList.setLayoutManager(new LinearLayoutManager(RiQingJieActivity.this));
                }else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * @Description: 初始化图片选择的网格布局
     */
    private void initPictureGrid() {
        // Four columns, matching imageSpanCount in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvImage.setLayoutManager(manager);
        pictureAdapter = new PictureAdapter(this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // 进入相册
                openGallery(110, selectList);
            }
        });
        // Shares the selectList reference. onActivityResult reassigns the field, so it has to call
        // setList again.
        pictureAdapter.setList(selectList);
        pictureAdapter.setSelectMax(maxSelectImage);
        rvImage.setAdapter(pictureAdapter);
        pictureAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View v) {
                // The position comes from the adapter, which shows selectList. This check skips a
                // tap when nothing is selected.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String path = media.getPath();
                    // Only images can be picked here (ofImage), so in practice the image-preview
                    // case is the one taken.
                    int mediaType = media.getChooseModel();
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(RiQingJieActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(RiQingJieActivity.this).externalPictureVideo(path);
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(RiQingJieActivity.this).externalPictureAudio(path);
                            break;
                    }
                }
            }
        });
    }

    /**
     * @Description: 初始化数据加载视图
     */
    private void initStateView() {
        rlStateContainer = findViewById(R.id.rl_state_container);
        mStateView = new StatusView(this, rlStateContainer, this);
    }

    /**
     * @Description: 显示数据加载错误页
     */
    private void showLoadError() {
        // Shows StatusView's retry page, whose button calls onRetry.
        mStateView.showRetry(null, -1);
    }

    /**
     * @Description: 显示数据加载页
     */
    private void showLoading() {
        mStateView.showLoading();
    }

    /**
     * @Description: 上传图片
     */
    private void uploadImages() {
        // The dialog stays up across both requests. It is closed on every failure path here, or by
        // submitReport's callbacks once the upload succeeds.
        LoadingDialogHelper.showDialog(this);
        Map<String, File> files = new HashMap<>();
        for (LocalMedia media : selectList){
            File file = new File(media.getCompressPath());
            // Keyed by file name, so two selected images whose compressed files have the same name
            // end up as one entry.
            files.put(file.getName(),file);
        }
        OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .files("file", files)
                .url(NetTools.UPLOOD_IMAGE)
                .build()
                .connTimeOut(1000000L).readTimeOut(1000000L).writeTimeOut(1000000L)
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
                AppLog.debug("fufufu","图片上传异常："+e.getMessage());
                // Upload failures only close the dialog. No toast is shown, and the user can tap
                // submit again.
                LoadingDialogHelper.dismissDialog();
            }

            @Override
            public void onResponse(String response,int id) {
                AppLog.debug("fufufu","图片上传成功："+response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getString turns a numeric code into text, so a reply of 200 and one of "200"
                    // both pass.
                    if ("200".equals(json.getString("code"))) {
                        // The upload's "data" string is passed through unchanged and becomes the
                        // "pic" field of the report.
                        submitReport(json.getString("data"));
                    } else {
                        ToastUtils.showToast(RiQingJieActivity.this, json.getString("message"));
                        LoadingDialogHelper.dismissDialog();
                    }
                } catch (JSONException e) {
                    LoadingDialogHelper.dismissDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reopening with imgList preselects the current images. The result list then replaces
     * selectList in onActivityResult rather than being added to it.
     */
    private void openGallery(int requestCode, List<LocalMedia> imgList) {
        //去相册
        themeId = R.style.picture_WeChat_style;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) //只选图片
                .theme(themeId)//主题样式设置
                .maxSelectNum(8)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高 int
                .withAspectRatio(aspectRatioX, aspectRatioY)// 裁剪比例 int
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .selectionMedia(imgList)// 传入已选图片
                .forResult(requestCode);//结果回调onActivityResult code
    }

    /**
     * @Description: 提交汇报数据
     */
    private void submitReport(String path) {
        // Builds {"pic": uploadData, "list": [{"ppId", "isFinish", "remark"}, …]} with one entry
        // per child item. addModel is set here, because submit needs a loaded item list.
        JSONObject params = new JSONObject();
        try {
            params.put("pic",path); //图片上传接口返回的数据
            JSONArray jsonArray = new JSONArray();
            for (YesListModel item : addModel.getListForAddByGroup()){
                // Only children are sent. A top-level item with no children adds nothing to
                // "list".
                if (item.getChild() != null && item.getChild().size() > 0){
                    for (YesListModel childItem : item.getChild()){
                        AppLog.debug("fufufu","------------"+childItem.getTitle());
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("ppId",childItem.getId());
                        // Example: a ticked child is sent as "1", an unticked one as "0".
                        itemObj.put("isFinish",childItem.isCheck()?"1":"0");
                        // A reason is kept only for an unticked child. A ticked child with a
                        // reason "late" is sent with remark "", and an unticked one with no reason
                        // is sent with "".
                        itemObj.put("remark",(!TextUtils.isEmpty(childItem.getReason()) && !childItem.isCheck())?childItem.getReason():"");
                        jsonArray.put(itemObj);
                    }
                }
            }
            params.put("list",jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }


        // The submit endpoint is chosen the same way as the load endpoint, so a report goes back
        // to the list it was loaded from.
        String URL = NetTools.REPORT_CLEAN_ADD_ITEM_CMD;
        if (reportType == 0){
            URL = NetTools.REPORT_CLEAN_ADD_ITEM_CMD; //日清洁汇报提交
        }else if(reportType == 1){
            URL = NetTools.REPORT_CLEAN2_ADD_ITEM_CMD; //日保洁汇报提交
        }else if(reportType == 2){
            URL = NetTools.REPORT_CLEAN3_ADD_ITEM_CMD; //月清洁汇报提交
        }
        OkHttpUtils.postString()
                .content(params.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(URL)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
                LoadingDialogHelper.dismissDialog();
                AppLog.error("0000",e.getMessage());
                ToastUtils.showToast(RiQingJieActivity.this,"请求失败，请检查网络连接");
            }

            @Override
            public void onResponse(String response,int id) {
                // Closed first, so the dialog is dismissed even when the reply cannot be parsed.
                LoadingDialogHelper.dismissDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    if ("200".equals(json.getString("code"))) {
                        ToastUtils.showToast(RiQingJieActivity.this,json.getString("message"));
                        // Success closes the screen after showing the server's message. Other
                        // codes keep the user on the page so they can resubmit.
                        finish();
                    }else {
                        ToastUtils.showToast(RiQingJieActivity.this,json.getString("message"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
