/*
 * Shows the per-employee scores recorded for one scoring date, which arrives in the "scoreTime"
 * intent extra. initView reads that extra and shows it on the check layout. initData and the
 * StatusView retry both call loadDetail, which posts {"scoreTime": ...} to the detail endpoint for
 * the current role. The scores list belongs to the activity and is shared with
 * EmployeeScoreAdapter, so each reload refills it in place and notifies the adapter rather than
 * replacing it.
 */
package com.ralrobex.activity.business.person;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.person.EmployeeScoreAdapter;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.model.person.ScoreDetailModel;
import com.ralrobex.model.person.ScoreModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreDetailActivity extends BaseActivity implements StatusView.RetryListener {

    private TitleBarLayout titleBar;

    private LinearLayout loadingContainer;
    private StatusView loadingHelper;
    private RecyclerView recyclerView;
    private EmployeeScoreAdapter adapter;
    /**
     * Created once and never reassigned, because the adapter keeps a reference to this same list.
     */
    private ArrayList<ScoreModel> scores=new ArrayList<>();
    private CommonCheckLayout checkLayout;
    /**
     * Read from the intent in initView. If the extra is absent it stays null, and Android's
     * JSONObject.put then leaves the key out of the request body.
     */
    private String scoreTime;

    private void hideLoading() {loadingHelper.hide();}

    /**
     * On code 200 the list is cleared and refilled. A null or empty data array leaves it empty, so
     * the list shows no rows and no empty-state icon appears. Any other code, or a transport
     * error, shows the retry view, and retry calls this method again.
     */
    private void loadDetail() {
        showLoading();
        JSONObject json = new JSONObject();
        try {
            json.put("scoreTime", scoreTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发送POST请求（JSON字符串格式）
        OkHttpUtils.postString()
                .url(NetTools.EVALUATION_DETAIL_CMD+ UserSession.getRole())
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ScoreDetailModel>() {
                    @Override
                    public void onResponse(ScoreDetailModel response, int id) {
                        if(response.getCode()==200){
                            hideLoading();
                            scores.clear();
                            ArrayList<ScoreModel> data = response.getData();
                            if(data!=null&&data.size()>0){
                                scores.addAll(data);
                            }
                            // Only the first success builds the adapter, the layout manager and
                            // the divider. Adding the divider here alone keeps repeat loads from
                            // stacking decorations.
                            if(adapter==null){
                                adapter=new EmployeeScoreAdapter(ScoreDetailActivity.this,scores);
                                recyclerView.setAdapter(adapter);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(ScoreDetailActivity.this);
                                recyclerView.setLayoutManager(layoutManager);
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ScoreDetailActivity.this, DividerItemDecoration.VERTICAL);
                                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(ScoreDetailActivity.this, R.drawable.line_8));
                                recyclerView.addItemDecoration(dividerItemDecoration);

                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            showRetry();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        AppLog.debug("fufufu","访问错误："+e.getMessage());
                        AppLog.debug("fufufu","访问错误getLocalizedMessage："+e.getLocalizedMessage());
                        ToastUtils.showToast(ScoreDetailActivity.this,"获取数据失败，请重试");
                        showRetry();
                    }
                });
    }

    private void initLoading(){
        loadingContainer = findViewById(R.id.loading_container);
        loadingHelper = new StatusView(this, loadingContainer, this);

    }

    private void showLoading(){loadingHelper.showLoading();}

    private void showRetry(){loadingHelper.showRetry(null, -1);}
    @Override
    public int getLayoutId() {
        return R.layout.activity_score_detail;
    }

    @Override
    public void initData() {
        loadDetail();
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        scoreTime=intent.getStringExtra("scoreTime");
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true)
                .keyboardEnable(true).init();
        initLoading();
        titleBar=findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView=findViewById(R.id.rv_team_list);
        checkLayout=findViewById(R.id.check_layout);
        checkLayout.setText(scoreTime);

    }
}
