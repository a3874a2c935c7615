/*
 * Records material consumption, or a back-dated supplementary entry when started with extra "from"
 * = 1, and the mode decides the title, the date fields, the load URL and the flag sent on submit.
 * On start it builds the attachment grid and fetches a tree of main types, their sub types and
 * their matters for the user's role. The main-type list, the sub-type tabs and the matter list are
 * three views over that one tree, and typed quantities are written back into the tree's
 * MatterModel objects. Confirm requires a positive total and at least one picture, uploads the
 * pictures, then posts the record only once the upload returns a file address.
 */
package com.ralrobex.activity.business.wuliao;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.inventory.MatterInputAdapter;
import com.ralrobex.adapter.inventory.MatterTypeAdapter;
import com.ralrobex.adapter.picture.PictureAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.AppLog;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.wuliao.ConsumeInitModel;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.model.wuliao.MatterTypeMainModel;
import com.ralrobex.model.wuliao.MatterTypeSonModel;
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
import com.google.android.material.tabs.TabLayout;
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

/**
 * 消耗记录页
 */
public class ExpendRecordActivity extends BaseActivity implements View.OnClickListener, StatusView.RetryListener {
    private TitleBarLayout titleBar;
    private CommonCheckLayout dateLayout;                   //日期
    private CommonCheckLayout repairDateLayout;             //补录日期
    private CommonCheckLayout projectLayout;             //项目名称
    private RecyclerView mainTypeList;                      //一级物料分类
    private RecyclerView matterList;                        //物料列表
    private TabLayout sonTypeTabs;                          //二级物料分类
    private RecyclerView attachmentList;                    //附件
    private LinearLayout stateContainer;
    private StatusView stateView;
    private TextView totalText;//小计

    /**
     * Container of the supplementary-date row; made visible only in mode 1.
     */
    private View repairView;

    /**
     * yyyy-MM-dd text. In mode 1 it starts as yesterday, is replaced by each date-picker choice
     * and is parsed back to seed the picker. It stays null in mode 0.
     */
    private String repairDate;//补录日期

    private PictureAdapter pictureAdapter;

    private MatterTypeAdapter mainTypeAdapter;
    private MatterInputAdapter matterAdapter;
    /**
     * Starts at 0, which matches the first main type whose tabs are built by default; a click on
     * the current index is ignored.
     */
    private int selectedMainIndex;//一级分类下标
    /**
     * Position of the current sub-type tab, used as an index into sonTypes; a tab whose position
     * equals it triggers no reload.
     */
    private int selectedSonIndex;//二级分类下标

    /**
     * Read from the intent with default 0, and forwarded to the list screen opened from the title
     * bar.
     */
    private int mode;//0消耗记录 1补录

    /**
     * Replaced wholesale by each successful load; countInputs and submitConsume both walk it, so
     * it is where every entered quantity ends up.
     */
    private List<MatterTypeMainModel> mainTypes = new ArrayList<>();
    /**
     * Taken from the selected main type's sub-type list; tab positions are used as indexes into
     * it.
     */
    private List<MatterTypeSonModel> sonTypes = new ArrayList<>();
    /**
     * Cleared and refilled in place, never reassigned, because the matter adapter is built on this
     * list and only told to refresh. addAll copies references, so its items are the tree's own
     * MatterModel objects.
     */
    private List<MatterModel> matters = new ArrayList<>();

    /**
     * Address returned by the image upload; sent as "file" in the record.
     */
    private String fileUrl;                                     //附件地址

    //图片选择相关
    private int maxPicCount = 12;                                  //最大图片数量
    /**
     * Replaced by each picker result; the grid shows it, the picker gets it back as preselection
     * and its compressed files are uploaded.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();   //已选择的图片
    /**
     * Only handed to withAspectRatio; cropping is switched off in the picker.
     */
    private int aspectX = 0;                                       //裁剪宽高比
    private int aspectY = 0;
    /**
     * Set when the picker opens and reused for image preview.
     */
    private int themeStyle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_expend_record;
    }

    @Override
    public void initView() {
        // White status bar with dark icons, content laid out below it, with the library's keyboard
        // handling turned on.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_ffffff)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // Creates stateView, which showLoading, hideLoading and showError need once loadInitData
        // runs from initData.
        initStateView();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        //右侧item标题 跳转
        titleBar.setTitleBarActionListener(new TitleBarLayout.TitleBarActionListener() {

            @Override
            public void onActionClick() {
                // Passes the current mode so the list screen shows the same kind of record.
                Intent intent = new Intent(ExpendRecordActivity.this, ExpendRecordListActivity.class);
                intent.putExtra("from", mode);
                startActivity(intent);
            }
        });

        dateLayout = findViewById(R.id.date);
        repairDateLayout = findViewById(R.id.repair_date);

        //补录日期布局
        repairView = findViewById(R.id.repair_view);

        mainTypeList = findViewById(R.id.main_type_list);
        matterList = findViewById(R.id.matter_list);
        sonTypeTabs = findViewById(R.id.son_type_tabs);

        attachmentList = findViewById(R.id.attachment_list);

        totalText = findViewById(R.id.total);

        projectLayout = findViewById(R.id.project_name);

        // The confirm button is the only view routed to onClick.
        findViewById(R.id.btn_confirm).setOnClickListener(this);

    }

    @Override
    public void initData() {
        mode = getIntent().getIntExtra("from", 0);

        if (mode == 0) {//新增消耗记录
            titleBar.setTitle("新增消耗记录");
            repairDateLayout.setVisibility(View.GONE);
            repairView.setVisibility(View.GONE);

            // Mode 0 shows today's date, which is the date sent on submit.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 0);
            Date date = calendar.getTime();

            dateLayout.setText(DateUtils.formatDateWithPattern(date, "yyyy-MM-dd"));
            dateLayout.setTitle("日期");

        } else {
            titleBar.setTitle("新增补录");
            repairDateLayout.setVisibility(View.VISIBLE);
            repairView.setVisibility(View.VISIBLE);

            // In mode 1 this field shows today under the supplementary-date title, but the date
            // sent comes from repairDateLayout.
            dateLayout.setText(DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd"));
            dateLayout.setTitle("补录日期");

            Calendar calendar = Calendar.getInstance();
            // Defaults to yesterday; on the first of a month the add rolls back to the last day of
            // the previous month.
            calendar.add(Calendar.DATE, -1);
            repairDate = DateUtils.formatDateWithPattern(calendar.getTime(), "yyyy-MM-dd");
            repairDateLayout.setText(repairDate);

            repairDateLayout.setMaskClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens on the stored date, which must be in the same yyyy-MM-dd
                    // pattern it was formatted with; the chosen string is stored and shown as is.
                    DateUtils.showDatePickerAt(ExpendRecordActivity.this, new Date(DateUtils.parseToMillis(repairDate, "yyyy-MM-dd")), new DateUtils.DateSelectListener() {
                        @Override
                        public void onDateSelected(String datetime) {
                            repairDate = datetime;
                            repairDateLayout.setText(repairDate);
                        }
                    });
                }
            });
        }


        //设置附件列表布局
        if (pictureAdapter == null) {
            setupPictureGrid();
        }
        // Runs after the mode is set, since the load URL depends on it.
        loadInitData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the previous selection in place.
        switch (resultCode) {
            case RESULT_OK:

                // 110 is the request code the grid's add tile passes to openPictureSelector.
                if (requestCode == 110) {
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectedMedia) {
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
                    }
                    // The adapter is given the new list because selectedMedia was reassigned
                    // above.
                    pictureAdapter.setList(selectedMedia);
                    pictureAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Counts quantities across the whole tree, not just the visible tab: 3 in one tab and
            // 2 under another main type pass with a total of 5.
            if (countInputs() <= 0) {
                ToastUtils.showToast(ExpendRecordActivity.this, "请添加物料后再提交！");
                return;
            }

            if (selectedMedia == null || selectedMedia.size() <= 0) {
                ToastUtils.showToast(ExpendRecordActivity.this, "请上传附件");
                return;
            }

            // The loading dialog opened on confirm is closed by the upload or submit callback that
            // ends the chain.
            ConfirmDialog.showDetailDialog(ExpendRecordActivity.this, "提示", "是否确认提交？", "确认", "取消", new ConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    LoadingDialogHelper.showDialog(ExpendRecordActivity.this);
                    //上传图片
                    uploadImages();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


    /**
     * 输入物料总件数
     *
     * @return 所有物料输入数量之和
     */
    private int countInputs() {
        // This sums only positive quantities across every main and sub type, not just the visible
        // list. No main types, or a type without sub types or matters, adds nothing.
        int total = 0;
        if (mainTypes == null) {
            return total;
        }
        for (MatterTypeMainModel model : mainTypes) {
            if (model.getMatterTypeSonList() == null) {
                continue;
            }
            for (MatterTypeSonModel son : model.getMatterTypeSonList()) {
                if (son.getMatterList() == null) {
                    continue;
                }
                for (MatterModel m : son.getMatterList()) {
                    if (m.getInputNum() > 0) {
                        total += m.getInputNum();
                    }
                }
            }
        }

        return total;
    }

    private void hideLoading() {
        stateView.hide();
    }

    private void loadInitData() {
        showLoading();
        // The endpoint depends on mode, and the user's role is appended straight onto the URL.
        String url = NetTools.CONSUME_INIT_CMD;

        if (mode == 1) {
            url = NetTools.REPAIR_CONSUME_INIT_CMD;
        }
        OkHttpUtils.post()
                .url(url + UserSession.getRole())
                .build()
                .execute(new JsonCallback<ConsumeInitModel>() {
                    @Override
                    public void onResponse(ConsumeInitModel data, int i) {
                        // Any code other than 200 replaces the content with the retry view.
                        if (data.getCode() == 200) {
                            // Hidden before the empty check, so an empty tree leaves the form
                            // visible with a toast rather than a spinner.
                            hideLoading();
                            projectLayout.setText(StringUtils.nullToEmpty(data.getData().getProjectName()));
                            // Replacing the tree drops every quantity entered before a reload.
                            mainTypes = data.getData().getMatterTypeMainList();
                            if (mainTypes == null || mainTypes.size() <= 0) {
                                ToastUtils.showToast(ExpendRecordActivity.this, "未搜索到物流信息");
                                // Returns before any adapter or tab is built, so the lists stay
                                // empty.
                                return;
                            }

                            mainTypeAdapter = new MatterTypeAdapter(ExpendRecordActivity.this, mainTypes);
                            mainTypeList.setAdapter(mainTypeAdapter);
                            mainTypeList.setLayoutManager(new LinearLayoutManager(ExpendRecordActivity.this));
                            mainTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MatterTypeMainModel>() {
                                @Override
                                public void onItemClick(View view, int position, MatterTypeMainModel matterTypeMainModel) {
                                    // Skips re-clicks on the selected main type; selectedMainIndex
                                    // starts at 0.
                                    if (position != selectedMainIndex) {
                                        //更新一级分类选项 保存选中下标
                                        mainTypeAdapter.setSelectedPosition(position);
                                        selectedMainIndex = position;
                                        //更新二级三级目录
                                        sonTypes = mainTypes.get(position).getMatterTypeSonList();

                                        //清空二级分类tabs
                                        sonTypeTabs.removeAllTabs();
                                        if (sonTypes != null && sonTypes.size() > 0) {
                                            //添加二级分类
                                            for (MatterTypeSonModel son : sonTypes) {
                                                sonTypeTabs.addTab(sonTypeTabs.newTab().setText(son.getSonTypeName()).setTag(son.getSonTypeName()));
                                            }

                                            // Shows the first sub type's matters; a first sub type
                                            // without matters leaves the list empty.
                                            matters.clear();
                                            if (sonTypes.get(0).getMatterList() != null && sonTypes.get(0).getMatterList().size() > 0) {
                                                matters.addAll(sonTypes.get(0).getMatterList());
                                            }

                                            matterAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });

                            // Scrollable tabs, so many sub types fit in one row.
                            sonTypeTabs.setTabMode(TabLayout.MODE_SCROLLABLE);


                            // Default view: tabs come from the first main type, matching
                            // selectedMainIndex 0.
                            if (mainTypes != null && mainTypes.size() > 0) {
                                sonTypes = mainTypes.get(0).getMatterTypeSonList();
                                if (sonTypes != null && sonTypes.size() > 0) {
                                    //添加二级分类
                                    for (MatterTypeSonModel son : sonTypes) {
                                        sonTypeTabs.addTab(sonTypeTabs.newTab().setText(son.getSonTypeName()).setTag(son.getSonTypeName()));
                                    }
                                }
                            }

                            // Registered after the first tabs are added, so the automatic
                            // selection of the first tab does not reach it; the first sub type's
                            // matters are loaded below instead.
                            sonTypeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    if (selectedSonIndex != tab.getPosition()) {
                                        selectedSonIndex = tab.getPosition();
                                        //更新物料清单
                                        matters.clear();
                                        // Reads the matters of the tapped sub type through its
                                        // position in sonTypes.
                                        if (sonTypes.get(selectedSonIndex).getMatterList() != null && sonTypes.get(selectedSonIndex).getMatterList().size() > 0) {
                                            matters.addAll(sonTypes.get(selectedSonIndex).getMatterList());
                                        }

                                        matterAdapter.notifyDataSetChanged();
                                    }
                                }
                            });


                            // Fills the list with the first sub type's matters before the adapter
                            // is created on it.
                            if (sonTypes != null && sonTypes.size() > 0
                                    && sonTypes.get(0).getMatterList() != null && sonTypes.get(0).getMatterList().size() > 0) {
                                matters.clear();
                                matters.addAll(sonTypes.get(0).getMatterList());
                            }

                            //加载默认数据
                            matterAdapter = new MatterInputAdapter(R.layout.matter_input_item, matters);

                            matterList.setAdapter(matterAdapter);
                            matterList.setLayoutManager(new LinearLayoutManager(ExpendRecordActivity.this));
                            // The quantity is stored on the MatterModel at that visible position,
                            // which is the same object held in the tree, so it survives tab
                            // switches and is counted. For example, entering 4 with nothing else
                            // entered shows "小计：4".
                            matterAdapter.setOnNumberChangeListener(new MatterInputAdapter.OnNumberChangeListener() {
                                @Override
                                public void onNumberChanged(int quantity, int position) {
                                    matters.get(position).setInputNum(quantity);
                                    totalText.setText("小计：" + countInputs());
                                }
                            });
                        } else {
                            // A non-200 code shows the retry view; tapping retry calls onRetry.
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network failure: a toast plus the retry view, which reloads through
                        // onRetry.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(ExpendRecordActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    /**
     * 设置图片选择列表
     */
    private void setupPictureGrid() {
        // Four pictures per row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        attachmentList.setLayoutManager(manager);
        // The add tile opens the picker with request code 110, which onActivityResult matches.
        pictureAdapter = new PictureAdapter(this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                openPictureSelector(110, selectedMedia);
            }
        });

        // The grid shows selectedMedia, capped at maxPicCount tiles.
        pictureAdapter.setList(selectedMedia);
        pictureAdapter.setSelectMax(maxPicCount);
        attachmentList.setAdapter(pictureAdapter);
        pictureAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View v) {
                // Guards against a click arriving with an empty selection.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    // The preview kind follows the media's type; the gallery here is opened for
                    // images only.
                    int pictureType = media.getChooseModel();
                    switch (pictureType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(ExpendRecordActivity.this)
                                    .themeStyle(themeStyle)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(ExpendRecordActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(ExpendRecordActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 加载界面
     */
    private void initStateView() {

        // The status view covers layout_content and reports retries to this activity.
        stateContainer = findViewById(R.id.layout_content);
        stateView = new StatusView(this, stateContainer, this);
    }

    /**
     * 提交消耗数据
     */
    private void submitConsume() {
        JSONObject param = new JSONObject();
        try {
            // The role is sent as a string.
            param.put("post", "" + UserSession.getRole());
            // Mode 0 sends the top date field's text, and mode 1 sends the supplementary date.
            param.put("distributionTime", mode == 0 ? dateLayout.getEditText() : repairDateLayout.getEditText());
            param.put("file", fileUrl);
            param.put("repairFlag", mode == 1);


            // Walks the tree the same way countInputs does and keeps only positive quantities:
            // matters with 3 and 0 give a single entry with number 3.
            JSONArray arrays = new JSONArray();
            for (MatterTypeMainModel model : mainTypes) {
                if (model.getMatterTypeSonList() == null) {
                    continue;
                }
                for (MatterTypeSonModel son : model.getMatterTypeSonList()) {
                    if (son.getMatterList() == null) {
                        continue;
                    }
                    for (MatterModel m : son.getMatterList()) {
                        if (m.getInputNum() > 0) {
                            JSONObject item = new JSONObject();
                            item.put("matterId", m.getId());
                            item.put("number", m.getInputNum());

                            arrays.add(item);
                        }
                    }
                }
            }

            param.put("sonList", arrays);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as a raw JSON body rather than form fields.
        OkHttpUtils.postString().content(param.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.CONSUME_SET_CMD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        // Dismissed before parsing, so the dialog closes on success and on
                        // failure.
                        LoadingDialogHelper.dismissDialog();

                        try {
                            org.json.JSONObject json = new org.json.JSONObject(s);
                            String code = json.getString("code");
                            // The code is compared as the text "200".
                            if ("200".equals(code)) {
                                ToastUtils.showToast(ExpendRecordActivity.this, "数据提交成功");

                                // The screen closes only after the server accepts the record.
                                ExpendRecordActivity.this.finish();
                            } else {
                                // Otherwise the server's own message is shown and the form stays
                                // open for another try.
                                ToastUtils.showToast(ExpendRecordActivity.this, json.getString("message"));
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     * 调用服务器错误时触发
                     */
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LoadingDialogHelper.dismissDialog();

                        // The error is logged only when it carries a message; the toast is always
                        // shown.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            AppLog.error("fufufu", e.getMessage());
                        }
                        ToastUtils.showToast(ExpendRecordActivity.this, "请求失败，请检查网络连接");
                    }
                });

    }

    /**
     * 显示错误提示
     */
    private void showError() {
        // Retry view with no custom text; a tap reaches onRetry.
        stateView.showRetry(null, -1);
    }

    /**
     * 正在加载中
     */
    private void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void onRetry() {
        // Reruns the full load, which replaces the tree and drops entered quantities.
        loadInitData();
    }

    private void uploadImages() {
        // Keyed by file name, so two selected files with the same name end up as one entry.
        Map<String, File> files = new HashMap<>();
        for (LocalMedia media : selectedMedia) {
            // Uses the compressed copy, since the picker is set to compress.
            File file = new File(media.getCompressPath());
            files.put(file.getName(), file);
        }

        // All files go in one multipart request under the field name "file".
        OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .files("file", files)
                .url(NetTools.UPLOOD_IMAGE)
                .build()
                .connTimeOut(1000000)
                .readTimeOut(1000000)
                .writeTimeOut(1000000)
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(UploadImgModel response, int id) {
                        AppLog.debug("fufufu", "图片上传成功：" + response);
                        // On success the address is kept and the record is submitted; the loading
                        // dialog stays open until submitConsume's callback.
                        if (response.getCode() == 200) {
                            fileUrl = response.getData().getResume();
                            submitConsume();
                        } else {
                            // The server message is shown and the chain stops without submitting.
                            ToastUtils.showToast(ExpendRecordActivity.this, response.getMessage());

                            LoadingDialogHelper.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure is only logged and the dialog closed; no message reaches the
                        // user.
                        AppLog.debug("fufufu", "图片上传异常：" + e.getMessage());

                        LoadingDialogHelper.dismissDialog();
                    }
                });
    }

    private void openPictureSelector(int requestCode, List<LocalMedia> selectedList) {
        // Stored so that image preview uses the same theme.
        themeStyle = R.style.picture_QQ_style;

        // The result returns through onActivityResult under requestCode; selectionMedia preloads
        // the current picks, so the returned list is the complete set.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeStyle)// 主题样式设置
                .maxSelectNum(8)// 最大图片选择数量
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
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(aspectX, aspectY)// 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectedList)// 是否传入已选图片
                .minimumCompressSize(100)// 最小压缩尺寸
                .forResult(requestCode);
    }
}
