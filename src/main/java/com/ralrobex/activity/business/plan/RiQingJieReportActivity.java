/*
 * Shows one record with its list of names and lets the user enter a start and end time before
 * submitting it. initView reads id, reType, riqi and proId from the intent and wires the two time
 * pickers. initData then posts the id as JSON to load the record into the header rows and the
 * list. The submit button posts a JSON body built from the intent values, the list's names and the
 * three time rows. The pickers keep the start no later than the end and fill the duration row when
 * both are set, and a 200 reply to the submit sets result 3 and finishes.
 */
package com.ralrobex.activity.business.plan;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.plan.NoListAdapter;
import com.ralrobex.model.BaseModel;
import com.ralrobex.model.qingjie.NoListModel;
import com.ralrobex.model.qingjie.RiQingJieDataModel;
import com.ralrobex.model.qingjie.RiQingJieModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.TimeUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RiQingJieReportActivity extends BaseActivity implements StatusView.RetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;
    private LinearLayout stateContainer;
    private StatusView stateView;
    private CommonCheckLayout proNameItem;
    private CommonCheckLayout industryItem;
    private CommonCheckLayout groupItem;
    private CommonCheckLayout startTimeItem;
    private CommonCheckLayout endTimeItem;
    private CommonCheckLayout diffTimeItem;
    private RecyclerView recyclerView;
    /**
     * Set only by a 200 reply in loadReport. submitReport reads its name list, so the record must
     * have loaded before a submit.
     */
    private RiQingJieModel report;
    /**
     * Id from the intent, 0 when the extra is absent. Both requests send it as a decimal string.
     */
    private long reportId;
    /**
     * Sent unchanged as reType. The list screen passes its list type plus one.
     */
    private int reType;
    private String riqi;
    private String proId;
    /**
     * Picker state in yyyy-MM-dd HH:mm form, defaulting to now. These values seed the pickers and
     * are compared even before the rows show a value. What gets submitted is the rows' text, not
     * these fields.
     */
    private String startTime;
    private String endTime;

    private String[] names = new String[]{"王五", "赵六", "钱七", "周八", "吴九", "郑十", "冯一", "陈二"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_report;
    }

    @Override
    public void initData() {
        loadReport();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // The start time is checked before the end time, so a form with neither filled shows
            // only the start message.
            if (TextUtils.isEmpty(startTimeItem.getEditText().toString())) {
                ToastUtils.showToast(this, "请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(endTimeItem.getEditText().toString())) {
                ToastUtils.showToast(this, "请选择结束时间");
                return;
            }
            submitReport();
        }
    }

    private void hideLoading() {
        stateView.hide();
    }

    /**
     * Shows the loading state, then posts the id. A 200 reply fills the three header rows and the
     * list; any other code or a failed request shows retry, which calls this method again.
     */
    private void loadReport() {
        showLoading();
        JSONObject object = new JSONObject();
        try {
            object.put("id", StringUtils.nullToEmpty(reportId + ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(NetTools.RECTIFY_ADD_RECTIFY_PAGE_CMD)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<RiQingJieDataModel>() {
                    @Override
                    public void onResponse(RiQingJieDataModel response, int id) {
                        if (response.getCode() == 200) {
                            hideLoading();
                            report = response.getData();
                            proNameItem.setText(report.getProName());
                            industryItem.setText(report.getIndustryName());
                            groupItem.setText(report.getGroupName());
                            // A new adapter and layout manager are set on every successful load,
                            // including one that follows a retry.
                            NoListAdapter adapter = new NoListAdapter(RiQingJieReportActivity.this, report.getListNo4Rectify());
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(RiQingJieReportActivity.this));
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(RiQingJieReportActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }


    private void initStateView() {
        stateContainer = findViewById(R.id.state_container);
        stateView = new StatusView(this, stateContainer, this);
    }

    private void submitReport() {
        // Blocking dialog that both callbacks dismiss.
        LoadingDialogHelper.showDialog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("reType", StringUtils.nullToEmpty(reType + ""));
            // twoForIsDelete is always sent as 1.
            object.put("twoForIsDelete", StringUtils.nullToEmpty("1"));
            object.put("reportId", StringUtils.nullToEmpty(reportId + ""));
            // Names from the loaded list are joined by single spaces, so A, B, C gives "A B C". An
            // empty first name is overwritten by the next one rather than leaving a leading space.
            String nameList = "";
            for (NoListModel item : report.getListNo4Rectify()) {
                if (TextUtils.isEmpty(nameList)) {
                    nameList = item.getRenName();
                } else {
                    nameList = nameList + " " + item.getRenName();
                }
            }
            object.put("remark", nameList);
            object.put("riqi", StringUtils.nullToEmpty(riqi + ""));
            object.put("proId", StringUtils.nullToEmpty(proId + ""));
            // The three time fields come from the rows' text, so they hold whatever the pickers
            // last set.
            object.put("startTimeStr", StringUtils.nullToEmpty(startTimeItem.getEditText()));
            object.put("endTimeStr", StringUtils.nullToEmpty(endTimeItem.getEditText()));
            object.put("diffTimeStr", StringUtils.nullToEmpty(diffTimeItem.getEditText()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(NetTools.RECTIFY_ADD_RECTIFY_CMD)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        // The server's message is shown for every reply. Only 200 sets result 3
                        // and closes the screen; otherwise the form stays open for another try.
                        ToastUtils.showToast(RiQingJieReportActivity.this, response.getMessage());
                        if (response.getCode() == 200) {
                            setResult(3);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(RiQingJieReportActivity.this, "请求失败，请重试");
                        // On failure the form stays open with its input kept.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
    }

    private void showError() {
        stateView.showRetry(null, -1);
    }

    private void showLoading() {
        stateView.showLoading();
    }

    @Override
    public void onRetry() {
        // Retry reloads only the record, not any form input.
        loadReport();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initStateView();
        // Both default to the current minute so the pickers open on now.
        startTime = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm");
        endTime = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm");
        // Read here so that reportId is set before initData's loadReport sends it.
        reportId = getIntent().getLongExtra("id", 0);
        reType = getIntent().getIntExtra("reType", 0);
        riqi = getIntent().getStringExtra("riqi");
        proId = getIntent().getStringExtra("proId");
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        proNameItem = findViewById(R.id.item_pro_name);
        industryItem = findViewById(R.id.item_industry_name);
        groupItem = findViewById(R.id.item_group_name);


        recyclerView = findViewById(R.id.recycler);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        startTimeItem = findViewById(R.id.item_start_time);
        endTimeItem = findViewById(R.id.item_end_time);
        diffTimeItem = findViewById(R.id.item_diff_time);
        startTimeItem.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on startTime.
                DateUtils.showTypedPicker(RiQingJieReportActivity.this, new Date(DateUtils.parseToMillis(startTime, "yyyy-MM-dd HH:mm")),
                        new boolean[]{true, true, true, true, true, false}, "yyyy-MM-dd HH:mm", new DateUtils.DateSelectListener() {
                            @Override
                            public void onDateSelected(String dateStr) {
                                // A start later than endTime is rejected only when the end row has
                                // text. Equal times pass.
                                if (!TextUtils.isEmpty(endTimeItem.getEditText()) && DateUtils.parseToMillis(dateStr, "yyyy-MM-dd HH:mm") > DateUtils.parseToMillis(endTime, "yyyy-MM-dd HH:mm")) {
                                    ToastUtils.showToast(RiQingJieReportActivity.this, "开始时间不能晚于结束时间");
                                    return;
                                }
                                startTime = dateStr;
                                startTimeItem.setText(startTime);
                                if (!TextUtils.isEmpty(startTimeItem.getEditText()) && !TextUtils.isEmpty(endTimeItem.getEditText())) {
                                    // Both times are cut to whole minutes before subtracting. For
                                    // example, 08:30 to 10:15 on the same day gives 105, which
                                    // formatDuration turns into the duration row's text.
                                    long endTimeL = DateUtils.parseToMillis(endTime, "yyyy-MM-dd HH:mm") / 1000 / 60;
                                    long startTimeL = DateUtils.parseToMillis(startTime, "yyyy-MM-dd HH:mm") / 1000 / 60;
                                    String diffTime = TimeUtils.formatDuration(endTimeL - startTimeL);
                                    diffTimeItem.setText(diffTime);
                                }
                            }
                        });
            }
        });
        endTimeItem.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.showTypedPicker(RiQingJieReportActivity.this, new Date(DateUtils.parseToMillis(endTime, "yyyy-MM-dd HH:mm")),
                        new boolean[]{true, true, true, true, true, false}, "yyyy-MM-dd HH:mm", new DateUtils.DateSelectListener() {
                            @Override
                            public void onDateSelected(String dateStr) {
                                // Mirrors the start check: an end earlier than startTime is
                                // rejected only once the start row has text.
                                if (!TextUtils.isEmpty(startTimeItem.getEditText()) && DateUtils.parseToMillis(startTime, "yyyy-MM-dd HH:mm") > DateUtils.parseToMillis(dateStr, "yyyy-MM-dd HH:mm")) {
                                    ToastUtils.showToast(RiQingJieReportActivity.this, "结束时间不能早于开始时间");
                                    return;
                                }
                                endTime = dateStr;
                                endTimeItem.setText(endTime);
                                if (!TextUtils.isEmpty(startTimeItem.getEditText()) && !TextUtils.isEmpty(endTimeItem.getEditText())) {
                                    // Same minute arithmetic as in the start picker, so picking
                                    // either time refreshes the duration.
                                    long endTimeL = DateUtils.parseToMillis(endTime, "yyyy-MM-dd HH:mm") / 1000 / 60;
                                    long startTimeL = DateUtils.parseToMillis(startTime, "yyyy-MM-dd HH:mm") / 1000 / 60;
                                    String diffTime = TimeUtils.formatDuration(endTimeL - startTimeL);
                                    diffTimeItem.setText(diffTime);
                                }
                            }
                        });
            }
        });
    }
}
