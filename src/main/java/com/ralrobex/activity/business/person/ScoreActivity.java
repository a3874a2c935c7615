/*
 * Loads the current role's employee list from the evaluation-init endpoint, shows it in a
 * RecyclerView for scoring, and posts each employee's id and score as a JSON array when submit is
 * pressed. A StatusView inside loading_container shows the loading, error and retry states, and
 * its retry callback runs the same load again. The employees list fetched by loadData is handed to
 * EmployeeAdapter and read again at submit time. Whatever sets scores must therefore write them
 * into those same model objects. Submitting needs a 200 response that filled the list and a score
 * above zero for every employee.
 */
package com.ralrobex.activity.business.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.hr.EmployeeAdapter;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.model.person.EmployeeInitModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends BaseActivity implements View.OnClickListener, StatusView.RetryListener {

    private TitleBarLayout titleBar;
    private CommonCheckLayout checkLayout;
    private RecyclerView recyclerView;
    private EmployeeAdapter adapter;

    private LinearLayout loadingContainer;
    private StatusView loadingHelper;


    /**
     * Null until the first 200 response. The same list object is given to the adapter and later
     * read by checkAllScored and submitScores.
     */
    private List<EmployeeDataModel> employees;

    /**
     * 校验所有员工是否已评分
     * @return true-全部已评分，false-有未评分员工
     */
    private boolean checkAllScored() {
        // Stops at the first unscored employee, so only that one name is toasted. A score of zero
        // or below counts as unscored. Before a 200 response there is no list, and nothing is sent.
        if (employees == null) {
            return false;
        }
        for (EmployeeDataModel employee : employees) {
            if (employee.getScore() <= 0) {
                ToastUtils.showToast(this, "员工" + employee.getEmployeeName() + "未评分，请评分后再提交");
                return false;
            }
        }
        return true;
    }
    private void hideLoading() {loadingHelper.hide();}

    /**
     * Posts to the init endpoint with the role appended to the URL and no body. Code 200 hides the
     * status view and binds the returned list, 500 shows the server message with the empty icon,
     * and any other code or a transport failure shows the retry view. The retry button calls
     * onRetry, which calls this method again.
     */
    private void loadData() {
        showLoading();
        OkHttpUtils.post()
                .url(NetTools.EVALUATION_INIT_CMD+ UserSession.getRole())
                .build()
                .execute(new JsonCallback<EmployeeInitModel>() {
                    @Override
                    public void onResponse(EmployeeInitModel response, int id) {
                        if(response.getCode()==200){
                            hideLoading();
                            employees = response.getData().getEmpList();
                            // Each successful load builds a new adapter around the new list
                            // instead of notifying the old one, so a reload replaces what was
                            // shown.
                            adapter = new EmployeeAdapter(ScoreActivity.this, employees);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(ScoreActivity.this));
                        }else if(response.getCode()==500){
                            showError(response.getMessage());
                        }else{
                            showRetry();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        AppLog.debug("fufufu","访问错误："+e.getMessage());
                        AppLog.debug("fufufu","访问错误getLocalizedMessage："+e.getLocalizedMessage());
                        ToastUtils.showToast(ScoreActivity.this,"获取数据失败，请重试");
                        showRetry();
                    }
                });

    }
    private void initLoading(){
        loadingContainer = findViewById(R.id.loading_container);
        loadingHelper = new StatusView(this, loadingContainer, this);

    }
    /**
     * 提交评分
     */
    private void submitScores() {
        // 1. 拼接JSON数组格式的请求参数
        JSONArray jsonArray = new JSONArray();
        try {
            for (EmployeeDataModel employee : employees) {
                JSONObject item = new JSONObject();
                item.put("id", employee.getId());
                item.put("score", employee.getScore());
                jsonArray.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // 2. 发送POST请求（JSON字符串格式）
        OkHttpUtils.postString()
                .content(jsonArray.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.EVALUATION_SET_CMD+UserSession.getRole())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        // 请求成功：解析结果
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            if ("200".equals(code)) {
                                ToastUtils.showToast(ScoreActivity.this,"数据提交成功");
                                // 关闭页面
                                finish();
                            } else {
                                ToastUtils.showToast(ScoreActivity.this, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu",e.getMessage());
                        ToastUtils.showToast(ScoreActivity.this,"请求失败，请检查网络连接");
                    }
                });
    }
    private void showLoading(){loadingHelper.showLoading();}

    private void showRetry(){loadingHelper.showRetry(null, -1);}

    private void showError(String message){loadingHelper.showIcon(message, R.drawable.icon_empty);}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRetry() {
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true)
                .keyboardEnable(true).init();
        initLoading();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() { onBackPressed();
            }
        });
        titleBar.setTitleBarActionListener(new TitleBarLayout.TitleBarActionListener() {
            @Override
            public void onActionClick() {
                Intent intent = new Intent(ScoreActivity.this, ScoreTeamListActivity.class);
                startActivity(intent);
            }
        });
        checkLayout = findViewById(R.id.check_layout);
        recyclerView = findViewById(R.id.recycler_view);
        checkLayout.setText(DateUtils.formatDate(new Date()));
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadData();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_submit) {
            // 校验所有员工是否评分
            if (checkAllScored()) {
                submitScores();
            }
        }
    }
}
