/*
 * Shows one cleaning report (daily cleaning, daily keeping or monthly cleaning, chosen by the
 * "type" extra) and, on the commit path, lets the user post a work summary for it. initView finds
 * the views and reads the extras. initData sets the title, tip and row visibility, then picks
 * loadDetail or loadAddDetail by the session role. Both loaders drive the StatusView from loading
 * to hidden or retry; on success they fill the rows and rebuild the shared titles and fragments
 * lists that back ContentPagerAdapter. onClick checks the models kept by loadAddDetail and the
 * typed summary, asks for confirmation, then calls submitReport, which closes the screen on a 200
 * reply.
 */
package com.ralrobex.activity.business.plan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.ui.attendance.AttendanceDayFragment;
import com.ralrobex.model.BaseModel;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.qingjie.CleanAddDataModel;
import com.ralrobex.model.qingjie.CleanAddModel;
import com.ralrobex.model.qingjie.NoListModel;
import com.ralrobex.model.qingjie.RiQingJieDataModel;
import com.ralrobex.model.qingjie.RiQingJieModel;
import com.ralrobex.model.qingjie.YesListModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.RectifyStatusFormatter;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.MyViewpager;
import com.ralrobex.view.dialog.ConfirmDialog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the StatusView retry listener and as the click listener for the commit button.
 */
public class RiQingJieDetailActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;
    private MyViewpager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Pager pages, index-aligned with titles; both are cleared and refilled together before a new
     * adapter is set, so the two lists always have the same length when ContentPagerAdapter reads
     * them.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ContentPagerAdapter pagerAdapter;
    private List<String> titles = new ArrayList<>();

    private LinearLayout actionLayout, stateContainer, directLayout;
    private CommonCheckLayout proNameLayout, industryLayout, groupLayout, pointLayout;

    private TextView remarkLabel, remarkText, msgLabel, msgText, tipText;

    private EditText descriptionInput;

    private StatusView stateView;

    /**
     * type 0, 1 or 2 selects the report kind for titles and endpoints; comeFrom 0 hides the action
     * area and 1 shows it with the title-bar icon.
     */
    private int comeFrom, type;

    /**
     * Sent as the "id" form field on both detail requests after StringUtils.nullToEmpty.
     */
    private String recordId;

    private RecyclerView recyclerView;

    /**
     * Group reports that the commit check inspects. Only loadAddDetail replaces it, so after
     * loadDetail it keeps its initial empty list and hasSubmittableItems returns false.
     */
    private List<RiQingJieModel> models = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_riqingjie_detail;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // The status view is created first because both loaders call showLoading on it from
        // initData.
        initStateView();
        // Read here rather than in initData because the title-bar action listener below and every
        // loader use type.
        type = getIntent().getIntExtra("type", 0);
        recordId = getIntent().getStringExtra("id");

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // The action icon opens the report list for the same type; the icon is made visible only
        // when comeFrom is 1.
        titleBar.setTitleBarActionListener(new TitleBarLayout.TitleBarActionListener() {
            @Override
            public void onActionClick() {
                Intent listIntent = new Intent(RiQingJieDetailActivity.this, RiQingJieListActivity.class);
                listIntent.putExtra("type", type);
                startActivity(listIntent);
            }
        });

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.sliding_tab_layout);

        actionLayout = findViewById(R.id.action_layout);
        proNameLayout = findViewById(R.id.checklayout_proname);
        industryLayout = findViewById(R.id.checklayout_industry);
        groupLayout = findViewById(R.id.checklayout_groupname);
        pointLayout = findViewById(R.id.checklayout_point);
        directLayout = findViewById(R.id.direct_layout);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        descriptionInput = findViewById(R.id.input_description);
        remarkLabel = findViewById(R.id.remarkLabel);
        remarkText = findViewById(R.id.remark);
        msgLabel = findViewById(R.id.msgLabel);
        msgText = findViewById(R.id.msg);
        recyclerView = findViewById(R.id.imgs_recycler);

        // The views found in this method are all used by initData and the loaders, so these
        // lookups must have run before them.
        tipText = findViewById(R.id.commit_img_tip);
    }

    @Override
    public void initData() {
        // A type outside 0 to 2 leaves the title and tip unchanged here.
        if (type == 0) {
            titleBar.setTitle("日清洁详情");
            tipText.setText("上传日清洁工作记录表");
        } else if (type == 1) {
            titleBar.setTitle("日保洁详情");
            tipText.setText("上传日保洁工作记录表");
        } else if (type == 2) {
            titleBar.setTitle("月清洁详情");
            tipText.setText("上传月清洁工作记录表");
        }

        comeFrom = getIntent().getIntExtra("comeFrom", 0);

        // With comeFrom 1 the remark and message rows start hidden; a loader may later set their
        // text, but only loadDetail or loadAddDetail changes visibility again, and they only hide.
        if (comeFrom == 0) {
            actionLayout.setVisibility(View.GONE);
        } else if (comeFrom == 1) {
            actionLayout.setVisibility(View.VISIBLE);
            titleBar.setIvActionVisible(true);
            titleBar.setIvIcon(getResources().getString(R.string.siji_icon_select));

            remarkLabel.setVisibility(View.GONE);
            remarkText.setVisibility(View.GONE);
            msgLabel.setVisibility(View.GONE);
            msgText.setVisibility(View.GONE);
        }

        // 操作权限不同，显示不同内容
        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
            directLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            loadDetail();
        } else {
            groupLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            loadAddDetail();
        }
    }

    @Override
    public void onRetry() {
        // Repeats the role branch from initData so a retry reloads through the same endpoint and
        // visibility as the first attempt.
        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
            directLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            loadDetail();
        } else {
            groupLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            loadAddDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Checks run in order: group content first, then a non-empty summary; submitReport
                // runs only from the dialog's confirm, and cancelling does nothing.
                if (!hasSubmittableItems()) {
                    ToastUtils.showToast(this, "当前没有小组汇报，不能提交");
                    return;
                }
                if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
                    ToastUtils.showToast(this, "请填写工作内容概述");
                    return;
                }
                ConfirmDialog.showConfirmDialog(this, "提交成功后，未提交的小组将不能提交计划,是否确认提交数据？", "确认", "取消", new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        submitReport();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    /**
     * Returns true as soon as any group has a non-empty yes list or no list. Example: two groups,
     * the first with both lists empty, the second with one no-list entry, gives true; a null or
     * empty models list gives false.
     */
    private boolean hasSubmittableItems() {
        if (models == null || models.size() <= 0) {
            return false;
        }

        for (RiQingJieModel model : models) {
            ArrayList<YesListModel> yesListModels = model.getListYes();
            ArrayList<NoListModel> noListModels = model.getListNo();
            if ((yesListModels != null && yesListModels.size() > 0) || (noListModels != null && noListModels.size() > 0)) {
                return true;
            }
        }
        return false;
    }

    private void hideLoading() {
        stateView.hide();
    }

    /**
     * Fetches one report for a leader; type 1 and 2 pick their own endpoint and every other type
     * uses the base one.
     */
    private void loadDetail() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtils.nullToEmpty(recordId));
        String url = NetTools.REPORT_CLEAN_DETAIL_CMD;
        if (type == 1) {
            url = NetTools.REPORT_CLEAN2_DETAIL_CMD;
        } else if (type == 2) {
            url = NetTools.REPORT_CLEAN3_DETAIL_CMD;
        }
        OkHttpUtils.post().url(url).params(params).build().execute(new JsonCallback<RiQingJieDataModel>() {
            @Override
            public void onResponse(RiQingJieDataModel response, int id) {
                // The status view is hidden only for code 200; any other code, like a transport
                // error, switches it to the retry state.
                if (response.getCode() == 200) {
                    hideLoading();
                    RiQingJieModel model = response.getData();
                    // An empty remark or message hides both its label and value; otherwise only
                    // the text is set.
                    if (TextUtils.isEmpty(model.getRemark())) {
                        remarkText.setVisibility(View.GONE);
                        remarkLabel.setVisibility(View.GONE);
                    } else {
                        remarkText.setText(model.getRemark());
                    }
                    if (TextUtils.isEmpty(model.getMsg())) {
                        msgText.setVisibility(View.GONE);
                        msgLabel.setVisibility(View.GONE);
                    } else {
                        msgText.setText(model.getMsg());
                    }
                    proNameLayout.setText(model.getProName());
                    industryLayout.setText(model.getIndustryName());
                    groupLayout.setText(model.getGroupName());
                    // The numeric point is turned into display text by RectifyStatusFormatter
                    // before it reaches the row.
                    pointLayout.setText(RectifyStatusFormatter.toStatusText(model.getPoint()));

                    titles.clear();
                    fragments.clear();

                    // Exactly one tab is built, titled with the group name or an empty string when
                    // that name is null.
                    titles.add(StringUtils.nullToEmpty(model.getGroupName()));
                    fragments.add(AttendanceDayFragment.newInstance(model));

                    pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                    // A limit of 100 keeps up to that many pages on each side attached, so
                    // children stay available to getChildAt when resizing.
                    viewPager.setOffscreenPageLimit(100);
                    tabLayout.setViewPager(viewPager);


                    // Captured once when the listener is added; the listener below measures the
                    // child at this index, not at the selected position.
                    int currentItem = viewPager.getCurrentItem();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            View view = viewPager.getChildAt(currentItem);
                            int height = view.getMeasuredHeight();
                            // Resizes the pager to the measured height of that child. The cast
                            // needs the pager's parent to be a LinearLayout. The listener fires
                            // only on selection changes, so the page first shown is not resized by
                            // it.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                            params.height = height;
                            viewPager.setLayoutParams(params);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(RiQingJieDetailActivity.this, "获取数据失败，请重试");
                showError();
            }
        });
    }

    /**
     * The URL depends on type, comeFrom and role. Example: type 1, comeFrom 1, supervisor skips
     * the first branch, takes the second, retitles the screen and uses
     * REPORT_CLEAN2_ADD_BY_SUPER_CMD. Supervisor with comeFrom 0 gets the by-super detail URL. Any
     * role that is neither leader nor supervisor gets the by-direct detail URL. Types other than 0
     * and 1 all use the type-2 URLs.
     */
    private void loadAddDetail() {
        showLoading();
        String url;
        if (type == 0) {
            if (comeFrom == 0 && UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                url = NetTools.REPORT_CLEAN_DETAIL_BY_SUPER_CMD;
            } else if (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                titleBar.setTitle("日清洁工作内容");
                url = NetTools.REPORT_CLEAN_ADD_BY_SUPER_CMD;
            } else {
                url = NetTools.REPORT_CLEAN_DETAIL_BY_DIRECT_CMD;
            }
        } else if (type == 1) {
            if (comeFrom == 0 && UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                url = NetTools.REPORT_CLEAN2_DETAIL_BY_SUPER_CMD;
            } else if (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                titleBar.setTitle("日保洁工作内容");
                url = NetTools.REPORT_CLEAN2_ADD_BY_SUPER_CMD;
            } else {
                url = NetTools.REPORT_CLEAN2_DETAIL_BY_DIRECT_CMD;
            }
        } else {
            if (comeFrom == 0 && UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                url = NetTools.REPORT_CLEAN3_DETAIL_BY_SUPER_CMD;
            } else if (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                titleBar.setTitle("月清洁工作内容");
                url = NetTools.REPORT_CLEAN3_ADD_BY_SUPER_CMD;
            } else {
                url = NetTools.REPORT_CLEAN3_DETAIL_BY_DIRECT_CMD;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtils.nullToEmpty(recordId));

        OkHttpUtils.post().url(url).params(params).build().execute(new JsonCallback<CleanAddDataModel>() {
            @Override
            public void onResponse(CleanAddDataModel response, int id) {
                if (response.getCode() == 200) {
                    hideLoading();
                    CleanAddModel addModel = response.getData();
                    // Kept in the field so the later commit check can see each group's yes and no
                    // lists; a null list here makes that check return false.
                    models = addModel.getListForAddBySuper();

                    String img = addModel.getPic();
                    // An empty pic hides the upload tip. Parsing still runs next, and an empty
                    // or missing pic makes JSONObject throw JSONException, which is caught, so no
                    // image grid is built.
                    if (TextUtils.isEmpty(img)) {
                        tipText.setVisibility(View.GONE);
                    }
                    JSONObject object;
                    try {
                        object = new JSONObject(StringUtils.nullToEmpty(img));
                        // Example: a pic of {"resume":"a.jpg,b.jpg"} gives two image models, each
                        // holding the path returned by NetTools.getImgUrl, shown in a four-column
                        // grid. A missing "resume" key throws JSONException, which is caught like
                        // an unparsable pic.
                        String imgStr = object.getString("resume");
                        AppLog.debug("fufufu", "resume     " + imgStr);
                        if (!TextUtils.isEmpty(imgStr)) {
                            String[] imgUrls = imgStr.split(",");
                            List<CheckImgModel> imgs = new ArrayList<>();
                            for (String str : imgUrls) {
                                CheckImgModel imgModel = new CheckImgModel();
                                imgModel.setServiceImgPath(NetTools.getImgUrl(str));
                                imgs.add(imgModel);
                            }

                            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(RiQingJieDetailActivity.this, imgs);
                            recyclerView.setAdapter(imageGridAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(RiQingJieDetailActivity.this, 4));
                            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(RiQingJieDetailActivity.this);
                            builder.setHorizontalSpacingResource(R.dimen.img_center_divider_h);
                            builder.setVerticalSpacingResource(R.dimen.img_center_divider_h);
                            builder.setColorResource(R.color.img_divider);
                            builder.setIncludeLast(false);
                            DividerItemDecoration decoration = builder.build();
                            // The decoration spaces items both ways with the same dimension and
                            // skips the last item.
                            recyclerView.addItemDecoration(decoration);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An empty remark hides its row, as in loadDetail.
                    if (TextUtils.isEmpty(addModel.getRemark())) {
                        remarkText.setVisibility(View.GONE);
                        remarkLabel.setVisibility(View.GONE);
                    } else {
                        remarkText.setText(addModel.getRemark());
                    }
                    if (TextUtils.isEmpty(addModel.getMsg())) {
                        // Unlike loadDetail, an empty message keeps its row visible and shows a
                        // placeholder text.
                        msgText.setText("暂无");
                    } else {
                        msgText.setText(addModel.getMsg());
                    }
                    proNameLayout.setText(addModel.getProName());
                    industryLayout.setText(addModel.getIndustryName());

                    titles.clear();
                    fragments.clear();
                    // Builds one tab per group in server order, "全部" included, each an
                    // AttendanceDayFragment; a null group list builds none. A null group name
                    // reaches the tab title as null.
                    if (addModel.getListForAddBySuper() != null) {
                        for (RiQingJieModel m : addModel.getListForAddBySuper()) {
                            titles.add(m.getGroupName());
                            fragments.add(AttendanceDayFragment.newInstance(m));
                        }
                    }

                    // A new adapter is built on each successful load so the pager and tab strip
                    // pick up the refilled lists.
                    pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setOffscreenPageLimit(100);
                    tabLayout.setViewPager(viewPager);


                    int currentItem = viewPager.getCurrentItem();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            int height;
                            // Every page, the last one included, uses its own child, which relies on
                            // the offscreen limit keeping every child attached.
                            if (position == fragments.size() - 1) {
                                View view = viewPager.getChildAt(position);
                                height = view.getMeasuredHeight();
                            } else {
                                View view = viewPager.getChildAt(position);
                                height = view.getMeasuredHeight();
                            }

                            // Same resizing as in loadDetail, but measured from the child at the
                            // selected position.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                            params.height = height;
                            viewPager.setLayoutParams(params);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    // Non-200 codes switch to the retry view, whose retry calls onRetry.
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(RiQingJieDetailActivity.this, "获取数据失败，请重试");
                showError();
            }
        });
    }

    /**
     * Reads the activity's fragments and titles lists directly, so getPageTitle relies on both
     * lists having the same length.
     */
    private class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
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

    private void initStateView() {
        // The container inside which StatusView shows its loading and retry states.
        stateContainer = findViewById(R.id.checkpresentzxcszdx242242adagaga);
        stateView = new StatusView(this, stateContainer, this);
    }

    /**
     * Posts a JSON body holding only the typed summary under "remark"; type 1 and 2 choose their
     * own endpoint and every other type uses the base one.
     */
    private void submitReport() {
        LoadingDialogHelper.showDialog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("remark", descriptionInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = NetTools.REPORT_CLEAN_ADD_ITEM_BY_SUPER_CMD;
        if (type == 1) {
            url = NetTools.REPORT_CLEAN2_ADD_ITEM_BY_SUPER_CMD;
        } else if (type == 2) {
            url = NetTools.REPORT_CLEAN3_ADD_ITEM_BY_SUPER_CMD;
        }

        OkHttpUtils.postString().content(object.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8")).url(url).build().execute(new JsonCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel response, int id) {
                // The blocking dialog is dismissed on both response outcomes and on error, so the
                // screen never stays locked.
                LoadingDialogHelper.dismissDialog();
                if (response.getCode() == 200) {
                    ToastUtils.showToast(RiQingJieDetailActivity.this, response.getMessage());
                    // On success the server message is shown and the screen closes; on any other
                    // code it stays open with the message so the user can try again.
                    finish();
                } else {
                    ToastUtils.showToast(RiQingJieDetailActivity.this, response.getMessage());
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(RiQingJieDetailActivity.this, "请求失败");
                LoadingDialogHelper.dismissDialog();
            }
        });

    }

    private void showError() {
        // Null text and -1 are passed straight to StatusView.showRetry; its retry action calls
        // back into onRetry.
        stateView.showRetry(null, -1);
    }

    private void showLoading() {
        // Called at the start of each loader; replaced by hideLoading on a 200 reply or by
        // showError otherwise.
        stateView.showLoading();
    }
}
