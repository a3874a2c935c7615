/*
 * Shows one training record, loaded by the id passed in the intent, and lets the user attach
 * pictures and submit a result report. Pictures come from two lists: serviceImgUrls, the paths
 * from the detail response, and selectedMedia, local images from the picture selector. After a
 * detail load, a selection or a deletion, pictureModels is rebuilt as server tiles, then local
 * tiles, then one trailing add tile, and the grid is refreshed. Submitting first uploads any local
 * images in one multipart request and keeps the returned string in resume, then posts a JSON
 * report whose mainImgUrl joins resume with the server paths. With no local images the report is
 * posted directly.
 */
package com.ralrobex.activity.business.person;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.picture.PictureGridAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.activity.PhotoViewPagerActivity;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.IconView;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.PictureSelectModel;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.person.TrainDetailModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 培训结果上报界面
 */
public class TrainResultReportActivity extends BaseActivity implements View.OnClickListener, StatusView.RetryListener {

  private TitleBarLayout titleBar;

  private IconView iconOptionA;
  private IconView iconOptionB;

  private RecyclerView pictureRecycler; // 图片选择控件
  private PictureGridAdapter pictureAdapter; // 图片适配器
  /**
   * Also the upper bound of the check in the add-tile click handler, which subtracts the server
   * picture count from it to get maxSelectCount.
   */
  private int maxPicCount = 8; // 最多上传图片数量
  /**
   * Recomputed on each add-tile click and read by openPictureSelector as the selector's
   * maxSelectNum.
   */
  private int maxSelectCount = 8; // 照片选择器最多选择图片数

  /**
   * Appended to the detail URL and sent as the report id; it is 0 when the intent has no "id"
   * extra.
   */
  private long trainId; // 培训id

  private CommonCheckLayout trainTypeLayout;// 培训类型
  private CommonCheckLayout trainTimeLayout;// 培训时间
  private CommonCheckLayout lecturerLayout;// 讲师名称
  private CommonCheckLayout traineeLayout;// 被培训人
  private TextView contentText; // 培训内容

  private int themeId; // 图片选择器样式

  /**
   * Replaced whole by each selector result, and shrunk by grid deletions; its compressed paths are
   * what get uploaded.
   */
  private List<LocalMedia> selectedMedia = new ArrayList<>(); // 选择的本地图片
  /**
   * Backing list of pictureAdapter, so it is cleared and refilled in place rather than reassigned.
   */
  private ArrayList<PictureSelectModel> pictureModels = new ArrayList<>(); // 整合后的图片集合，用于显示
  /**
   * Holds raw server paths: NetTools.getImgUrl is applied only when building tiles, and the raw
   * values are what submitReport sends.
   */
  private List<String> serviceImgUrls = new ArrayList<>(); // 服务器附件

  private int aspectX = 0;
  private int aspectY = 0;

  private LinearLayout containerLayout;// 加载框容器布局
  private StatusView loadingHelper;// 加载框


  @Override
  public int getLayoutId() {
    return R.layout.activity_train_result_report;
  }

  @Override
  public void initView() {
    ImmersionBar.with(this)
        .fitsSystemWindows(true)
        .statusBarColor(R.color.status_bar)
        .statusBarDarkFont(true)
        .keyboardEnable(true)
        .init();
    // Runs before the other views are bound because it wraps rl_parent in a StatusView that
    // reports retries to onRetry.
    initLoadingView();

    trainId = getIntent().getLongExtra("id",0);
    titleBar = findViewById(R.id.title_bar);
    titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
      @Override
      public void onBackClick() {
        onBackPressed();
      }
    });

    findViewById(R.id.tv_option_a).setOnClickListener(this);
    findViewById(R.id.tv_option_b).setOnClickListener(this);
    iconOptionA = findViewById(R.id.icon_option_a);
    iconOptionB = findViewById(R.id.icon_option_b);


    pictureRecycler = findViewById(R.id.pictureRecycler);
    findViewById(R.id.tv_submit).setOnClickListener(this);

    trainTypeLayout = findViewById(R.id.layou_type);
    trainTimeLayout = findViewById(R.id.layou_time);
    lecturerLayout = findViewById(R.id.layou_name);
    traineeLayout = findViewById(R.id.layou_trainee);
    contentText = findViewById(R.id.tv_content);
  }

  private void initLoadingView() {
    containerLayout = findViewById(R.id.rl_parent);
    // Passing this as the listener routes the retry view's button to onRetry, which repeats the
    // detail request.
    loadingHelper = new StatusView(this, containerLayout, this);
  }

  @Override
  public void initData() {
    requestTrainDetail();
  }

  @Override
  public void onRetry() {
    requestTrainDetail();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled selections are ignored, so the grid keeps its previous contents.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 110: // 图片选择器
          // The current list was passed in as selectionMedia, so the returned list is the full
          // selection, not an addition to it.
          selectedMedia = PictureSelector.obtainMultipleResult(data);
          for (LocalMedia media : selectedMedia) {
            Log.i("图片-----》", media.getCompressPath());
            Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
          }
          /**
           * 服务器获取的图片加载
           */
          pictureModels.clear();
          // Rebuilds in the same order as initPictureGrid, server tiles first, then local tiles,
          // then the 113 add tile last, so grid positions map onto the two lists as the delete
          // handler expects.
          if (serviceImgUrls != null && serviceImgUrls.size() > 0) {
            for (String url : serviceImgUrls) {
              PictureSelectModel model = new PictureSelectModel();
              model.setServicePath(NetTools.getImgUrl(url));
              model.setPicType(114);
              pictureModels.add(model);
            }
          }
          /**
           * 本地图片加载
           */
          if (selectedMedia != null && selectedMedia.size() > 0) {
            for (LocalMedia media : selectedMedia) {
              PictureSelectModel model = new PictureSelectModel();
              model.setLocalPath(media.getCompressPath());
              model.setPicType(114);
              pictureModels.add(model);
            }
          }

          PictureSelectModel model = new PictureSelectModel();
          model.setPicType(113);
          pictureModels.add(model);
          // pictureAdapter is created in initPictureGrid; the selector is only opened from its add
          // tile, so the adapter exists by the time this result arrives.
          pictureAdapter.notifyDataSetChanged();
          break;

      }

    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_option_a:
        // Both option handlers swap the check and uncheck icon texts so that exactly one of the
        // two icons shows as checked.
        iconOptionA.setText(getResources().getString(R.string.icon_check));
        iconOptionB.setText(getResources().getString(R.string.icon_uncheck));
        break;
      case R.id.tv_option_b:
        iconOptionA.setText(getResources().getString(R.string.icon_uncheck));
        iconOptionB.setText(getResources().getString(R.string.icon_check));
        break;
      case R.id.tv_submit:
        // Submission needs at least one picture in either list; server pictures alone are enough.
        if ((selectedMedia == null || selectedMedia.size() <= 0) && (serviceImgUrls == null || serviceImgUrls.size() <= 0)) {
          ToastUtils.showToast(this, "请上传附件");
          return;
        }
        // An upload result from an earlier attempt is dropped, so only this attempt's images go.
        resume = null;
        LoadingDialogHelper.showDialog(this);
        // After uploadImages the list is still non-empty, so the check below fails and the report
        // is sent only from the upload callback.
        if (selectedMedia.size() > 0) { // 有新图片，先上传图片，然后提交
          uploadImages();
        }
        if (selectedMedia.size() <= 0) { // 没有新图片，直接提交
          submitReport();
        }
        break;
    }
  }

  private void hideLoading() {
    loadingHelper.hide();
  }

  /**
   * @describe 获取培训详情
   */
  private void requestTrainDetail() {
    showLoading();
    // The train id is appended directly to the command URL rather than sent as a form field.
    OkHttpUtils.post().url(NetTools.GET_EMPTRAIN_DETAILS_CMD+trainId).build().execute(new JsonCallback<TrainDetailModel>() {
      @Override
      public void onResponse(final TrainDetailModel response, int id) {
        // Any other code shows the retry view; a 200 with null data hides loading but builds no
        // grid.
        if (response.getCode() == 200) {
          hideLoading();
          if (response.getData() != null) {
            trainTypeLayout.setText(response.getData().getTrainTypeName());
            trainTimeLayout.setText(response.getData().getTrainStartTime() + "至" + response.getData().getTrainEndTime());
            lecturerLayout.setText(response.getData().getLecturerName());
            traineeLayout.setText(response.getData().getTraineeNames());
            contentText.setText(TextUtils.isEmpty(response.getData().getTrainContent()) ? "无" : response.getData().getTrainContent());

            String file = response.getData().getMainImgUrl();
            AppLog.debug("fufufu", "file     " + file);
            if (!TextUtils.isEmpty(file)) {
              // The server returns pictures as one comma-separated string, e.g. "a.jpg,b.jpg"
              // gives two entries; the list is cleared only when that string is non-empty.
              String[] files = file.split(",");
              serviceImgUrls.clear();
              for (String path : files) {
                serviceImgUrls.add(path);
              }
            }
            // Creates a new adapter on every successful load, including loads repeated through
            // onRetry.
            initPictureGrid();
          }
        } else {
          // Leaves the loading dialog's container on the retry view, whose retry button leads back
          // here through onRetry.
          showLoadError();
        }
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
        ToastUtils.showToast(TrainResultReportActivity.this, "获取数据失败，请重试");
        showLoadError();
      }
    });
  }
  /**
   * @describe 初始化图片选择控件
   */
  private void initPictureGrid() {
    pictureModels.clear();
    if (serviceImgUrls != null && serviceImgUrls.size() > 0) {
      for (String url : serviceImgUrls) {
        PictureSelectModel model = new PictureSelectModel();
        model.setServicePath(NetTools.getImgUrl(url));
        model.setPicType(114);
        pictureModels.add(model);
      }
    }
    // The tile with type 113 opens the picture selector when clicked, while type 114 tiles open
    // the viewer.
    PictureSelectModel model = new PictureSelectModel();
    model.setPicType(113);
    pictureModels.add(model);
    pictureAdapter = new PictureGridAdapter(this, pictureModels);
    // Four columns, matching the selector's imageSpanCount of 4.
    pictureRecycler.setLayoutManager(new GridLayoutManager(this, 4));
    pictureRecycler.setAdapter(pictureAdapter);
    pictureAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
      @Override
      public void onItemClick(View view, int position, PictureSelectModel model) {
        if (model.getPicType() == 113) {
          maxSelectCount = maxPicCount;
          AppLog.debug("fufufu", "selectList.size()     " + selectedMedia.size());
          AppLog.debug("fufufu", "serviceImgs.size()     " + serviceImgUrls.size());
          // Example: with 3 server pictures and 5 selected the sum is 8, below 9, so the selector
          // opens with maxSelectCount 8 - 3 = 5 and the 5 current picks preselected.
          if ((selectedMedia.size() + serviceImgUrls.size()) >= maxPicCount + 1) {
            ToastUtils.showToast(TrainResultReportActivity.this, "最多可以选择" + maxPicCount + "张图片");
          } else {
            maxSelectCount = maxPicCount - serviceImgUrls.size();
            openPictureSelector(110, selectedMedia);
          }
        } else if (model.getPicType() == 114) {
          ArrayList<CheckImgModel> images = new ArrayList<>();
          // The add tile has neither path and is skipped; because it is always last, position
          // still indexes the built list correctly for the viewer.
          for (PictureSelectModel pictureSelectModel : pictureAdapter.getDatas()) {
            if (!TextUtils.isEmpty(pictureSelectModel.getLocalPath())) {
              CheckImgModel imgModel = new CheckImgModel();
              imgModel.setImgPath(pictureSelectModel.getLocalPath());
              images.add(imgModel);
            } else if (!TextUtils.isEmpty(pictureSelectModel.getServicePath())) {
              CheckImgModel imgModel = new CheckImgModel();
              imgModel.setServiceImgPath(pictureSelectModel.getServicePath());
              images.add(imgModel);
            }
          }

          Intent intent = new Intent(TrainResultReportActivity.this, PhotoViewPagerActivity.class);
          intent.putExtra("images", images);
          intent.putExtra("clickPosition", position);
          startActivity(intent);
        }
      }
    });

    pictureAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
      @Override
      public void onItemDelete(int position, int type) {
        // Grid position maps onto the lists: with 3 server pictures, positions 0 to 2 remove from
        // serviceImgUrls and position 4 removes selectedMedia index 4 - 3 = 1.
        if (serviceImgUrls != null && serviceImgUrls.size() > 0) { // 存在服务器图片
          if (position <= serviceImgUrls.size() - 1) { // 删除的是服务器图片
            serviceImgUrls.remove(position);
          } else { // 新增的图片
            selectedMedia.remove(position - serviceImgUrls.size());
          }
        } else {
          selectedMedia.remove(position);
        }

        // Rebuilt the same way as after a selection so positions stay aligned with the two lists.
        pictureModels.clear();
        if (serviceImgUrls != null && serviceImgUrls.size() > 0) {
          for (String url : serviceImgUrls) {
            PictureSelectModel pictureModel = new PictureSelectModel();
            pictureModel.setServicePath(NetTools.getImgUrl(url));
            pictureModel.setPicType(114);
            pictureModels.add(pictureModel);
          }
        }
        if (selectedMedia != null && selectedMedia.size() > 0) {
          for (LocalMedia media : selectedMedia) {
            PictureSelectModel pictureModel = new PictureSelectModel();
            pictureModel.setLocalPath(media.getCompressPath());
            pictureModel.setPicType(114);
            pictureModels.add(pictureModel);
          }
        }

        PictureSelectModel pictureModel = new PictureSelectModel();
        pictureModel.setPicType(113);
        pictureModels.add(pictureModel);
        pictureAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * @describe 提交培训结果
   */
  private void submitReport() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", trainId + "");
      jsonObject.put("post", UserSession.getRole());


      // Uploaded paths come first, then server paths, e.g. resume "n.jpg" and server
      // ["a.jpg","b.jpg"] give "n.jpg,a.jpg,b.jpg"; with no resume the result is "a.jpg,b.jpg".
      String file = "";
      if (!TextUtils.isEmpty(resume)) {
        file = resume;
      }

      if (serviceImgUrls.size() > 0) {
        for (String path : serviceImgUrls) {
          if (TextUtils.isEmpty(file)) {
            file = path;
          } else {
            file = file + "," + path;
          }
        }
      }
      jsonObject.put("mainImgUrl", file);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    OkHttpUtils.postString().url(NetTools.SET_REPORT_EMP_TRAIN_CMD)
            .content(jsonObject.toString())
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(new StringCallback() {
              @Override
              public void onResponse(String response, int id) {
                LoadingDialogHelper.dismissDialog();
                try {
                  JSONObject jsonObject = new JSONObject(response);
                  // The code is read as a string and compared with "200"; a missing code or
                  // message throws JSONException, which is only printed, with the dialog already
                  // dismissed.
                  String code = jsonObject.getString("code");

                  if ("200".equals(code)) {
                    ToastUtils.showToast(TrainResultReportActivity.this, "数据提交成功");
                    // Result code 2 tells the calling screen the report was saved.
                    setResult(2);
                    finish();
                  } else {
                    ToastUtils.showToast(TrainResultReportActivity.this, jsonObject.getString("message"));
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.dismissDialog();
                AppLog.error("fufufu", e.getMessage());
                ToastUtils.showToast(TrainResultReportActivity.this, "请求失败，请检查网络连接");
              }
            });
  }

  /**
   * @describe 显示加载异常界面
   */
  private void showLoadError() {
    loadingHelper.showRetry(null, -1);
  }

  /**
   * @describe 显示加载界面
   */
  private void showLoading() {
    loadingHelper.showLoading();
  }

  private void openPictureSelector(int requestCode, List<LocalMedia> selectedMedia) {
    // Crop and aspect settings below have no effect on the result because enableCrop is false; the
    // returned items are read by their compressed path.
    themeId = R.style.picture_white_style;
    PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片PictureMimeType.ofImage()、视频PictureMimeType.ofVideo()、音频PictureMimeType.ofAudio()
            .theme(themeId)// 主题样式设置
            .maxSelectNum(maxSelectCount)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)//单选or多选
            .previewImage(true)// 是否可预览图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(true)   // 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)//图片列表点击 缩放效果
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩
            .glideOverride(160, 160)// glide加载图片大小
            .withAspectRatio(aspectX, aspectY)// 裁剪比例
            .hideBottomControls(false)//是否隐藏uCrop工具栏
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(true)// 是否显示裁剪矩形边框
            .showCropGrid(true)// 是否显示裁剪矩形网格
            .openClickSound(false)// 是否开启点击声音
            .selectionMedia(selectedMedia)// 传入已选图片
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(requestCode);//结果回调onActivityResult code
  }

  /**
   * Set only by a successful upload and cleared at the start of each submit, so submitReport sees
   * either this attempt's upload result or null.
   */
  private String resume;// 图片上传后返回字符串

  /**
   * 图片批量上传
   */
  private void uploadImages() {

    // Keyed by file name, so two selected files with the same name leave a single entry in the
    // map.
    Map<String, File> files = new HashMap<>();
    for (LocalMedia media : selectedMedia) {
      File file = new File(media.getCompressPath());
      files.put(file.getName(), file);
    }

    OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data")
            .files("file", files)
            .url(NetTools.UPLOOD_IMAGE)
            .build().connTimeOut(1000000L).readTimeOut(1000000L).writeTimeOut(1000000L)
            .execute(new JsonCallback<UploadImgModel>() {
              @Override
              public void onResponse(final UploadImgModel response, int id) {
                AppLog.debug("fufufu", "图片上传成功：" + response);
                if (response.getCode() == 200) {
                  // The report is posted only after the upload has returned its string, which
                  // submitReport then places in mainImgUrl ahead of the server paths.
                  resume = response.getData().getResume();
                  submitReport();
                } else {
                  ToastUtils.showToast(TrainResultReportActivity.this, response.getMessage());
                  LoadingDialogHelper.dismissDialog();
                }
              }

              @Override
              public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "图片上传异常：" + e.getMessage());
                // Dismisses the dialog without a toast, so the user can press submit again, which
                // clears resume and re-uploads every selected image.
                LoadingDialogHelper.dismissDialog();
              }
            });
  }
}
