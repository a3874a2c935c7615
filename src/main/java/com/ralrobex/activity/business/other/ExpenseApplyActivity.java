/*
 * Builds an expense-claim form. initData fetches setup data (project name, claim types, fee types
 * and grouped claimants), parseBaoXiaoBean turns it into picker lists, and the pickers write the
 * chosen values into the form fields. The image grid opens a gallery selector with request code
 * 110, and onActivityResult replaces selectedMedia with its result. Submit checks the fields in a
 * fixed order and uploads the compressed images as multipart form data; only after that upload
 * returns code "200" does submitExpense post the claim as JSON, closing the screen on success.
 */
package com.ralrobex.activity.business.other;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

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
import com.ralrobex.model.baoxiao.BaoXiaoBean;
import com.ralrobex.model.baoxiao.BaoXiaoImageBean;
import com.ralrobex.model.baoxiao.BaoXiaoTypeBean;
import com.ralrobex.model.baoxiao.FeeTypeBean;
import com.ralrobex.model.baoxiao.RenBean;
import com.ralrobex.model.baoxiao.RenListBean;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.FullyGridLayoutManager;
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
import org.json.JSONObject;

/**
 * 费用申请
 */
public class ExpenseApplyActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener {

    private TitleBarLayout titleBar;

    private CommonCheckLayout dateLayout;

    @Override
    public void initData() {
        // The null check stops a second initData call from replacing the adapter and losing the
        // grid's selection. It needs recyclerView, which initView binds.
        if (imageAdapter == null){
            initImageAdapter();
        }


        // Each callback dismisses the dialog first, so it closes whether the request succeeds,
        // returns an error code or fails.
        LoadingDialogHelper.showDialog(this);
        OkHttpUtils.post()
                .url(NetTools.BAOXIAO_INIT)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is the string "200" in code. Any other code shows the
                            // server's message and leaves typeNames null, so the type picker then
                            // reports that no data was received.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new Gson();
                                bean = gson.fromJson(jsonObject.getString("data"), BaoXiaoBean.class);
                                projectLayout.setText(bean.proName);
                                parseBaoXiaoBean();
                            } else {
                                ToastUtils.showToast(ExpenseApplyActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the dialog has already been closed
                            // by this point.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the selector returns another result code and leaves the current selection
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 110 is the request code the grid's add tile passes to openImageSelector. The
                // selector was handed the current list through selectionMedia, and its returned
                // list becomes the whole new selectedMedia.
                case 110:
                    // 图片、视频、音频选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectedMedia) {
                        // The logs read getCompressPath, the same path submit uploads; compression
                        // is switched on in openImageSelector.
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
                    }
                    // setList gives the adapter the new list object, so the field and the adapter
                    // must be updated together to stay in step.
                    imageAdapter.setList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private String date;
    private CommonCheckLayout projectLayout;
    private CommonCheckLayout typeLayout;
    private CommonCheckLayout personLayout;
    private CommonCheckLayout amountLayout;
    private CommonCheckLayout remarkLayout;
    private RecyclerView recyclerView;
    private PictureAdapter imageAdapter;
    /**
     * The cap given to the grid adapter. The gallery itself is limited separately by
     * maxSelectNum(8) in openImageSelector.
     */
    private int maxImageCount = 12;
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private List<String> personGroups = new ArrayList<>();
    /**
     * personGroups, personNames and personIds are rebuilt by parseBaoXiaoBean. personNames.get(g)
     * holds the names of group g, while personIds is one flat list over all groups.
     */
    private ArrayList<ArrayList<String>> personNames = new ArrayList<>();
    private List<String> personIds = new ArrayList<>();
    private List<String> typeNames;
    private void initImageAdapter(){
        // Four columns per row, scrolling vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);

        imageAdapter = new PictureAdapter(this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                //添加图片
                openImageSelector(110, selectedMedia);
            }
        });
        // The adapter and the activity share this same selectedMedia instance until
        // onActivityResult swaps in a new list.
        imageAdapter.setList(selectedMedia);
        imageAdapter.setSelectMax(maxImageCount);
        recyclerView.setAdapter(imageAdapter);

        //放大全屏查看图片
        imageAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View v) {
                // position indexes selectedMedia, so an empty list means there is nothing to open.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int mediaType = media.getChooseModel();
                    // The action depends on the media type. Audio and video open an external
                    // player by path, images open a preview of the whole list at the tapped
                    // position, and any other type does nothing.
                    switch (mediaType) {
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(ExpenseApplyActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // themeStyle is assigned only in openImageSelector. selectedMedia can
                            // gain items only from that selector's result, so themeStyle is
                            // already set before any preview opens.
                            PictureSelector
                                    .create(ExpenseApplyActivity.this)
                                    .themeStyle(themeStyle)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            PictureSelector.create(ExpenseApplyActivity.this).externalPictureVideo(media.getPath());
                            break;
                    }
                }
            }
        });
    }
    private int themeStyle;
    /**
     * Never assigned in this class, so both stay 0 when passed to withAspectRatio.
     */
    private int aspectX, aspectY;

    /**
     * requestCode must match the case handled in onActivityResult, and selectList is handed to the
     * selector as the current selection.
     */
    private void openImageSelector(int requestCode, List<LocalMedia> selectList) {
        // 进入相册
        themeStyle = R.style.picture_default_style;
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                //主题样式设置 具体参考 values/styles
                .theme(themeStyle)
                .maxSelectNum(8)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选  PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载分辨率，越小图片会越模糊，但性能更好
                .withAspectRatio(aspectX, aspectY)// 横向比例cropWidth 纵向比例cropHeight
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }
    private List<String> feeNames;
    private BaoXiaoBean bean;

    /**
     * Turns the fetched bean into picker data. Every list is replaced rather than appended to, so
     * calling this again does not duplicate entries, and a null or empty source list leaves the
     * matching list empty.
     */
    private void parseBaoXiaoBean() {
        typeNames = new ArrayList<>();
        feeNames = new ArrayList<>();
        //报销类型
        ArrayList<BaoXiaoTypeBean> baoxiaoTypeList = bean.baoxiaoTypeList;
        if (baoxiaoTypeList != null && baoxiaoTypeList.size() > 0) {

            for (int i = 0; i < baoxiaoTypeList.size(); i++) {
                // Names are added in server order, so picker row i maps to baoxiaoTypeList entry
                // i.
                String reimbursementTypeName = baoxiaoTypeList.get(i).reimbursementTypeName;
                typeNames.add(reimbursementTypeName);

            }
        }

        //费用类型
        ArrayList<FeeTypeBean> feeTypeList = bean.feeTypeList;
        if (feeTypeList != null && feeTypeList.size() > 0) {

            for (int i = 0; i < feeTypeList.size(); i++) {
                // feeNames is built the same way, from rewardsDesc in server order.
                String rewardsDesc = feeTypeList.get(i).rewardsDesc;
                feeNames.add(rewardsDesc);

            }
        }

        //报销人员

        personGroups = new ArrayList<>();
        // Each rebuilt list starts empty, so a response with no claimants makes the person picker
        // show its "no claimant" toast.
        personNames = new ArrayList<>();
        personIds = new ArrayList<>();
        ArrayList<RenBean> renList = bean.renList;
        if (renList != null && renList.size() > 0) {

            for (int i = 0; i < renList.size(); i++) {
                String groupName = renList.get(i).title;
                ArrayList<RenListBean> list = renList.get(i).list;
                // A child list is created for every group, even one whose list is null or empty.
                // That keeps personGroups, personNames and bean.renList on the same indices, which
                // the person picker relies on to look up ids.
                ArrayList<String> childrenNames = new ArrayList<>();
                //添加报销人分组的一级标题
                personGroups.add(groupName);

                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        // Ids are appended to one flat list across all groups. For example, groups
                        // of 2 and 3 members give 5 ids, so an id's position does not equal a
                        // member's index within its group.
                        personIds.add(list.get(j).id + "");

                        //children的数据
                        childrenNames.add(list.get(j).title);
                    }
                }
                //该分组下的人员名称
                personNames.add(childrenNames);
            }
        }

    }
    /**
     * Set only by the person picker, so it stays 0 until a person is chosen.
     */
    private int groupId;

    @Override
    public void onActionClick() {
        // The title bar action opens the list screen and leaves this form on the back stack.
        startActivity(new Intent(ExpenseApplyActivity.this, ExpenseApplyListActivity.class));
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        dateLayout = findViewById(R.id.layoutDate);
        // date seeds the picker with today. The field's text is written only when a date is
        // picked, and submit reads the field, not this variable.
        date = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        dateLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen day by parsing date with the same pattern it
                // was formatted with.
                DateUtils.showDatePickerAt(ExpenseApplyActivity.this, new Date(DateUtils.parseToMillis(date, "yyyy-MM-dd")), new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String dateSelect) {
                        date = dateSelect;
                        dateLayout.setText(date);

                    }
                });
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        projectLayout = findViewById(R.id.layoutProject);
        typeLayout = findViewById(R.id.layoutType);
        personLayout = findViewById(R.id.layoutPerson);
        amountLayout = findViewById(R.id.layoutAmount);
        remarkLayout = findViewById(R.id.layoutRemark);
        // Decimal number keyboard. The keyboard alone does not guarantee a parseable value, so
        // submit also checks the text with a regex.
        amountLayout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    private String personName;
    private String typeName;
    private String dateText;
    private String price;
    private String remark;
    private String renId;

    @Override
    protected void initListeners() {
        // Base listeners are set up first. The listeners below need the views bound in initView.
        super.initListeners();
        typeLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // typeNames is null until the setup request succeeds and empty if the server sent
                // no types. In both cases a toast is shown instead of a picker.
                if (typeNames != null && typeNames.size() > 0) {
                    OptionsPickerView pickerView = new OptionsPickerBuilder(ExpenseApplyActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {

                            // options1 is the row index in typeNames. An empty name puts the
                            // placeholder text in the field instead.
                            String text = typeNames.get(options1);
                            if (TextUtils.isEmpty(text)) {
                                typeLayout.setText("请选择");
                            } else {
                                typeLayout.setText(text);
                            }
                        }
                    }).build();
                    pickerView.setPicker(typeNames);
                    pickerView.show();
                } else {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "未获取到报销类型数据");
                }
            }
        });
        personLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After parseBaoXiaoBean, personGroups and personNames always have the same
                // length, so the two checks pass or fail together.
                if (personGroups != null && personGroups.size() > 0) {
                    if (personNames != null && personNames.size() > 0) {
                        OptionsPickerView pickerView = new OptionsPickerBuilder(ExpenseApplyActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                                // A group without members has no one to pick.
                                if (personNames.get(options1).size() <= 0) {
                                    ToastUtils.showToast(ExpenseApplyActivity.this, "未获取到报销人");
                                    return;
                                }
                                // option2 is the index within the chosen group. For example,
                                // options1 = 1 and option2 = 0 pick the first member of the second
                                // group.
                                String text = personNames.get(options1).get(option2);//注意取值方式。。。
                                // bean.renList is read with the same two indices, which works only
                                // because parseBaoXiaoBean keeps one entry per group in each list.
                                groupId = bean.renList.get(options1).id;
                                // renId is stored as a string and parsed back to an int in
                                // submitExpense.
                                renId = bean.renList.get(options1).list.get(option2).id + "";
                                AppLog.debug("fufufu","groupId   "+groupId);
                                AppLog.debug("fufufu","id   "+renId);

                                if (TextUtils.isEmpty(text)) {
                                    personLayout.setText("请选择");
                                } else {
                                    personLayout.setText(text);
                                }
                            }
                        }).build();
                        // A two-level picker: the second column shows personNames.get(g) for
                        // whichever group g is selected in the first.
                        pickerView.setPicker(personGroups, personNames);
                        pickerView.show();
                    } else {
                        ToastUtils.showToast(ExpenseApplyActivity.this, "未获取到报销人");
                    }
                } else {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "未获取到报销人");
                }
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String project = projectLayout.getEditText();
                personName = personLayout.getEditText();
                typeName = typeLayout.getEditText();
                dateText = dateLayout.getEditText();
                // The whole text must match the regex below. "12", "12.", "12.5" and ".5" pass,
                // while "1.2.3" and "-3" fail. Every passing form is accepted by
                // Double.parseDouble in submitExpense; for example, "12." gives 12.0 and ".5"
                // gives 0.5.
                price = amountLayout.getEditText();
                remark = remarkLayout.getEditText();

                // The checks run in this order and stop at the first failure, each showing one
                // toast. At least one image is required, and only when every check passes does the
                // upload start.
                if (TextUtils.isEmpty(personName)) {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "报销人未选择");
                } else if (TextUtils.isEmpty(typeName)) {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "报销类型未选择");
                } else if (TextUtils.isEmpty(dateText)) {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "日期未选择");
                } else if (TextUtils.isEmpty(price)) {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "报销费用未填写");
                } else if (!price.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "报销费用格式不正确");
                } else if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "报销费用说明未填写");
                } else if (selectedMedia == null || selectedMedia.size() <= 0) {
                    ToastUtils.showToast(ExpenseApplyActivity.this, "附件未上传");
                } else {
                    //先上传图片，然后提交
                    Map<String, File> files = new HashMap<>();
                    if (selectedMedia.size() > 0) {
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            File file = new File(selectedMedia.get(i).getCompressPath());
                            // Files are keyed by name, so two images with the same file name leave
                            // only the last one in the map.
                            files.put(file.getName(), file);
                        }
                    }

                    LoadingDialogHelper.showDialog(ExpenseApplyActivity.this);//显示对话框
                    // Every file is sent under the form field "file". The claim is posted only
                    // from this request's success callback.
                    OkHttpUtils.post()
                            .addHeader("Content-Type", "multipart/form-data")
                            .files("file", files)
                            .url(NetTools.UPLOOD_IMAGE)
                            .build()
                            .connTimeOut(1000000)
                            .readTimeOut(1000000)
                            .writeTimeOut(1000000)
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String response, int id) {
                                    LoadingDialogHelper.dismissDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if ("200".equals(jsonObject.getString("code"))) {
                                            Gson gson = new Gson();
                                            BaoXiaoImageBean bean = gson.fromJson(jsonObject.getString("data"), BaoXiaoImageBean.class);
                                            // The raw data string from the upload response is
                                            // passed on as pic, not the parsed BaoXiaoImageBean.
                                            submitExpense(jsonObject.getString("data"));
                                        } else {
                                            ToastUtils.showToast(ExpenseApplyActivity.this, jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // After an upload failure nothing is submitted, and the form
                                    // stays filled for another try.
                                    LoadingDialogHelper.dismissDialog();
                                    ToastUtils.showToast(ExpenseApplyActivity.this, "图片上传失败，请检查网络连接");
                                }
                            });
                }
            }
        });
    }

    /**
     * Sends the claim as JSON. renId and price are parsed here: renId was set by the person picker
     * and price was checked to be a number before the upload.
     */
    private void submitExpense(String pic) {

        // A new dialog is needed because the upload callback dismissed its own dialog before
        // calling here.
        LoadingDialogHelper.showDialog(this);//显示对话框

        // Gson serializes the map as one JSON object. groupId and renId go out as numbers and
        // price as a double.
        Map<String, Object> map = new HashMap<>();
        map.put("groupId",groupId);//报销人组id
        map.put("renId", Integer.parseInt(renId));//报销人id
        map.put("renName", personName);//报销人姓名
        map.put("reType", typeName);//报销类型
        map.put("feeRemark", remark);//描述
        map.put("riqi", dateText);  //日期
        map.put("price", Double.parseDouble(price));

        // pic carries the upload response's data string unchanged.
        map.put("pic", pic);

        OkHttpUtils.postString()
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.BAOXIAO_SUBMIT)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On code "200" the activity finishes. Any other code shows the
                            // server's message and keeps the form open.
                            if ("200".equals(jsonObject.getString("code"))) {
                                ToastUtils.showToast(ExpenseApplyActivity.this, "报销申请提交成功");
                                finish();
                            } else {
                                ToastUtils.showToast(ExpenseApplyActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        // The form stays open, so pressing submit again uploads the images again
                        // before resending the claim.
                        ToastUtils.showToast(ExpenseApplyActivity.this, "报销申请提交失败，请检查网络连接");
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_expense_apply;
    }
}
