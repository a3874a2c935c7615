/*
 * Builds a new monthly rest plan or edits an existing one. The plan is held as groups, each with
 * one DayModel per day of the month, and each DayModel holds its own list of employee entries with
 * a check flag. The "from" intent extra picks the mode: 0 creates, loading the role's init data
 * into a single group, while any other value loads the plan "id" and rebuilds every group with its
 * checked days. Each group's day list goes to its own AddRestPlanFragment tab in the ViewPager. On
 * submit, the leader role posts one group for the chosen month and the other roles post all groups
 * to the edit endpoint, both as JSON built from the check flags.
 */
package com.ralrobex.activity.business.kaoqin;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.calendar.AddRestPlanFragment;
import com.ralrobex.util.CalendarUtils;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.model.eventbus.DateChange;
import com.ralrobex.model.kaoqin.DayListModel;
import com.ralrobex.model.kaoqin.DayModel;
import com.ralrobex.model.kaoqin.GroupListModel;
import com.ralrobex.model.kaoqin.KaoQinDetailModel;
import com.ralrobex.model.kaoqin.KaoQinGroupModel;
import com.ralrobex.model.kaoqin.RetirementInitModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.view.MyViewpager;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own title-bar action listener, StatusView retry listener and submit-button click
 * listener.
 */
public class AddRestPlanActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, StatusView.RetryListener, View.OnClickListener {
    private TitleBarLayout titleBar;
    private MyViewpager viewPager;
    private SlidingTabLayout tabLayout;
    private CommonCheckLayout monthLayout, projectLayout, groupLayout, leaderLayout;
    private View dayRow, statusRow;
    private LinearLayout footerLayout;
    /**
     * 0 means create; initData sends any other value, in practice 1 from the "from" extra, to the
     * detail loader.
     */
    private int mode =0;
    private RestPlanPagerAdapter adapter;
    /**
     * fragments and titles are parallel lists indexed by tab position, and the adapter reads both,
     * so both loaders clear and refill them together to keep their sizes equal.
     */
    private ArrayList<AddRestPlanFragment> fragments =new ArrayList<>();
    private final List<String> titles =new ArrayList<>();
    private LinearLayout statusContainer;
    private StatusView statusView;
    /**
     * Stays null until loadInitData succeeds; the month picker needs its employee list to rebuild
     * the days.
     */
    private RetirementInitModel initModel;
    private KaoQinDetailModel detailModel;

    /**
     * Current month as a "yyyy-MM" string; edit mode replaces it with the plan's year and month
     * from the detail response.
     */
    private String month;
    /**
     * Read from the "id" extra with 0 as the default; used in the detail URL and sent as "id" in
     * the edit payload.
     */
    private long planId;
    /**
     * One entry per tab, in tab order; both submit methods read the check flags from these models.
     */
    private List<KaoQinGroupModel> groups =new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_rest_plan;
    }

    /**
     * Called on a non-200 code and on network errors; the retry view calls back into onRetry,
     * which reloads through initData.
     */
    private void showLoadError() {
        statusView.showRetry(null, -1);
    }

    @Override
    public void initData() {
        if(mode==0){
            loadInitData();
        }else {
            loadDetailData();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_bt){
            if(UserSession.getRole()==UserSession.ROLE_LEADER){
                submitSingleGroup();
            }else {
                submitGroups();
            }
        }
    }

    /**
     * Submits the group from loadInitData; before that load succeeds groups is empty and the plan
     * counts as not edited.
     */
    private void submitSingleGroup(){
        //验证数据
        if(groups.isEmpty()||!hasCheckedInDays(groups.get(0).getDayList())){
            ToastUtils.showToast(this,"您还没有对排休表进行编辑");
            return;
        }
        // Builds an array of {day, employeeIdList:[{id}]} objects, one for each day with at least
        // one checked employee; for example day 3 with employees 7 and 9 checked gives
        // {"day":3,"employeeIdList":[{"id":7},{"id":9}]}, and a day with none checked is left out.
        JSONArray resultArray =new JSONArray();
        List<DayModel> dayList = groups.get(0).getDayList();
        for (DayModel dayModel:dayList) {
            List<EmployeeDataModel> empList = dayModel.getEmpList();
            if(hasCheckedEmployee(empList)){
                // A JSONException drops only the day being built; the other days are still added
                // and sent.
                try {
                    JSONObject dayJson =new JSONObject();
                    dayJson.put("day",dayModel.getDay());
                    JSONArray empArray =new JSONArray();
                    for (EmployeeDataModel empModel:empList) {
                        if(empModel.isCheck()){
                            JSONObject empJson =new JSONObject();
                            empJson.put("id",empModel.getId());
                            empArray.put(empJson);
                        }
                    }
                    dayJson.put("employeeIdList",empArray);
                    resultArray.put(dayJson);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        // The URL ends in the role and the month. In create mode the month is always "yyyy-MM", as
        // set by initView or the picker.
        String url = NetTools.RETIREMENT_SET_CMD+UserSession.getRole()+"/"+month;
        // The body is posted as a raw JSON string with this content type, not as form fields.
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpUtils.postString()
                .content(resultArray.toString())
                .mediaType(mediaType)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Both callbacks dismiss the loading dialog first, so it closes whatever
                        // the outcome.
                        LoadingDialogHelper.dismissDialog();
                        try {
                            JSONObject result =new JSONObject(response);
                            // Success means the "code" field equals the string "200", and the
                            // activity then finishes; any other code shows the server's "message".
                            // If parsing fails, the exception is only printed and the screen stays
                            // open.
                            if("200".equals(result.getString("code"))){
                                ToastUtils.showToast(AddRestPlanActivity.this,"数据提交成功");
                                finish();
                            }else {
                                ToastUtils.showToast(AddRestPlanActivity.this,result.getString("message"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu",e.getMessage());
                        ToastUtils.showToast(AddRestPlanActivity.this,"请求失败，请检查网络连接");
                    }
                });
    }

    /**
     * Builds {id: planId, groupList:[{groupId, dayList:[...]}]} from every group, using the same
     * per-day shape as submitSingleGroup; there is no emptiness check, so a group with no checked
     * days is sent with an empty dayList.
     */
    private void submitGroups(){
        JSONObject editData =new JSONObject();
        try {
            editData.put("id",planId);
            JSONArray groupArray =new JSONArray();
            for (KaoQinGroupModel groupModel:groups) {
                JSONObject groupModelJson =new JSONObject();
                groupModelJson.put("groupId",groupModel.getGroupId());
                JSONArray dayList =new JSONArray();
                List<DayModel> dayModelList = groupModel.getDayList();
                for (DayModel dayModel:dayModelList) {
                    List<EmployeeDataModel> empList = dayModel.getEmpList();
                    if(hasCheckedEmployee(empList)){
                        // The inner catch skips only one day; the outer catch only prints, and the
                        // request below is posted whatever editData holds at that point.
                        try {
                            JSONObject dayJson =new JSONObject();
                            dayJson.put("day",dayModel.getDay());
                            JSONArray empArray =new JSONArray();
                            for (EmployeeDataModel empModel:empList) {
                                if(empModel.isCheck()){
                                    JSONObject empJson =new JSONObject();
                                    empJson.put("id",empModel.getId());
                                    empArray.put(empJson);
                                }
                            }
                            dayJson.put("employeeIdList",empArray);
                            dayList.put(dayJson);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
                groupModelJson.put("dayList",dayList);
                groupArray.put(groupModelJson);
            }
            editData.put("groupList",groupArray);

        }catch (JSONException e){
            e.printStackTrace();
        }
        // Nothing is appended to this URL; the plan is identified only by the "id" in the body.
        String url = NetTools.RETIREMENT_EDIT_CMD;
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        OkHttpUtils.postString()
                .content(editData.toString())
                .mediaType(mediaType)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        try {
                            JSONObject result =new JSONObject(response);
                            if("200".equals(result.getString("code"))){
                                ToastUtils.showToast(AddRestPlanActivity.this,"数据提交成功");
                                finish();
                            }else {
                                ToastUtils.showToast(AddRestPlanActivity.this,result.getString("message"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu",e.getMessage());
                        ToastUtils.showToast(AddRestPlanActivity.this,"请求失败，请检查网络连接");
                    }
                });
    }

    @Override
    public void onActionClick() {
        startActivity(new Intent(this,RestListActivity.class));
    }

    @Override
    public void onRetry() {
        initData();
    }

    private void showLoading() {
        statusView.showLoading();
    }
    private void hideLoading() {
        statusView.hide();
    }
    /**
     * Posts to the init endpoint with the role appended, then on code 200 fills the labels and
     * builds a single group for the current month.
     */
    private void loadInitData() {
        showLoading();
        String url ;
        url = NetTools.RETIREMENT_INIT_CMD+UserSession.getRole();
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new JsonCallback<RetirementInitModel>() {
                    @Override
                    public void onResponse(RetirementInitModel response, int id) {
                        // The status view is hidden only on success; any other code leaves the
                        // retry view in place.
                        if (response.getCode() == 200) {
                            hideLoading();
                            initModel = response;
                            projectLayout.setText(response.getData().getProjectName());
                            leaderLayout.setText(response.getData().getLeaderName());
                            groupLayout.setText(response.getData().getGroupName());
                            // No groupId is set on this group; submitSingleGroup does not send
                            // one.
                            KaoQinGroupModel kaoQinGroupModel =new KaoQinGroupModel();
                            List<DayModel> dayModels =new ArrayList();
                            // month is "yyyy-MM" and is always set in initView before initData
                            // runs. For example "2024-02" gives 29 days and "2023-02" gives 28.
                            long time = DateUtils.parseToMillis(month,"yyyy-MM");
                            int daysInMonth = CalendarUtils.getDaysInMonth(DateUtils.getYear(new Date(time)),DateUtils.getMonth(new Date(time)));
                            for (int i=1;i<=daysInMonth;i++){
                                DayModel dayModel =new DayModel();
                                dayModel.setDay(i);
                                List<EmployeeDataModel> empList =new ArrayList<>();
                                // A new EmployeeDataModel is made for each day, so checking an
                                // employee on one day does not touch any other day. For example,
                                // 30 days and 5 employees give 150 separate entries, each carrying
                                // only the name and id.
                                for (EmployeeDataModel employeeModel:response.getData().getEmployeeList()){
                                    EmployeeDataModel empModel =new EmployeeDataModel();
                                    empModel.setEmployeeName(employeeModel.getEmployeeName());
                                    empModel.setId(employeeModel.getId());
                                    empList.add(empModel);
                                }
                                dayModel.setEmpList(empList);
                                dayModels.add(dayModel);
                            }
                            kaoQinGroupModel.setDayList(dayModels);
                            //设置fragment
                            groups.clear();
                            groups.add(kaoQinGroupModel);
                            titles.clear();
                            titles.add(response.getData().getGroupName());
                            fragments.clear();
                            fragments.add(AddRestPlanFragment.newInstance(groups.get(0).getDayList()));
                            // A new adapter is made on every load, and the tab layout is bound
                            // after it, so the tab titles come from the refilled titles list.
                            adapter =new RestPlanPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(adapter);
                            tabLayout.setViewPager(viewPager);
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(AddRestPlanActivity.this, "获取数据失败，请重试" );
                        showLoadError();
                    }
                });
    }


    /**
     * Posts to the detail URL with planId appended, plus the role as the form parameter "post".
     */
    private void loadDetailData() {
        showLoading();
        String url ;
        url = NetTools.RETIREMENT_DETAILS_CMD+planId;
        Map<String, String> params =new HashMap<>();
        params.put("post",UserSession.getRole()+"");
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new JsonCallback<KaoQinDetailModel>() {
                    @Override
                    public void onResponse(KaoQinDetailModel response, int id) {
                        if (response.getCode() == 200) {
                            hideLoading();
                            detailModel = response;
                            projectLayout.setText(response.getData().getProjectName());
                            leaderLayout.setText(response.getData().getLeaderName());
                            // Year and month are joined with a dash and no padding, so the month
                            // is zero-padded only if the server sends it that way; the string is
                            // shown in monthLayout as it is.
                            month = response.getData().getYear()+"-"+response.getData().getMonth();
                            monthLayout.setText(month);
                            long time = DateUtils.parseToMillis(month,"yyyy-MM");
                            int daysInMonth = CalendarUtils.getDaysInMonth(DateUtils.getYear(new Date(time)),DateUtils.getMonth(new Date(time)));
                            //设置fragment
                            groups.clear();
                            titles.clear();
                            fragments.clear();
                            // A null or empty group list leaves all three lists empty, so the
                            // adapter reports zero tabs.
                            if(response.getData().getGroList()!=null&&response.getData().getGroList().size()>0){
                                for (GroupListModel groupListModel:response.getData().getGroList()){
                                    KaoQinGroupModel kaoQinGroupModel =new KaoQinGroupModel();
                                    List<DayModel> dayModels =new ArrayList();
                                    // For each day i, every employee in the group's day list gets
                                    // a fresh entry, checked when that employee's own day list
                                    // contains i. For example, an employee with days [3, 17] is
                                    // checked only on days 3 and 17; otherwise the check is left
                                    // at the model's default.
                                    for (int i=1;i<=daysInMonth;i++){
                                        DayModel dayModel =new DayModel();
                                        dayModel.setDay(i);
                                        List<EmployeeDataModel> empList =new ArrayList<>();
                                        // A null or empty employee list gives days with empty
                                        // employee lists, which the check helpers treat as having
                                        // no checked employee.
                                        if(groupListModel.getEmpDayList()!=null&&groupListModel.getEmpDayList().size()>0){
                                            for (DayListModel dayListModel:groupListModel.getEmpDayList()){
                                                EmployeeDataModel empModel =new EmployeeDataModel();
                                                empModel.setEmployeeName(dayListModel.getEmployeeName());
                                                empModel.setId(dayListModel.getEmployeeId());
                                                if(containsDay(dayListModel.getDayList(),i)){
                                                    empModel.setCheck(true);
                                                }
                                                empList.add(empModel);
                                            }
                                        }
                                        dayModel.setEmpList(empList);
                                        dayModels.add(dayModel);
                                    }
                                    kaoQinGroupModel.setDayList(dayModels);
                                    // Unlike the create path, each group here keeps its server
                                    // groupId, which submitGroups sends.
                                    kaoQinGroupModel.setGroupId(groupListModel.getGroupId());
                                    groups.add(kaoQinGroupModel);
                                    titles.add(groupListModel.getGroupName());
                                    fragments.add(AddRestPlanFragment.newInstance(kaoQinGroupModel.getDayList()));
                                }
                            }
                            AppLog.debug("fufufu","groupList   "+groups.size());
                            adapter =new RestPlanPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(adapter);
                            tabLayout.setViewPager(viewPager);
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(AddRestPlanActivity.this, "获取数据失败，请重试" );
                        showLoadError();
                    }
                });
    }


    private void initStatusView() {
        // statusView must exist before initData runs, because both loaders call showLoading on it
        // first.
        statusContainer = findViewById(R.id.container);
        statusView =new StatusView(this,statusContainer,this);
    }

    /**
     * Sets up the form for each role. The leader gets read-only project and group fields, with
     * "A组" as placeholder text that loadInitData also sets on success, and the footer is hidden.
     * The supervisor and every other role hide the group, day, leader and status rows, and only
     * the other roles get a selectable project field with a hint.
     */
    private void updateViewVisibility(){
        if(UserSession.getRole()==UserSession.ROLE_LEADER){
            projectLayout.setIconVisible(false);
            groupLayout.setIconVisible(false).setText("A组");
            footerLayout.setVisibility(View.GONE);
        }else if(UserSession.getRole()==UserSession.ROLE_SUPERVISOR){
            projectLayout.setIconVisible(false);
            groupLayout.setVisibility(View.GONE);
            dayRow.setVisibility(View.GONE);
            leaderLayout.setVisibility(View.GONE);
            statusRow.setVisibility(View.GONE);
            monthLayout.setIconVisible(false);
        }else {
            projectLayout.setIconVisible(true).setHint("请选择");
            groupLayout.setVisibility(View.GONE);
            dayRow.setVisibility(View.GONE);
            leaderLayout.setVisibility(View.GONE);
            statusRow.setVisibility(View.GONE);
            monthLayout.setIconVisible(false);
        }
    }

    @Override
    public void initView() {
        // 设置状态栏颜色与文字暗色
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_gray)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initStatusView();
        // mode and planId are read before the title-bar and month setup below, which both branch
        // on mode.
        mode = getIntent().getIntExtra("from",0);
        planId = getIntent().getLongExtra("id",0L);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        // Edit mode hides the action icon and changes the title; create mode keeps the layout's
        // defaults.
        if(mode ==1){
            titleBar.setIvActionVisible(false);
            titleBar.setTitle("修改排休计划");
        }
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_bt).setOnClickListener(this);
        monthLayout = findViewById(R.id.clayout_month);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        footerLayout = findViewById(R.id.footer_layout);
        // Defaults to the current month; in edit mode the detail response replaces it once it
        // arrives.
        month = DateUtils.formatDateWithPattern(new Date(),"yyyy-MM");
        monthLayout.setText(month);
        // The month picker is wired only in create mode. Its range runs from now to 100 years
        // ahead, and the boolean array turns on just the year and month columns.
        if(mode ==0){
            monthLayout.setIconVisible(true);
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(new Date());
// 当前月份
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(new Date());
// 将结束日期设置为一百年后
            endDate.add(Calendar.YEAR, 100);
            monthLayout.setMaskClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateUtils.showCustomPicker(AddRestPlanActivity.this, new Date(DateUtils.parseToMillis(month,"yyyy-MM")), startDate, endDate, new boolean[]{true, true, false, false, false, false}, "yyyy-MM", new DateUtils.DateSelectListener() {
                        @Override
                        public void onDateSelected(String formattedDate) {
                            month = formattedDate;
                            monthLayout.setText(month);
                            // Before the init load succeeds there is no day list yet; that load
                            // builds it for the month picked here.
                            if(initModel==null){
                                return;
                            }
                            // Group 0's day list is cleared and refilled in the same list object
                            // rather than replaced, so anything holding that reference sees the
                            // new days; any checks made for the old month are discarded.
                            groups.get(0).getDayList().clear();
                            long time = DateUtils.parseToMillis(month,"yyyy-MM");
                            int daysInMonth = CalendarUtils.getDaysInMonth(DateUtils.getYear(new Date(time)),DateUtils.getMonth(new Date(time)));
                            for (int i=1;i<=daysInMonth;i++){
                                DayModel dayModel =new DayModel();
                                dayModel.setDay(i);
                                List<EmployeeDataModel> empList =new ArrayList<>();
                                for (EmployeeDataModel employeeModel: initModel.getData().getEmployeeList()){
                                    EmployeeDataModel empModel =new EmployeeDataModel();
                                    empModel.setEmployeeName(employeeModel.getEmployeeName());
                                    empModel.setId(employeeModel.getId());
                                    empList.add(empModel);
                                }
                                dayModel.setEmpList(empList);
                                groups.get(0).getDayList().add(dayModel);
                            }
                            // The DateChange event goes out on the default EventBus after the list
                            // is rebuilt.
                            EventBus.getDefault().post(new DateChange(true));
                        }
                    });
                }
            });
        }
        projectLayout = findViewById(R.id.clayout_project);
        groupLayout = findViewById(R.id.clayout_group);
        leaderLayout = findViewById(R.id.clayout_leader);
        dayRow = findViewById(R.id.round);
        statusRow = findViewById(R.id.round_status);
        updateViewVisibility();
        // currentItem is read once here, while initView runs, so onPageSelected always measures
        // the child at that index rather than at the selected position.
        final int currentItem = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager 高度取子页面的测量高度
                int height = viewPager.getChildAt(currentItem).getMeasuredHeight();
                // The cast needs the ViewPager's parent to be a LinearLayout; the measured child
                // height becomes the pager's fixed height.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                params.height = height;
                viewPager.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives other classes the current month string, in the same form the submit URL and day
     * rebuilding use.
     */
    public String getMonth() {
        return month;
    }

    /**
     * Reads the fragments and titles fields on each call instead of copying them, so clearing and
     * refilling those lists changes what it reports.
     */
    private class RestPlanPagerAdapter extends FragmentPagerAdapter {
        public RestPlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Returns false for a null or empty list, and true at the first checked employee on any day;
     * each day's employee list must be non-null, which holds for every day built in this class.
     */
    private boolean hasCheckedInDays(List<DayModel> days) {
        if (days == null || days.size() == 0) return false;

        for (DayModel day : days) {
            for (EmployeeDataModel employee : day.getEmpList()) {
                if (employee.isCheck()) {
                    return true; // 找到一个选中，直接返回
                }
            }
        }
        return false; // 所有 employee 都未选中
    }

    /**
     * Matches on day number by linear scan; the detail loader uses it to test whether an
     * employee's server-side day list includes day m, and it returns false for a null or empty
     * list.
     */
    private boolean containsDay(List<DayModel> dayList, int m) {
        if(dayList!=null&&dayList.size()>0){
            for (DayModel dayModel:dayList) {
                if(dayModel.getDay()==m){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first checked entry and has no null check; each day built in this class
     * gets a non-null list, even when it is empty.
     */
    private boolean hasCheckedEmployee(List<EmployeeDataModel> employees) {
        for (EmployeeDataModel employee : employees) {
            if (employee.isCheck()) {
                return true; // 找到一个 true 就返回
            }
        }
        return false; // 全都不是 true
    }

}
