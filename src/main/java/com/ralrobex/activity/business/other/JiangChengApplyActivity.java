/*
 * Collects a reward-or-penalty application and sends it to the server. initData fetches the form
 * record, shows its project and receiver names, and loadOptions turns its lists into picker data.
 * The pickers then store the chosen group and person ids in fields. On commit the rows are checked
 * in order, and any picked images are uploaded first as multipart; the "data" string of that reply
 * becomes the picture value for submitApply, which posts the JSON request. jiangCheng, groupId and
 * rewardRenId are shared between these steps, so the fetch and a person pick must both happen
 * before submitApply can build its body.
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
import com.ralrobex.model.baoxiao.RenBean;
import com.ralrobex.model.baoxiao.RenListBean;
import com.ralrobex.model.jiangcheng.JiangCheng;
import com.ralrobex.model.jiangcheng.JiangChengList;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.ToastUtils;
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

public class JiangChengApplyActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener {
    private TitleBarLayout titleBar;
    /**
     * The five form rows. Type, date and person open pickers from their mask click, amount takes
     * typed decimal digits, and fee type is only read as text at commit.
     */
    private CommonCheckLayout typeLayout,dateLayout,amountLayout,feeTypeLayout,personLayout;
    private RecyclerView recyclerView;
    private PictureAdapter imageAdapter;
    /**
     * Handed to the adapter as its selection limit; the gallery is opened with its own limit in
     * openGallery.
     */
    private int maxSelectNum = 12;
    /**
     * Current picks. Each gallery result replaces this list and the adapter is given it again;
     * commit reads it to decide whether to upload.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Seeds the date picker in yyyy-MM-dd form; it starts as today and is overwritten by each
     * pick.
     */
    private String date;
    /**
     * Null until loadOptions runs, which the type picker guards against. Once built, rewardTypes
     * holds exactly the two fixed entries.
     */
    private ArrayList<String> rewardTypes,rewardDescs;
    /**
     * Start empty so the person picker's guards fire before a successful fetch. personIds is flat,
     * with the ids of all groups in one run rather than one list per group.
     */
    private List<String> personGroups=new ArrayList<>();
    private ArrayList<ArrayList<String>> personNames=new ArrayList<>();
    private List<String> personIds=new ArrayList<>();
    /**
     * Null until a "200" fetch reply arrives; the person picker and submitApply later read ids
     * from it.
     */
    private JiangCheng jiangCheng;
    /**
     * Both are set only by the person picker's selection and read by submitApply.
     */
    private int groupId;
    private String rewardRenId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_jiangcheng_apply;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        amountLayout=findViewById(R.id.amount_layout);
        amountLayout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateLayout=findViewById(R.id.date_layout);
        // This field only seeds the picker. The commit check and submitApply read the date from
        // dateLayout's text, which this code sets only when a date is picked.
        date= DateUtils.formatDateWithPattern(new Date(),"yyyy-MM-dd");
        dateLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens at the last chosen day by parsing the stored string back to millis with
                // the same yyyy-MM-dd pattern it was formatted with.
                DateUtils.showDatePickerAt(JiangChengApplyActivity.this, new Date(DateUtils.parseToMillis(date,"yyyy-MM-dd")), new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        JiangChengApplyActivity.this.date=date;
                        dateLayout.setText(JiangChengApplyActivity.this.date);
                    }
                });
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        // Guard so the grid and its adapter are built once even if initData runs again.
        if (imageAdapter==null){
            initImageGrid();
        }
        LoadingDialogHelper.showDialog(this);
        OkHttpUtils
                .post()
                .url(NetTools.JIANGCHENG)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.error("fufufu","访问错误："+e.getMessage());
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("8888",response);
                        JSONObject object= null;
                        try {
                            object = new JSONObject(response);
                            // Only a "200" code fills the form. Any other code shows the server
                            // message and leaves the picker lists empty, so the person picker then
                            // reports that no people were loaded.
                            if ("200".equals(object.getString("code"))){
                                Gson gson=new Gson();
                                jiangCheng=gson.fromJson(object.getString("data"),JiangCheng.class);
                                CommonCheckLayout proName=findViewById(R.id.name_layout);
                                CommonCheckLayout receiverName=findViewById(R.id.person_name_layout);
                                proName.setText(jiangCheng.proName);
                                receiverName.setText(jiangCheng.renName);
                                // Runs after jiangCheng is assigned, because the person picker
                                // indexes jiangCheng.renList with the same positions that
                                // loadOptions uses for personNames.
                                loadOptions(jiangCheng);
                            }else {
                                ToastUtils.showToast(JiangChengApplyActivity.this,object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code passed to openGallery from the add button; other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 110) {
            // 图片选择结果回调
            // Replaces the whole selection, because the gallery is opened with the previous
            // selection and returns the full set.
            selectedMedia=PictureSelector.obtainMultipleResult(data);

            // The logged path is the compressed one, because openGallery turns compression on;
            // commit uploads from the same path.
            for (LocalMedia image : selectedMedia) {
                Log.i("图片-----》", image.getCompressPath());
                Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(image.getCompressPath(),2));
            }
            imageAdapter.setList(selectedMedia);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化图片网格
     */
    private void initImageGrid() {

        // Four images per row in a vertical grid.
        FullyGridLayoutManager manager=new FullyGridLayoutManager(this, 4
                , GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        imageAdapter = new PictureAdapter(this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Passing the current picks lets the gallery show them as already chosen, so its
                // result carries old and new picks together.
                openGallery(110, selectedMedia);
            }
        });
        imageAdapter.setList(selectedMedia);
        imageAdapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View v) {
                // position indexes selectedMedia directly. themeId is already set here, because
                // images only enter the list from a gallery opened by openGallery, which assigns
                // it.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int chooseModel = media.getChooseModel();
                    // Image, video and audio each have a preview; any other type does nothing.
                    switch (chooseModel) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(JiangChengApplyActivity.this).themeStyle(themeId).openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(JiangChengApplyActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(JiangChengApplyActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActionClick() {
        // The title bar action opens JiangChengApplyListActivity.
        startActivity(new Intent(this,JiangChengApplyListActivity.class));
    }

    /**
     * Builds the picker data from the fetched record. personGroups holds group titles, and
     * personNames.get(i) holds the member names of group i, in the same order as record.renList,
     * which the selection listener relies on to map indices back to ids.
     */
    private void loadOptions(JiangCheng record){
        // Every list is rebuilt on each call, so a repeated fetch replaces the picker data instead
        // of appending to it. The text picked from rewardTypes, not its index, is later sent as
        // reType.
        rewardTypes=new ArrayList<>();
        rewardDescs=new ArrayList<>();
        rewardTypes.add("奖励");
        rewardTypes.add("惩罚");
        // 奖惩分类
        ArrayList<JiangChengList> categories = record.list;
        // A null or empty category list leaves rewardDescs empty.
        if (null != categories && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                rewardDescs.add(categories.get(i).rewardsDesc);
            }
        }
        personGroups=new ArrayList<>();
        personNames=new ArrayList<>();
        personIds=new ArrayList<>();
        //RenList
        ArrayList<RenBean> renList=record.renList;
        if (null != renList && renList.size() > 0) {
            // 分组数据
            for (int i = 0; i < renList.size(); i++) {
                // 分组标题
                String title=renList.get(i).title;
                // 组内人员
                ArrayList<RenListBean> members=renList.get(i).list;
                // 组内人员名称
                ArrayList<String> nameList=new ArrayList<>();
                personGroups.add(title);
                if (members!=null && members.size()>0){
                    for (int j=0;j<members.size();j++){
                        // 存储人员Id
                        personIds.add(members.get(j).id+"");
                        nameList.add(members.get(j).title);
                    }
                }
                // Added even when a group has no members, so index i still matches renList.get(i);
                // the selection listener shows a toast for such a group.
                personNames.add(nameList);
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        typeLayout=findViewById(R.id.type_layout);
        feeTypeLayout=findViewById(R.id.fee_type_layout);
        personLayout=findViewById(R.id.person_layout);
        personLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists have one entry per group after loadOptions, so either check catches
                // the state before a successful fetch.
                if (personGroups ==null || personGroups.size()<=0){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"未获取到报销人");
                    return;
                }
                if (personNames ==null || personNames.size()<=0){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"未获取到报销人");
                    return;
                }
                OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(JiangChengApplyActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // A group without members has no one to pick.
                        if (personNames.get(options1).size()<=0){
                            ToastUtils.showToast(JiangChengApplyActivity.this,"未获取到报销人");
                            return;
                        }
                        String renName=personNames.get(options1).get(options2);
                        // Example: picking the second group's first person gives options1=1 and
                        // options2=0, so groupId is renList.get(1).id and rewardRenId is
                        // renList.get(1).list.get(0).id as text.
                        groupId=jiangCheng.renList.get(options1).id;
                        rewardRenId=jiangCheng.renList.get(options1).list.get(options2).id+"";
                        AppLog.debug("fufufu","groupId   "+groupId);
                        AppLog.debug("fufufu","id   "+rewardRenId);
                        // An empty name still stores the ids above; only the row shows "请选择".
                        if (TextUtils.isEmpty(renName)){
                            personLayout.setText("请选择");
                        }else{
                            personLayout.setText(renName);
                        }
                    }
                }).build();
                // Two linked columns: the second shows personNames.get(i) for the group i picked
                // in the first.
                pvCustomOptions.setPicker(personGroups, personNames);
                pvCustomOptions.show();
            }
        });
        typeLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardTypes==null || rewardTypes.size()<=0){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"未获取到奖惩类型数据");
                    return;
                }
                OptionsPickerView typePicker = new OptionsPickerBuilder(JiangChengApplyActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int option3, View view) {
                        // Single-column picker; the displayed text becomes reType at commit.
                        String rewardType=rewardTypes.get(options1);
                        if (TextUtils.isEmpty(rewardType)){
                            typeLayout.setText("请选择");
                        }else {
                            typeLayout.setText(rewardType);
                        }
                    }
                }).build();
                typePicker.setPicker(rewardTypes);
                typePicker.show();
            }
        });
        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in screen order and stop at the first failure, each with its own
                // toast. The local date shadows the field and comes from the row's text.
                String date=dateLayout.getEditText();
                String type=typeLayout.getEditText();
                String feeType=feeTypeLayout.getEditText();
                String price=amountLayout.getEditText();
                // This looks at the person row's text; the ids themselves come from the person
                // picker.
                if (TextUtils.isEmpty(personLayout.getEditText())){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"请选择奖惩人");
                }else if (TextUtils.isEmpty(date)){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"申报日期未选择");
                }else if (TextUtils.isEmpty(type)){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"奖惩类型未选择");
                }else if (TextUtils.isEmpty(feeType)){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"请填写费用类型");
                }else if (TextUtils.isEmpty(price)){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"金额未填写");
                }else if (!price.matches("\\d+\\.?\\d*|\\.\\d+")){
                    ToastUtils.showToast(JiangChengApplyActivity.this,"金额格式不正确");
                }else {
                    // Keyed by file name, so two picks with the same name keep only the later file
                    // in the upload.
                    Map<String,File> fileMap=new HashMap<>();
                    if (selectedMedia.size()>0){
                        for (int i=0;i<selectedMedia.size();i++){
                            File file=new File(selectedMedia.get(i).getCompressPath());
                            fileMap.put(file.getName(),file);
                        }

                        // This dialog is closed in both upload callbacks; submitApply then shows
                        // its own.
                        LoadingDialogHelper.showDialog(JiangChengApplyActivity.this);
                        OkHttpUtils
                                .post()
                                .addHeader("Content-Type", "multipart/form-data")
                                .files("file",fileMap)
                                .url(NetTools.UPLOOD_IMAGE)
                                .build()
                                .connTimeOut(1000000)
                                .readTimeOut(1000000)
                                .writeTimeOut(1000000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LoadingDialogHelper.dismissDialog();
                                        ToastUtils.showToast(JiangChengApplyActivity.this,"图片上传失败，请检查网络连接");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LoadingDialogHelper.dismissDialog();
                                        try {
                                            JSONObject object=new JSONObject(response);
                                            if ("200".equals(object.getString("code"))){
                                                // The server's "data" string is passed on unchanged
                                                // as the picture value.
                                                submitApply(object.getString("data"),type,feeType,price);
                                            }else {
                                                ToastUtils.showToast(JiangChengApplyActivity.this,object.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }else {
                        // With no images the picture value is null, and submitApply leaves the pic
                        // key out.
                        submitApply(null,type,feeType,price);
                    }
                }
            }
        });
    }

    /**
     * Opens an image-only gallery with compression on; code comes back as requestCode in
     * onActivityResult, and selectionMedia marks the earlier picks as chosen.
     */
    private void openGallery(int code, List<LocalMedia> selectionMedia) {
        // themeId is also read by the image preview in initImageGrid, so it is set here before any
        // image can exist.
        themeId = R.style.picture_default_style;
        // 进入相册
        PictureSelector.create(JiangChengApplyActivity.this)
                .openGallery(PictureMimeType.ofImage())// 仅图片
                .theme(themeId)// 主题样式设置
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
                .withAspectRatio(ratioX, ratioY)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectionMedia)// 是否传入已选图片
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(code);//结果回调onActivityResult code
    }

    /**
     * Passed to the gallery as the crop ratio; cropping is turned off there.
     */
    private int ratioX=0,ratioY=0;
    private int themeId;

    /**
     * Posts the request as JSON. rewardRenId and price are parsed here; the amount was checked to
     * be a number before this. groupId and rewardRenId come from the person picker.
     */
    private void submitApply(String pic,String reType,String feeType,String price){
        LoadingDialogHelper.showDialog(JiangChengApplyActivity.this);
        // Body keys: groupId and rewardRenId from the person pick, renId from the fetched record,
        // riqi from the date row's text. Gson turns the map into one JSON object.
        Map<String,Object> data=new HashMap<>();
        data.put("groupId",groupId);
        // rewardRenId holds an int id stored as text by the person picker, so parseInt turns it
        // back into a number for the body.
        data.put("rewardRenId",Integer.parseInt(rewardRenId));
        data.put("renId",jiangCheng.renId);
        data.put("reType",reType);
        data.put("feeType",feeType);
        data.put("riqi",dateLayout.getEditText());
        // Example: "12." becomes 12.0 and ".5" becomes 0.5; the commit regex has already let only
        // such numeric forms through.
        data.put("price",Double.parseDouble(price));
        // Null or empty pic leaves the key out of the body entirely.
        if (!TextUtils.isEmpty(pic)){
            data.put("pic",pic);
        }
        OkHttpUtils.postString()
                .content(new Gson().toJson(data))
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.JIANGCHENG_SUBMIT)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        ToastUtils.showToast(JiangChengApplyActivity.this,"奖惩申请提交失败，请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        JSONObject object= null;
                        try {
                            object = new JSONObject(response);
                            // Success closes this screen; any other code shows the server message
                            // and keeps the filled form open.
                            if ("200".equals(object.getString("code"))){
                                ToastUtils.showToast(JiangChengApplyActivity.this,"奖惩申请提交成功");
                                finish();
                            }else {
                                ToastUtils.showToast(JiangChengApplyActivity.this,object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
