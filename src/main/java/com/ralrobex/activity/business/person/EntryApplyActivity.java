/*
 * Builds and submits an entry form for new employees in three modes set by jumpFrom: a new
 * application, a new report, or editing one saved report. onRetry loads either the project,
 * industry and group defaults or the saved report, filling the header and, for a report, the first
 * person card. EntryPersonAdapter reports field edits and picture taps through listeners that
 * write into personList. Submitting validates every person, uploads each group of newly picked
 * pictures one request at a time into uploaded, and then posts one JSON body with all persons.
 */
package com.ralrobex.activity.business.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.activity.PhotoViewPagerActivity;
import com.ralrobex.adapter.person.EntryPersonAdapter;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.model.person.EmployeeModel;
import com.ralrobex.model.person.EntryApplyInitDataModel;
import com.ralrobex.model.person.EntryApplyInitModel;
import com.ralrobex.model.person.EntryPersonInfo;
import com.ralrobex.model.person.GroupModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 入职申请 / 入职报告: one or more new employees of the caller's project and group, each with name,
 * ID card, phone, bank card, clothing size, entry date and picture groups (EntryPersonAdapter).
 * Extras: jumpFrom 0 application, 1 report, 3 edit the report "id" (long). The title action opens
 * the list of the same kind.
 */
public class EntryApplyActivity extends BaseActivity implements StatusView.RetryListener,
        TitleBarLayout.TitleBarActionListener, View.OnClickListener {

    /** Picture groups: the adapter's request codes and the keys of the submitted file JSON. */
    private static final int[] CODES = {1000, 1001, 1002, 1003};
    /**
     * The index kind links the two arrays. For example, request code 1001 is kind 1, and its paths
     * are sent under the key labor.
     */
    private static final String[] FILE_KEYS = {"resume", "labor", "notice", "allowance"};

    private TitleBarLayout titleBar;
    private StatusView statusView;
    private CommonCheckLayout projectCheck;
    private CommonCheckLayout industryCheck;
    private CommonCheckLayout groupCheck;
    private EntryPersonAdapter adapter;
    /**
     * This list is given to EntryPersonAdapter and changed in place by the listeners. Each change
     * here is followed by notifyDataSetChanged.
     */
    private List<EntryPersonInfo> personList = new ArrayList<>();

    /**
     * The branches below test only for 0 and 3, so any other value behaves like 1, the report
     * mode.
     */
    private int jumpFrom;
    /**
     * Defaults to 0 when absent and is read only when jumpFrom is 3.
     */
    private long id;
    /**
     * Null until loadInit succeeds. In edit mode it stays null, and submit does not read it there.
     */
    private EntryApplyInitModel initModel;
    /**
     * Preset from the init data or set by the group picker. While it is null, validation fails
     * outside edit mode.
     */
    private Long groupId;
    /** The person whose picture group the picker was opened for. */
    private int pickRow;
    /** Uploaded paths by person and picture group, filled while submitting. */
    private String[][] uploaded;
    /**
     * Pairs of {person row, picture kind} still to upload; uploadNext takes from the front.
     */
    private List<int[]> pendingUploads;

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_apply;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
                .statusBarDarkFont(true).keyboardEnable(true).init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        titleBar.setTitleBarActionListener(this);
        statusView = new StatusView(this, findViewById(R.id.container_loading), this);
        projectCheck = findViewById(R.id.checkProject);
        industryCheck = findViewById(R.id.checkIndustry);
        groupCheck = findViewById(R.id.checkGroup);
        // Only the group field reacts to taps. showGroupPicker returns at once when the server
        // already fixed the group.
        groupCheck.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupPicker();
            }
        });
        findViewById(R.id.tv_add_person).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        id = getIntent().getLongExtra("id", 0);
        titleBar.setTitle(jumpFrom == 0 ? "入职申请" : "入职报告");
        // Every mode starts with one empty card, which edit mode fills from the saved report.
        personList.add(new EntryPersonInfo());
        // initModel is still null here because onRetry runs later, and this code passes the
        // adapter no later value.
        adapter = new EntryPersonAdapter(R.layout.item_entry_person, personList, this, jumpFrom, initModel);
        RecyclerView recyclerView = findViewById(R.id.recycle_entryPerson);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setTextChangeListener(new EntryPersonAdapter.TextChangeListener() {
            @Override
            public void onFieldChanged(String str, int type, int position) {
                // Ignores a position with no card behind it; an unknown type is also ignored.
                if (position < 0 || position >= personList.size()) {
                    return;
                }
                EntryPersonInfo person = personList.get(position);
                if (type == 0) {
                    person.setName(str);
                } else if (type == 1) {
                    person.setID(str);
                } else if (type == 2) {
                    person.setPhone(str);
                } else if (type == 3) {
                    person.setBankCard(str);
                } else if (type == 4) {
                    person.setClothingSize(str);
                } else if (type == 5) {
                    person.setEntryDate(str);
                }
            }
        });
        adapter.setClickListener(new EntryPersonAdapter.PictureActionListener() {
            @Override
            public void onPictureAction(int position, int itemPosition, int type, int code) {
                // 113 opens the picker with the group's current picks marked, and 114 opens the
                // viewer at the tapped item. pickRow is saved because the picker's result carries
                // only the request code.
                if (type == 113) {
                    pickRow = position;
                    openPicker(code, selectList(personList.get(position), kindOf(code)));
                } else if (type == 114) {
                    openViewer(personList.get(position), kindOf(code), itemPosition);
                }
            }
        });
        // Editing covers one saved person, so adding cards and the list action are hidden.
        if (jumpFrom == 3) {
            titleBar.setIvActionVisible(false);
            findViewById(R.id.tv_add_person).setVisibility(View.GONE);
        }
        // The first load and every retry take the same path.
        onRetry();
    }

    @Override
    public void onRetry() {
        if (jumpFrom == 3) {
            loadReport();
        } else {
            loadInit();
        }
    }

    @Override
    public void onActionClick() {
        Intent intent = new Intent(this, EntryApplyListActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_person) {
            personList.add(new EntryPersonInfo());
            // The whole list is rebound: the former last card gets its divider back.
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_submit) {
            // Validation runs before the dialog opens, so a failed check leaves none open. Once
            // open, the dialog stays until an upload fails or the submit request ends.
            if (validateForm()) {
                LoadingDialogHelper.showDialog(this);
                uploadPictures();
            }
        }
    }

    /**
     * 项目、行业、小组
     */
    private void loadInit() {
        statusView.showLoading();
        // The user's role is appended to the path; the same role is sent again as post on submit.
        String url = (jumpFrom == 0 ? NetTools.ENTRY_APPLY_INIT_CMD : NetTools.ENTRY_REPORT_INIT_CMD) + UserSession.getRole();
        OkHttpUtils.post().url(url).build().execute(new JsonCallback<EntryApplyInitDataModel>() {
            @Override
            public void onResponse(EntryApplyInitDataModel response, int id) {
                if (response.getCode() == 200) {
                    statusView.hide();
                    initModel = response.getData();
                    groupId = initModel.getGroupId();
                    projectCheck.setText(initModel.getProjectName());
                    industryCheck.setText(initModel.getIndustryName());
                    groupCheck.setText(initModel.getGroupName());
                    // Without a group of their own the user picks one of the project's groups.
                    groupCheck.setIconVisible(groupId == null);
                } else {
                    statusView.showRetry(response.getMessage(), -1);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(EntryApplyActivity.this, "获取数据失败，请重试");
                statusView.showRetry(null, -1);
            }
        });
    }

    /**
     * 编辑入职报告：读取已提交的内容
     */
    private void loadReport() {
        statusView.showLoading();
        OkHttpUtils.post().url(NetTools.ENTRY_REPORT_DETAIL_CMD + id).build().execute(new JsonCallback<EmployeeModel>() {
            // Inside these callbacks the parameter id hides the field, and the field is not used
            // here.
            @Override
            public void onResponse(EmployeeModel response, int id) {
                if (response.getCode() != 200) {
                    statusView.showRetry(response.getMessage(), -1);
                    return;
                }
                statusView.hide();
                EmployeeDataModel report = response.getData();
                projectCheck.setText(report.getProjectName());
                industryCheck.setText(report.getIndustryName());
                groupCheck.setText(report.getGroupName());
                // Only the first card is filled, as edit mode never adds others.
                EntryPersonInfo person = personList.get(0);
                person.setName(report.getEmployeeName());
                person.setID(report.getEmployeeCardNumber());
                person.setPhone(report.getEmployeePhone());
                person.setBankCard(report.getBankNumber());
                person.setClothingSize(report.getClothingSize());
                person.setEntryDate(report.getDraftTime());
                try {
                    // file is itself JSON, holding one comma-separated path list per key. A
                    // missing key gives an empty string, whose single empty piece is skipped. For
                    // example, resume "a.jpg,b.jpg" adds two addresses to the first group.
                    JSONObject file = new JSONObject(report.getFile());
                    for (int kind = 0; kind < FILE_KEYS.length; kind++) {
                        List<String> paths = serverList(person, kind);
                        for (String path : file.optString(FILE_KEYS[kind]).split(",")) {
                            if (!TextUtils.isEmpty(path)) {
                                // The adapter shows these as they are: full addresses.
                                paths.add(NetTools.getImgUrl(path));
                            }
                        }
                    }
                } catch (JSONException e) {
                    AppLog.debug("fufufu", e.getMessage());
                }
                // This runs even after a JSON error, so the text fields and any groups read before
                // the error are shown.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(EntryApplyActivity.this, "获取数据失败，请重试");
                statusView.showRetry(null, -1);
            }
        });
    }

    private void showGroupPicker() {
        // There is nothing to pick before the init data arrives, or when the server already set
        // the group.
        if (initModel == null || initModel.getGroupId() != null) {
            return;
        }
        final List<GroupModel> groups = initModel.getGroupList();
        if (groups == null || groups.isEmpty()) {
            ToastUtils.showToast(this, "未获取到小组列表");
            return;
        }
        List<String> names = new ArrayList<>();
        for (GroupModel group : groups) {
            names.add(group.getGroupName());
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // names was built from groups in the same order, so options1 maps straight back to
                // the chosen group.
                groupId = groups.get(options1).getGroupId();
                groupCheck.setText(groups.get(options1).getGroupName());
            }
        }).build();
        picker.setPicker(names);
        picker.show();
    }

    /**
     * 表单验证：小组，及每位人员的姓名、身份证号、手机号、入职日期、简历；报告另需服装尺寸和劳动合同
     */
    private boolean validateForm() {
        // Edit mode skips the group check because submit then sends the report id instead of
        // project and group.
        if (jumpFrom != 3 && groupId == null) {
            ToastUtils.showToast(this, "请选择小组");
            return false;
        }
        for (int i = 0; i < personList.size(); i++) {
            EntryPersonInfo person = personList.get(i);
            // With several cards the message names the card, so the second person's message starts
            // with 第2位人员：. A single card gets no prefix.
            String who = personList.size() > 1 ? "第" + (i + 1) + "位人员：" : "";
            // Checking stops at the first missing field of the first incomplete person, so each
            // tap shows one message.
            String missing = null;
            if (TextUtils.isEmpty(person.getName())) {
                missing = "请输入姓名";
            } else if (TextUtils.isEmpty(person.getID())) {
                missing = "请输入身份证号";
            } else if (TextUtils.isEmpty(person.getPhone())) {
                missing = "请输入手机号";
            } else if (jumpFrom != 0 && TextUtils.isEmpty(person.getClothingSize())) {
                missing = "请输入服装尺寸";
            } else if (TextUtils.isEmpty(person.getEntryDate())) {
                missing = "请选择入职日期";
            } else if (person.getJianLiList().isEmpty() && person.getJianLiSelectList().isEmpty()) {
                missing = "请上传简历";
            } else if (jumpFrom != 0 && person.getHeTongList().isEmpty() && person.getHeTongSelectList().isEmpty()) {
                missing = "请上传劳动合同";
            }
            if (missing != null) {
                ToastUtils.showToast(this, who + missing);
                return false;
            }
        }
        return true;
    }

    /**
     * Uploads the new pictures one group at a time, then submits.
     */
    private void uploadPictures() {
        // One cell per person and kind. Cells stay null for groups with no new picks, and submit
        // skips those.
        uploaded = new String[personList.size()][FILE_KEYS.length];
        pendingUploads = new ArrayList<>();
        for (int row = 0; row < personList.size(); row++) {
            for (int kind = 0; kind < FILE_KEYS.length; kind++) {
                // Only newly picked pictures are uploaded. Server pictures are sent back as paths
                // in submit.
                if (!selectList(personList.get(row), kind).isEmpty()) {
                    pendingUploads.add(new int[]{row, kind});
                }
            }
        }
        uploadNext();
    }

    private void uploadNext() {
        // The chain ends here: submit runs only after every queued upload has succeeded, one
        // request at a time.
        if (pendingUploads.isEmpty()) {
            submit();
            return;
        }
        // The pair is removed before the request, so a failed upload is not retried; the next
        // submit tap rebuilds the whole queue.
        final int[] next = pendingUploads.remove(0);
        Map<String, File> files = new HashMap<>();
        for (LocalMedia media : selectList(personList.get(next[0]), next[1])) {
            // Uses the compressed copy, since openPicker turns compression on. The map is keyed by
            // file name.
            File file = new File(media.getCompressPath());
            files.put(file.getName(), file);
        }
        OkHttpUtils.post().files("file", files).url(NetTools.UPLOOD_IMAGE).build()
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(UploadImgModel response, int id) {
                        if (response.getCode() == 200) {
                            // For every kind, the returned getResume string is stored as the path
                            // value for the whole group.
                            uploaded[next[0]][next[1]] = response.getData().getResume();
                            uploadNext();
                        } else {
                            // A rejected or failed upload stops the chain: the dialog closes and
                            // nothing is submitted.
                            LoadingDialogHelper.dismissDialog();
                            ToastUtils.showToast(EntryApplyActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        ToastUtils.showToast(EntryApplyActivity.this, "图片上传失败，请重试");
                    }
                });
    }

    /**
     * 提交：每位人员一条记录，file 中每组图片为逗号分隔的路径（新上传的在前）
     */
    private void submit() {
        JSONObject body = new JSONObject();
        try {
            // Edit mode sends the report id; the other modes send the project, industry and chosen
            // group ids.
            if (jumpFrom == 3) {
                body.put("id", id);
            } else {
                body.put("projectId", initModel.getProjectId());
                body.put("industryId", initModel.getIndustryId());
                body.put("groupId", groupId);
            }
            body.put("post", UserSession.getRole());
            JSONArray persons = new JSONArray();
            for (int row = 0; row < personList.size(); row++) {
                EntryPersonInfo person = personList.get(row);
                JSONObject file = new JSONObject();
                for (int kind = 0; kind < FILE_KEYS.length; kind++) {
                    List<String> paths = new ArrayList<>();
                    if (!TextUtils.isEmpty(uploaded[row][kind])) {
                        paths.add(uploaded[row][kind]);
                    }
                    for (String url : serverList(person, kind)) {
                        // Each server address loses the leading base that getImgUrl("") returns,
                        // which undoes the prefixing in loadReport.
                        paths.add(url.substring(NetTools.getImgUrl("").length()));
                    }
                    // New uploads come first. For example, an upload u and server paths a and b
                    // give "u,a,b", and a group with none gives an empty string.
                    file.put(FILE_KEYS[kind], TextUtils.join(",", paths));
                }
                JSONObject item = new JSONObject();
                item.put("employeeName", person.getName());
                item.put("employeeCardNumber", person.getID());
                item.put("employeePhone", person.getPhone());
                item.put("bankNumber", person.getBankCard());
                item.put("clothingSize", person.getClothingSize());
                item.put("draftTime", person.getEntryDate());
                // file is sent as a JSON string rather than a nested object, which matches how
                // loadReport parses it back.
                item.put("file", file.toString());
                persons.put(item);
            }
            body.put("employeeList", persons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only 0 chooses the application command, so edit mode posts to the report command too.
        String url = jumpFrom == 0 ? NetTools.ENTRY_APPLY_CMD : NetTools.ENTRY_REPORT_CMD;
        OkHttpUtils.postString().url(url).content(body.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        try {
                            JSONObject result = new JSONObject(response);
                            if (result.getInt("code") == 200) {
                                ToastUtils.showToast(EntryApplyActivity.this, "数据提交成功");
                                // The result is set before finish, so the caller receives code 2
                                // on success.
                                setResult(2);
                                finish();
                            } else {
                                ToastUtils.showToast(EntryApplyActivity.this, result.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        ToastUtils.showToast(EntryApplyActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int kind = kindOf(requestCode);
        // Cancelled picks and unknown request codes are ignored. The bound check covers a pickRow
        // that no longer has a card.
        if (resultCode != RESULT_OK || kind < 0 || pickRow >= personList.size()) {
            return;
        }
        // The picker returns the whole selection; the local paths follow it in the same order.
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        ArrayList<LocalMedia> select = selectList(personList.get(pickRow), kind);
        ArrayList<String> local = localList(personList.get(pickRow), kind);
        // Both lists are replaced rather than appended to, so a picture deselected in the picker
        // is dropped here too.
        select.clear();
        local.clear();
        for (LocalMedia media : result) {
            select.add(media);
            local.add(media.getCompressPath());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Allows 1 to 8 images, compressed. The current picks are passed in so the picker opens with
     * them marked.
     */
    private void openPicker(int requestCode, List<LocalMedia> selected) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(8)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .compress(true)
                .selectionMedia(selected)
                .forResult(requestCode);
    }

    /**
     * The picture viewer over one group: server pictures first, then the picked ones, as the grid.
     */
    private void openViewer(EntryPersonInfo person, int kind, int position) {
        ArrayList<CheckImgModel> images = new ArrayList<>();
        for (String url : serverList(person, kind)) {
            CheckImgModel image = new CheckImgModel();
            image.setServiceImgPath(url);
            images.add(image);
        }
        for (String path : localList(person, kind)) {
            CheckImgModel image = new CheckImgModel();
            image.setImgPath(path);
            images.add(image);
        }
        Intent intent = new Intent(this, PhotoViewPagerActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("clickPosition", position);
        startActivity(intent);
    }

    /**
     * Linear search over the four codes; any other value gives -1.
     */
    private static int kindOf(int code) {
        for (int kind = 0; kind < CODES.length; kind++) {
            if (CODES[kind] == code) {
                return kind;
            }
        }
        return -1;
    }

    /**
     * Kinds 0 to 2 pick their own list; any other kind, -1 included, gets the JinTie list.
     */
    private static ArrayList<String> serverList(EntryPersonInfo person, int kind) {
        return kind == 0 ? person.getJianLiList() : kind == 1 ? person.getHeTongList()
                : kind == 2 ? person.getXuZhiList() : person.getJinTieList();
    }

    /**
     * Same mapping as serverList, for the picked LocalMedia items.
     */
    private static ArrayList<LocalMedia> selectList(EntryPersonInfo person, int kind) {
        return kind == 0 ? person.getJianLiSelectList() : kind == 1 ? person.getHeTongSelectList()
                : kind == 2 ? person.getXuZhiSelectList() : person.getJinTieSelectList();
    }

    /**
     * Same mapping again, for the local file paths kept in the order of selectList.
     */
    private static ArrayList<String> localList(EntryPersonInfo person, int kind) {
        return kind == 0 ? person.getJianLiLocalList() : kind == 1 ? person.getHeTongLocalList()
                : kind == 2 ? person.getXuZhiLocalList() : person.getJinTieLocalList();
    }
}
