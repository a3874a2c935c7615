/*
 * Builds an overtime application form that either creates a record for one person picked from a
 * grid or edits an existing record, then posts the form as JSON. One of the two factories fills
 * the fields before the fragment starts: a JiaBanModel switches initData into edit display, while
 * a person list fills a single-choice person grid. The type, form and working-system pickers form
 * a chain: each needs the earlier ids, fetches its options through loadOptions, and a new choice
 * clears the later ones. The integer applyMode decides the date ranges, which pickers get
 * listeners, the nature flag, the project fields and the save URL. On confirm, validateAndSubmit
 * checks the fields, uploadImages sends any newly picked images first, and submitOvertime posts
 * the form and finishes the host activity with result 2 when the reply code is "200".
 */
package com.ralrobex.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrobex.R;
import com.ralrobex.activity.PhotoViewPagerActivity;
import com.ralrobex.activity.business.kaoqin.JiaBanActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.picture.PictureGridAdapter;
import com.ralrobex.adapter.kaoqin.SingleCheckPersonAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.PictureSelectModel;
import com.ralrobex.model.UploadImgModel;
import com.ralrobex.model.kaoqin.FormModel;
import com.ralrobex.model.kaoqin.JiaBanModel;
import com.ralrobex.model.kaoqin.ProjectModel;
import com.ralrobex.model.kaoqin.SystemModel;
import com.ralrobex.model.kaoqin.TypeModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ClickThrottle;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.FileUtils;
import com.ralrobex.util.InputLengthFilter;
import com.ralrobex.util.TimeUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加班申请/编辑Fragment
 */
public class OvertimeApplyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Four-column grid of candidate people, used only when creating a record; edit mode hides it
     * and shows employeeLayout instead.
     */
    private RecyclerView personList;
    private SingleCheckPersonAdapter personAdapter;
    /**
     * Set only by the person-list factory and copied into personItems in initData; it is null when
     * the edit factory is used.
     */
    private List<EmployeeDataModel> employeeList;

    /**
     * Backing list of the person adapter; once it is non-empty, initData returns early so the grid
     * and its item decoration are not added a second time.
     */
    private List<EmployeeDataModel> personItems = new ArrayList<>();
    /**
     * Starts at 0 and is only passed to the adapter as its first selection; submitOvertime reads
     * the adapter's getCurIndex instead.
     */
    private int selectedPersonIndex;
    private CommonCheckLayout overtimeDateLayout;
    private CommonCheckLayout planStartLayout;
    private CommonCheckLayout planEndLayout;
    /**
     * The three dates are kept as yyyy-MM-dd strings, default to today, are replaced by the
     * record's values in edit mode and are sent unchanged.
     */
    private String workOvertimeTime;
    private String planStartTime;
    private String planEndTime;
    private CommonCheckLayout durationLayout;
    private RecyclerView photoRecycler;
    private int themeResId;
    private CommonCheckLayout typeLayout;
    private CommonCheckLayout formLayout;
    private CommonCheckLayout systemLayout;
    private CommonCheckLayout explainLayout;
    /**
     * Existing record in edit mode, null when creating; validation, payload building and the
     * initial display all branch on this null check.
     */
    private JiaBanModel overtimeModel;
    /**
     * Passed in by the caller; mode 0, modes 1 to 4 and any other value take different date
     * ranges, pickers and save URLs below.
     */
    private int applyMode;

    /**
     * typeOptions is fetched once and then reused, while formOptions and systemOptions are
     * refetched on every picker open because they depend on the earlier choices.
     */
    private List<TypeModel> typeOptions = new ArrayList<>();
    /**
     * An id of 0 or below, or a null workingSystem, means not yet chosen; validation and
     * selectForm/selectSystem test exactly these values.
     */
    private long typeId;
    private List<FormModel> formOptions = new ArrayList<>();
    private long formId;
    private List<SystemModel> systemOptions = new ArrayList<>();
    private String workingSystem;

    private View editHintView;
    private TextView editHintText;
    private RelativeLayout photoContainer;
    private CommonCheckLayout employeeLayout;
    /**
     * Group of the new record, from the creation factory; sent as groupId unless the user role is
     * ROLE_LEADER.
     */
    private long groupId;

    /**
     * 编辑已有加班记录
     */
    public static OvertimeApplyFragment newInstance(JiaBanModel model, int mode) {
        // Fields are set straight on the instance instead of through an arguments Bundle;
        // overtimeModel being non-null is what puts initData into edit mode.
        OvertimeApplyFragment fragment = new OvertimeApplyFragment();
        fragment.applyMode = mode;
        fragment.overtimeModel = model;
        return fragment;
    }

    /**
     * 为选择的人员新建加班申请
     */
    public static OvertimeApplyFragment newInstance(List<EmployeeDataModel> list, int mode, long groupId) {
        // employeeList must be non-null here, because initData copies it with addAll when no
        // record was given.
        OvertimeApplyFragment fragment = new OvertimeApplyFragment();
        fragment.employeeList = list;
        fragment.applyMode = mode;
        fragment.groupId = groupId;
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 is handled, which is the code the add tile passes to
        // openPictureSelector.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 110:    //选择图片的请求码
                    // The result replaces pickedMedia as a whole; the selector was given the
                    // earlier picks, so they come back as part of the result instead of being
                    // added twice.
                    pickedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : pickedMedia) {
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
                    }
                    // Needs photoAdapter, which initData created through setupPhotoGrid before any
                    // pick could start.
                    refreshPhotoGrid();
                    break;
            }
        }
    }

    /**
     * 页面布局
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_overtime_apply;
    }

    /**
     * 初始化控件
     *
     */
    @Override
    protected void initView() {
        personList = findView(R.id.person_rv);
        overtimeDateLayout = findView(R.id.date_layout);
        planStartLayout = findView(R.id.plan_start_layout);
        planEndLayout = findView(R.id.plan_over_layout);
        durationLayout = findView(R.id.duration_layout);
        // Duration accepts decimal numbers only, and the text is sent as langTime exactly as
        // typed.
        durationLayout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        durationLayout.addTextWatcher(new InputLengthFilter(durationLayout.getInputView(), 11, 1));
        photoRecycler = findView(R.id.photo_recycler);
        typeLayout = findView(R.id.type_layout);
        formLayout = findView(R.id.format_layout);
        systemLayout = findView(R.id.system_layout);
        projectLayout = findView(R.id.project_layout);
        explainLayout = findView(R.id.explain_layout);
        editHintText = findView(R.id.edit_hint_text);
        photoContainer = findView(R.id.photo_layout);
        editHintView = findView(R.id.edit_hint_view);
        employeeLayout = findView(R.id.employee_layout);

        // All three dates default to today, but only the overtime date field is filled; the start
        // and end fields stay blank until picked or set below.
        workOvertimeTime = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        planStartTime = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        planEndTime = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        overtimeDateLayout.setText(workOvertimeTime);

        planStartLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowed start range per mode: mode 0 is today up to 100 years ahead, modes 1 to
                // 4 are two years back up to today, and any other mode is two years back up to 100
                // years ahead.
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                if (applyMode == 0) {
                    endCalendar.add(Calendar.YEAR, 100);
                } else if (applyMode == 1 || applyMode == 3 || applyMode == 2 || applyMode == 4) {
                    startCalendar.add(Calendar.YEAR, -2);
                } else {
                    startCalendar.add(Calendar.YEAR, -2);
                    endCalendar.add(Calendar.YEAR, 100);
                }
                DateUtils.showCustomPicker(activity,
                        new Date(DateUtils.parseToMillis(planStartTime, "yyyy-MM-dd")), startCalendar, endCalendar,
                        new boolean[]{true, true, true, false, false, false},
                        "yyyy-MM-dd",
                        new DateUtils.DateSelectListener() {
                            // The check uses the end field's text instead of planEndTime, because
                            // planEndTime already holds today while the field is blank; with a
                            // blank end, a start after today is accepted, and once an end is shown
                            // a later start is rejected with a toast.
                            @Override
                            public void onDateSelected(String dateStr) {
                                // 判断开始时间不能大于结束时间
                                if (!TextUtils.isEmpty(planEndLayout.getEditText()) &&
                                        TimeUtils.parseToMillis(dateStr, "yyyy-MM-dd")
                                                > TimeUtils.parseToMillis(planEndTime, "yyyy-MM-dd")) {
                                    ToastUtils.showToast(activity, "开始时间不能晚于结束时间");
                                    return;
                                }
                                planStartTime = dateStr;
                                planStartLayout.setText(planStartTime);
                            }
                        });

            }
        });
        // In modes 1 to 4 the end date is fixed to the overtime date (today) and its picker icon
        // is hidden; the end listener returns early for these modes.
        if (applyMode == 1 || applyMode == 3 || applyMode == 2 || applyMode == 4) {
            planEndLayout.setIconVisible(false);
            planEndLayout.setText(workOvertimeTime);
        }
        planEndLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mode ranges as the start picker, except that modes 1 to 4 never open it.
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                if (applyMode == 0) {
                    endCalendar.add(Calendar.YEAR, 100);
                } else if (applyMode == 1 || applyMode == 3 || applyMode == 2 || applyMode == 4) {
                    return;      //这些模式下结束时间不可选择
                } else {
                    startCalendar.add(Calendar.YEAR, -2);
                    endCalendar.add(Calendar.YEAR, 100);
                }
                DateUtils.showCustomPicker(activity,
                        new Date(DateUtils.parseToMillis(planEndTime, "yyyy-MM-dd")), startCalendar, endCalendar,
                        new boolean[]{true, true, true, false, false, false},
                        "yyyy-MM-dd",
                        new DateUtils.DateSelectListener() {
                            // The end date is rejected when it falls before the chosen start, but
                            // only while the start field shows text, for the same reason as the
                            // start check.
                            @Override
                            public void onDateSelected(String dateStr) {
                                // 判断结束时间不能小于开始时间
                                if (!TextUtils.isEmpty(planStartLayout.getEditText()) &&
                                        TimeUtils.parseToMillis(planStartTime, "yyyy-MM-dd")
                                                > TimeUtils.parseToMillis(dateStr, "yyyy-MM-dd")) {
                                    ToastUtils.showToast(activity, "结束时间不能早于开始时间");
                                    return;
                                }
                                planEndTime = dateStr;
                                planEndLayout.setText(planEndTime);
                            }
                        });
            }
        });
        // In mode 4 none of the project, type, form or system pickers get a listener, so those
        // fields keep whatever initData put in them.
        if (applyMode != 4) {
            projectLayout.setMaskClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host must be a JiaBanActivity; its project list and selected index are
                    // read fresh on every click.
                    List<ProjectModel> projects = ((JiaBanActivity) activity).getProjects();
                    if (projects != null && projects.size() > 0) {
                        List<String> projectNames = new ArrayList<>();
                        for (ProjectModel project : projects) {
                            int selectedProjectIndex = ((JiaBanActivity) activity).getSelectedProjectIndex();
                            // Skips the project that the host activity has selected, so list
                            // positions shift; with projects A, B, C and B selected, the names are
                            // A and C, and picking index 1 means C.
                            if (((JiaBanActivity) activity).getProjects().get(selectedProjectIndex).getId() == project.getId()) {
                                continue;
                            }
                            projectNames.add(project.getProjectName());
                        }
                        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                if (projectNames != null && projectNames.size() > 0) {
                                    if (!TextUtils.isEmpty(projectNames.get(options1))) {
                                        projectLayout.setText(projectNames.get(options1));
                                        // projectIndex is a position in this filtered list, and
                                        // submitOvertime rebuilds the same filtered list to turn
                                        // it back into a project id.
                                        projectIndex = options1;
                                    }
                                } else {
                                    ToastUtils.showToast(activity, "未取到到加班去向数据");
                                }
                            }
                        }).build();
                        pvCustomOptions.setPicker(projectNames);
                        pvCustomOptions.show();
                    } else {
                        ToastUtils.showToast(activity, "当前没有可选项目");
                    }
                }
            });
            typeLayout.setMaskClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the type picker is throttled, since its first click starts a network
                    // load that reopens the picker itself.
                    if (!ClickThrottle.allowClick()) return;
                    selectType();
                }
            });
            formLayout.setMaskClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectForm();
                }
            });
            systemLayout.setMaskClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSystem();
                }
            });
        }
        // The destination project row is visible only in modes 2 and 4, although its listener is
        // attached in every mode except 4.
        if (applyMode == 2 || applyMode == 4) {
            projectLayout.setVisibility(View.VISIBLE);
        } else {
            projectLayout.setVisibility(View.GONE);
        }
        findView(R.id.ecb_confirm).setOnClickListener(this);

    }

    private CommonCheckLayout projectLayout;
    /**
     * -1 means no destination chosen; validateAndSubmit relies on this value for directors in mode
     * 2.
     */
    private int projectIndex = -1;

    private int selectedPhotoIndex;
    private ArrayList<PictureSelectModel> photoItems = new ArrayList<>();
    private PictureGridAdapter photoAdapter;
    /**
     * Local images picked in this session, uploaded together on submit; their compressed paths are
     * what the grid shows and uploads.
     */
    private List<LocalMedia> pickedMedia = new ArrayList<>();
    /**
     * Server paths of the record's existing files; they are listed first in the grid, and delete
     * positions are mapped with this ordering.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Value returned by a successful upload; it goes into the payload as file, on its own or
     * appended to the kept server paths.
     */
    private String uploadedFileUrl;

    private int cropAspectX = 0;
    private int cropAspectY = 0;

    /**
     * Runs once from initData, before any pick, so it lists only server images followed by a
     * single add tile (type 113) at the end.
     */
    private void setupPhotoGrid() {
        photoItems.clear();
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            for (String path : uploadedPaths) {
                PictureSelectModel model = new PictureSelectModel();
                model.setServicePath(NetTools.getImgUrl(path));
                model.setPicType(114);    //114：图片项，113：添加按钮
                photoItems.add(model);
            }
        }
        PictureSelectModel pictureSelectModel = new PictureSelectModel();
        pictureSelectModel.setPicType(113);
        photoItems.add(pictureSelectModel);
        photoAdapter = new PictureGridAdapter(activity, photoItems);
        photoRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        photoRecycler.setAdapter(photoAdapter);
        // The add tile opens the selector with the current picks, while an image tile opens the
        // full-screen viewer over all tiles that have a path.
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int i, PictureSelectModel data) {
                selectedPhotoIndex = i;
                if (data.getPicType() == 113) {
                    openPictureSelector(110, pickedMedia);
                } else if (data.getPicType() == 114) {
                    ArrayList<CheckImgModel> imgModels = new ArrayList<>();
                    // Each tile uses its local path when it has one, otherwise its server path;
                    // the add tile has neither and is left out.
                    for (PictureSelectModel picModel : photoAdapter.getDatas()) {
                        if (!TextUtils.isEmpty(picModel.getLocalPath())) {
                            CheckImgModel model = new CheckImgModel();
                            model.setImgPath(picModel.getLocalPath());
                            imgModels.add(model);
                        } else if (!TextUtils.isEmpty(picModel.getServicePath())) {
                            CheckImgModel model = new CheckImgModel();
                            model.setServiceImgPath(picModel.getServicePath());
                            imgModels.add(model);
                        }
                    }
                    Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
                    intent.putExtra("images", imgModels);
                    // Because the add tile is last, position i of an image tile matches its place
                    // in imgModels as long as every image tile has a path.
                    intent.putExtra("clickPosition", i);
                    startActivity(intent);
                }
            }
        });
        photoAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int layoutType) {
                // Grid positions below the number of server paths are server images; later
                // positions index pickedMedia after subtracting that count, so with 2 server and 3
                // picked images, position 3 removes pickedMedia index 1.
                if (uploadedPaths != null && uploadedPaths.size() > 0) {
                    if (position <= uploadedPaths.size() - 1) {
                        uploadedPaths.remove(position);
                    } else {
                        pickedMedia.remove(position - uploadedPaths.size());
                    }
                } else {
                    pickedMedia.remove(position);
                }
                refreshPhotoGrid();
            }
        });
    }

    /**
     * Rebuilds the list in the order server images, local picks, add tile, which is the ordering
     * the delete mapping depends on, then reuses the adapter created by setupPhotoGrid.
     */
    private void refreshPhotoGrid() {
        photoItems.clear();
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            for (String path : uploadedPaths) {
                PictureSelectModel model = new PictureSelectModel();
                model.setServicePath(NetTools.getImgUrl(path));
                model.setPicType(114);
                photoItems.add(model);
            }
        }
        // Local picks come after the server images so that their grid positions start at
        // uploadedPaths.size().
        if (pickedMedia != null && pickedMedia.size() > 0) {
            for (LocalMedia media : pickedMedia) {
                PictureSelectModel model = new PictureSelectModel();
                model.setLocalPath(media.getCompressPath());
                model.setPicType(114);
                photoItems.add(model);
            }
        }
        PictureSelectModel photoModel = new PictureSelectModel();
        photoModel.setPicType(113);
        photoItems.add(photoModel);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 加载数据并显示到界面上
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Edit mode hides the person grid and the photo area and shows the record's employee name
        // and every stored field instead.
        if (overtimeModel != null) {
            AppLog.debug("fufufu", "11111111111111111");
            editHintText.setVisibility(View.GONE);
            photoContainer.setVisibility(View.GONE);
            editHintView.setVisibility(View.VISIBLE);
            employeeLayout.setVisibility(View.VISIBLE);
            personList.setVisibility(View.GONE);
            employeeLayout.setText(overtimeModel.getEmployeeName());
            overtimeDateLayout.setText(overtimeModel.getWorkOvertimeTime());
            planStartLayout.setText(overtimeModel.getPlanStartTime());
            planEndLayout.setText(overtimeModel.getPlanEndTime());
            durationLayout.setText(getWorkDurationText(overtimeModel));
            typeLayout.setText(overtimeModel.getTypeName());
            formLayout.setText(overtimeModel.getFormName());
            systemLayout.setText(overtimeModel.getWorkingSystemName());
            explainLayout.setText(overtimeModel.getExplain());
            // The stored file value is comma separated, so "a.jpg,b.jpg" becomes two entries that
            // submitOvertime joins back with commas.
            uploadedPaths.clear();
            if (!TextUtils.isEmpty(overtimeModel.getFile())) {
                for (String path : overtimeModel.getFile().split(",")) {
                    uploadedPaths.add(path);
                }
            }
            // Copying the record's dates into the fields means that submitting without changes
            // sends the stored dates rather than today.
            workOvertimeTime = overtimeModel.getWorkOvertimeTime();
            planStartTime = overtimeModel.getPlanStartTime();
            planEndTime = overtimeModel.getPlanEndTime();
            // In mode 4, any role other than ROLE_DIRECTOR gets read-only date, type, form, system
            // and project fields, and the destination project name is shown only in this case.
            if (applyMode == 4 && UserSession.getRole() != UserSession.ROLE_DIRECTOR) {
                overtimeDateLayout.setEditable(false).setIconVisible(false);
                typeLayout.setEditable(false).setIconVisible(false);
                formLayout.setEditable(false).setIconVisible(false);
                systemLayout.setEditable(false).setIconVisible(false);
                projectLayout.setEditable(false).setIconVisible(false);
                projectLayout.setText(overtimeModel.getGoProjectName());
            }
        } else {
            AppLog.debug("fufufu", "2222222222222222222");
            // A filled person list means this setup already ran, so the method returns here and
            // also skips the photo setup, which ran on that first pass.
            if (personItems != null && personItems.size() > 0) {
                return;
            }
            this.personItems.clear();
            this.personItems.addAll(employeeList);
            // The adapter keeps its own current index, which submitOvertime reads to pick the
            // employee.
            personAdapter = new SingleCheckPersonAdapter(activity, personItems, selectedPersonIndex);
            personList.setAdapter(personAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            personList.setLayoutManager(gridLayoutManager);
            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(activity);
            // 设置每个item的相互间距
            builder.setVerticalSpacingResource(R.dimen.dimens_4);
            builder.setHorizontalSpacingResource(R.dimen.dimens_4);
            builder.setColorResource(R.color.white);
            builder.setIncludeLast(false);
            DividerItemDecoration itemDecoration = builder.build();
            personList.addItemDecoration(itemDecoration);
        }

        if (photoAdapter == null) {
            setupPhotoGrid();
        }
    }

    private String getWorkDurationText(JiaBanModel model) {
        // A stored duration text is used as it is. Otherwise the duration is worked out from the
        // planned start and end days.
        if (!TextUtils.isEmpty(model.getLangTime())) {
            return model.getLangTime();
        }
        // Both days are parsed to midnight milliseconds and the difference is turned into minutes;
        // an end one day after the start gives 86,400,000 ms, which is 1440 minutes, before
        // TimeUtils formats it.
        long millis = TimeUtils.parseToMillis(model.getPlanEndTime(), "yyyy-MM-dd")
                - TimeUtils.parseToMillis(model.getPlanStartTime(), "yyyy-MM-dd");
        return TimeUtils.formatDuration(millis / 60000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener in initView.
        switch (v.getId()) {
            case R.id.ecb_confirm:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * The first call finds the cache empty and loads it; loadOptions then calls this method again,
     * which now finds entries and shows the picker, while an empty server answer leaves the cache
     * empty so the next click fetches again.
     */
    private void selectType() {
        if (typeOptions.size() <= 0) {
            loadOptions(1);
        } else {
            List<String> dataList = new ArrayList<>();
            for (TypeModel model : typeOptions) {
                dataList.add(model.getTypeName());
            }
            showOptionPicker(1, dataList);
        }
    }

    /**
     * Forms are fetched for the chosen typeId on every open; in edit mode typeId starts at 0, so a
     * type must be picked again before the form can change.
     */
    private void selectForm() {
        if (typeId <= 0) {
            ToastUtils.showToast(activity, "请先选择加班类型");
        } else {
            loadOptions(2);
        }
    }

    /**
     * The system options depend on both earlier choices, so both ids must be set before fetching.
     */
    private void selectSystem() {
        if (typeId <= 0) {
            ToastUtils.showToast(activity, "请先选择加班类型");
        } else if (formId <= 0) {
            ToastUtils.showToast(activity, "请先选择加班形式");
        } else {
            loadOptions(3);
        }
    }

    /**
     * 加班选项加载
     *
     * @param type 1-加班类型，2-加班形式，3-加班班制
     */
    private void loadOptions(final int type) {
        // The type list is the default URL, and nature is "false" for modes 2 and 4 and "true" for
        // every other mode in all three requests.
        Map<String, String> paramsMap = new HashMap<>();
        String url = NetTools.FIND_TYPE_SELECT_CMD;
        if (type == 1) {
            url = NetTools.FIND_TYPE_SELECT_CMD;
            paramsMap.put("nature", applyMode == 2 || applyMode == 4 ? "false" : "true");
        } else if (type == 2) {
            url = NetTools.FIND_FORM_SELECT_CMD;
            paramsMap.put("nature", applyMode == 2 || applyMode == 4 ? "false" : "true");
            paramsMap.put("typeId", typeId + "");
        } else if (type == 3) {
            url = NetTools.FIND_SYSTEM_SELECT_CMD;
            paramsMap.put("nature", applyMode == 2 || applyMode == 4 ? "false" : "true");
            paramsMap.put("typeId", typeId + "");
            paramsMap.put("formId", formId + "");
        }
        // The loading dialog is dismissed at the start of both callbacks, so it closes even when
        // parsing fails.
        LoadingDialogHelper.showDialog(activity);
        OkHttpUtils
                .post().url(url)
                .params(paramsMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        com.alibaba.fastjson.JSONObject js;
                        try {
                            js = JSON.parseObject(response);
                            Integer code = js.getInteger("code");
                            if (code == 200) {
                                List<FormModel> forms;
                                String dataStr = js.getString("data");
                                AppLog.debug("fufufu", "js      :" + dataStr);
                                if (type == 1) {
                                    List<TypeModel> types = JSON.parseArray(dataStr, TypeModel.class);
                                    if (null != types && types.size() > 0) {
                                        typeOptions.clear();
                                        typeOptions.addAll(types);
                                        // Calls back into selectType, which now sees the filled
                                        // cache and opens the picker.
                                        selectType();
                                    } else {
                                        ToastUtils.showToast(activity, "未查询到数据，请联系管理员");
                                    }
                                } else if (type == 2) {
                                    forms = JSON.parseArray(dataStr, FormModel.class);
                                    if (null != forms && forms.size() > 0) {
                                        formOptions.clear();
                                        formOptions.addAll(forms);
                                        List<String> dataList = new ArrayList<>();
                                        for (FormModel model : formOptions) {
                                            dataList.add(model.getFormName());
                                        }
                                        showOptionPicker(2, dataList);
                                    } else {
                                        ToastUtils.showToast(activity, "未查询到数据，请联系管理员");
                                    }
                                } else if (type == 3) {
                                    List<SystemModel> systems = JSON.parseArray(dataStr, SystemModel.class);
                                    if (null != systems && systems.size() > 0) {
                                        systemOptions.clear();
                                        systemOptions.addAll(systems);
                                        List<String> dataList = new ArrayList<>();
                                        for (SystemModel model : systemOptions) {
                                            dataList.add(model.getWorkingSystemName());
                                        }
                                        showOptionPicker(3, dataList);
                                    } else {
                                        ToastUtils.showToast(activity, "未查询到数据，请联系管理员");
                                    }
                                }
                            } else {
                                ToastUtils.showToast(activity, "后台返回数据异常，请联系管理员");
                            }
                        } catch (com.alibaba.fastjson.JSONException e) {
                            // A reply that is not valid JSON is only logged, with no toast for the
                            // user.
                            AppLog.debug("fufufu", e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu", e.getMessage());
                        ToastUtils.showToast(activity, "未查询到数据，请联系管理员");
                    }
                });
    }

    /**
     * 显示选项选择器
     * <p>
     * 注意：
     * * * 当选择加班类型时，应清除已选的形式和班制内容
     * * * 当选择加班形式时，应清除已选的班制内容
     */
    private void showOptionPicker(final int type, final List<String> dataList) {
        // options1 indexes dataList, which was built in the same order as the option list, so the
        // same index selects the matching model.
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (type == 1) {
                    // Picking the type already chosen returns at once, so the dependent form and
                    // system choices are kept.
                    if (typeId == typeOptions.get(options1).getTypeId()) {
                        return;
                    }
                    typeLayout.setText(dataList.get(options1));
                    typeId = typeOptions.get(options1).getTypeId();
                    // A new type makes the old form and system invalid, so both are cleared and
                    // reset to their not-chosen values that validation and selectSystem test.
                    formLayout.setText("");
                    formId = 0;
                    systemLayout.setText("");
                    workingSystem = null;
                } else if (type == 2) {
                    // Same rule one step down: a new form clears only the system.
                    if (formId == formOptions.get(options1).getFormId()) {
                        return;
                    }
                    formLayout.setText(dataList.get(options1));
                    formId = formOptions.get(options1).getFormId();
                    systemLayout.setText("");
                    workingSystem = null;
                } else if (type == 3) {
                    // The system is the last step, so it is overwritten without a same-value
                    // check.
                    systemLayout.setText(dataList.get(options1));
                    workingSystem = systemOptions.get(options1).getWorkingSystem();
                }
            }
        }).build();
        pvCustomOptions.setPicker(dataList);
        pvCustomOptions.show();
    }

    /**
     * On a blank toast, nothing is sent; the dialog is shown only after every check passes.
     */
    private void validateAndSubmit() {
        // Type, form and system are required only when creating, because in edit mode
        // submitOvertime falls back to the record's values.
        if (typeId <= 0 && overtimeModel == null) {
            ToastUtils.showToast(activity, "请选择加班类型");
            return;
        }
        if (formId <= 0 && overtimeModel == null) {
            ToastUtils.showToast(activity, "请选择加班形式");
            return;
        }
        if (TextUtils.isEmpty(workingSystem) && overtimeModel == null) {
            ToastUtils.showToast(activity, "请选择加班班制");
            return;
        }
        // The dates are checked by field text, since the date fields behind them always hold a
        // value.
        if (TextUtils.isEmpty(planStartLayout.getEditText())) {
            ToastUtils.showToast(activity, "请选择计划开始时间");
            return;
        }
        if (TextUtils.isEmpty(planEndLayout.getEditText())) {
            ToastUtils.showToast(activity, "请选择计划结束时间");
            return;
        }
        if (TextUtils.isEmpty(explainLayout.getEditText())) {
            ToastUtils.showToast(activity, "请输入加班说明");
            return;
        }

        // A destination project is required only in mode 2 and only for the ROLE_DIRECTOR role.
        if (applyMode == 2 && projectIndex == -1 && UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
            ToastUtils.showToast(activity, "请选择加班去向");
            return;
        }
        // The dialog stays up across the upload and the submit, and is dismissed in whichever
        // callback ends the chain.
        LoadingDialogHelper.showDialog(activity);
        // New images must upload first so that the returned file value can go into the payload.
        if (pickedMedia != null && pickedMedia.size() > 0) {
            uploadImages();
        } else {
            submitOvertime();
        }
    }

    private void uploadImages() {
        // Keyed by file name, so two picks with the same name leave only the last one in the map.
        Map<String, File> fileMap = new HashMap<>();
        for (LocalMedia media : pickedMedia) {
            File file = new File(media.getCompressPath());
            fileMap.put(file.getName(), file);
        }
        // Very long connect, read and write timeouts are set so that large uploads are not cut
        // off.
        OkHttpUtils
                .post()
                .addHeader("Content-Type", "multipart/form-data")
                .files("file", fileMap)
                .url(NetTools.UPLOOD_IMAGE)
                .build()
                .connTimeOut(1000000L)
                .readTimeOut(1000000L)
                .writeTimeOut(1000000L)
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(final UploadImgModel response, int id) {
                        //图片上传完成后，再提交加班数据
                        AppLog.debug("fufufu", "图片上传成功：" + response);
                        // Success stores the returned value and chains into the submit; any other
                        // code shows the server message and stops without submitting.
                        if (response.getCode() == 200) {
                            uploadedFileUrl = response.getData().getResume();
                            submitOvertime();
                        } else {
                            ToastUtils.showToast(activity, response.getMessage());
                            LoadingDialogHelper.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "图片上传异常：" + e.getMessage());
                        // A failed upload only closes the dialog, so the form is not sent.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
    }

    /**
     * Builds the JSON body from the fields and the record, picks the URL by mode, and posts it;
     * each branch fills a different set of keys.
     */
    private void submitOvertime() {
        JSONObject jsonParams = new JSONObject();
        try {
            // The current role is always sent as post, as text.
            jsonParams.put("post", UserSession.getRole() + "");
            // groupId comes from the factory for new records and from the record in edit mode, and
            // is left out for ROLE_LEADER.
            if (UserSession.getRole() != UserSession.ROLE_LEADER) {
                if (overtimeModel == null) {
                    jsonParams.put("groupId", groupId);
                } else {
                    jsonParams.put("groupId", overtimeModel.getGroupId());
                }
            }
            if (overtimeModel == null) {
                // Mode 2 for a new record sends the host's selected project as projectId and a
                // destination project as goProjectId.
                if (applyMode == 2) {
                    int selectedProjectIndex = ((JiaBanActivity) activity).getSelectedProjectIndex();
                    List<ProjectModel> projects = ((JiaBanActivity) activity).getProjects();
                    jsonParams.put("projectId", projects.get(selectedProjectIndex).getId());    //加班项目ID
                    // 去向候选项目：除当前所选项目之外的全部项目
                    List<ProjectModel> dataList = new ArrayList<>();
                    // Rebuilds the same filtered list as the project picker, so projectIndex
                    // points at the same project the user saw.
                    for (ProjectModel project : projects) {
                        if (((JiaBanActivity) activity).getProjects().get(selectedProjectIndex).getId() == project.getId()) {
                            continue;
                        }
                        dataList.add(project);
                    }
                    // For directors the destination is the project at projectIndex in the filtered
                    // list.
                    jsonParams.put("goProjectId", UserSession.getRole() == UserSession.ROLE_DIRECTOR
                            ? dataList.get(projectIndex).getId() : overtimeModel.getGoProjectId());    //加班项目去向
                }
                // The employee is whichever person the adapter currently has selected.
                jsonParams.put("employeeId", personItems.get(personAdapter.getCurIndex()).getId());
                // For new records nature is false only in mode 2, while the edit branch also sends
                // false for mode 4.
                jsonParams.put("nature", applyMode == 2 ? false : true);
                jsonParams.put("typeId", typeId);
                jsonParams.put("formId", formId);
                jsonParams.put("workingSystem", workingSystem);
                // The file key is added only when an upload returned a value.
                if (!TextUtils.isEmpty(uploadedFileUrl)) {
                    jsonParams.put("file", uploadedFileUrl);
                }
            } else {
                // Mode 4 resends the record's project and destination, and mode 1 resends its
                // document number.
                if (applyMode == 4) {
                    jsonParams.put("projectId", overtimeModel.getProjectId());    //加班项目ID
                    jsonParams.put("goProjectId", overtimeModel.getGoProjectId());    //加班去向ID
                }
                if (applyMode == 1) {
                    jsonParams.put("documentNo", overtimeModel.getDocumentNo());    //单号
                }
                jsonParams.put("employeeId", overtimeModel.getEmployeeId());
                jsonParams.put("nature", applyMode == 2 || applyMode == 4 ? false : true);
                // A newly picked value wins over the record's one; not-chosen values (0 or empty)
                // fall back to the record.
                jsonParams.put("typeId", typeId <= 0 ? overtimeModel.getTypeId() : typeId);
                jsonParams.put("formId", formId <= 0 ? overtimeModel.getFormId() : formId);
                jsonParams.put("workingSystem", TextUtils.isEmpty(workingSystem) ? overtimeModel.getWorkingSystem() : workingSystem);
                // Kept server paths are joined with commas and the new upload is appended, so
                // ["a", "b"] plus "c" gives "a,b,c"; with no kept paths only the upload value is
                // used, and an empty result leaves the key out.
                String fileUrl = "";
                if (uploadedPaths != null && uploadedPaths.size() > 0) {
                    for (String path : uploadedPaths) {
                        if (TextUtils.isEmpty(fileUrl)) {
                            fileUrl = path;
                        } else {
                            fileUrl += ("," + path);
                        }
                    }
                    if (!TextUtils.isEmpty(uploadedFileUrl)) {
                        fileUrl += ("," + uploadedFileUrl);
                    }
                } else {
                    fileUrl = uploadedFileUrl;
                }
                if (!TextUtils.isEmpty(fileUrl)) {
                    jsonParams.put("file", fileUrl);
                }
            }
            // Duration is the field text as typed; it is not converted to minutes here.
            jsonParams.put("langTime", durationLayout.getEditText());
            jsonParams.put("workOvertimeTime", workOvertimeTime);
            jsonParams.put("planStartTime", planStartTime);
            jsonParams.put("planEndTime", planEndTime);
            jsonParams.put("explain", explainLayout.getEditText());
            // A record id is sent only in mode 3 and in mode 4 for roles other than ROLE_DIRECTOR.
            if (applyMode == 3 || (applyMode == 4 && UserSession.getRole() != UserSession.ROLE_DIRECTOR)) {
                jsonParams.put("id", overtimeModel.getId());    //加班id
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and the request still goes out with the keys built so
            // far.
            e.printStackTrace();
        }

        // Modes 1 to 4 post to the report URL, and every other mode, including 0, posts to the
        // plain save URL.
        String saveUrl = NetTools.WORK_OVERTIME_SET_CMD;
        if (applyMode == 1 || applyMode == 2 || applyMode == 3 || applyMode == 4) {
            saveUrl = NetTools.WORK_OVERTIME_REPORT_SET_CMD;
        }
        OkHttpUtils
                .postString()
                .content(jsonParams.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(saveUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        try {
                            // org.json getString also returns a numeric code as text, so a reply
                            // code of 200 or "200" both pass the check.
                            org.json.JSONObject js = new org.json.JSONObject(response);
                            String code = js.getString("code");
                            if ("200".equals(code)) {
                                ToastUtils.showToast(activity, "数据提交成功");
                                // Result code 2 tells the host activity that the data was saved
                                // before it closes.
                                activity.setResult(2);
                                activity.finish();
                            } else {
                                ToastUtils.showToast(activity, js.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu", e.getMessage());
                        ToastUtils.showToast(activity, "请求失败，请检查网络连接");
                    }
                });
    }

    /**
     * Opens a multi-select gallery of at most 8 images with the current picks preselected;
     * compressed results come back to onActivityResult under the given request code.
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> pickedMedia) {
        themeResId = R.style.picture_default_style;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeResId)    //主题样式设置
                .maxSelectNum(8)// 最大可选数量
                .minSelectNum(1)    //最小可选数量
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
                .withAspectRatio(cropAspectX, cropAspectY)// 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(pickedMedia)// 传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }
}
