/*
 * Shows one consumption or maintenance record fetched by id. initData reads the mode and id from
 * the launching intent, decides which date rows appear, then calls loadDetail. loadDetail posts
 * the request and, on success, fills the header rows, the item list and a four-column photo grid.
 * The status view covers the content while loading and turns into a retry prompt on failure; its
 * retry action comes back through onRetry to loadDetail. initData touches views looked up in
 * initView, so initView must have run first.
 */
package com.ralrobex.activity.business.wuliao;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.adapter.inventory.MatterUsageAdapter;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.wuliao.ConsumeDetailModel;
import com.ralrobex.model.wuliao.MatterModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ExpendRecordDetailActivity extends BaseActivity implements StatusView.RetryListener {

    private TitleBarLayout titleBar;
    /**
     * Labelled header rows; createTimeLayout is shown only when from is not 0.
     */
    private CommonCheckLayout projectNameLayout,distributionTimeLayout,createTimeLayout,employeeNameLayout;
    private RecyclerView recyclerView,imageList;
    private MatterUsageAdapter adapter;
    /**
     * Backs the item list; it is cleared and refilled on each successful load.
     */
    private List<MatterModel> matterList = new ArrayList<>();
    private LinearLayout statusContainer;
    private StatusView statusLayout;
    /**
     * Appended to the details URL; it is 0 when the intent carries no id extra.
     */
    private long recordId;
    private TextView imageLabel;
    private int from ;//0==消耗记录   1==维保记录
    /**
     * Hidden and shown together with createTimeLayout.
     */
    private View createTimeSection ;

    private void hideLoading() {
        statusLayout.hide();
    }

    @Override
    public void initData() {
        // Both extras default to 0 when absent, which selects the consumption layout and requests
        // id 0.
        from = getIntent().getIntExtra("from",0);
        recordId = getIntent().getLongExtra("id",0);
        // Mode 0 hides the create-date row entirely. Any other value shows it and retitles both
        // date rows, so the distribution row reads as the consumption date.
        if (from==0){
            createTimeLayout.setVisibility(View.GONE);
            createTimeSection.setVisibility(View.GONE);
        }else {
            createTimeLayout.setVisibility(View.VISIBLE);
            createTimeSection.setVisibility(View.VISIBLE);
            distributionTimeLayout.setTitle("消耗日期");
            createTimeLayout.setTitle("创建日期");
        }
        loadDetail();
    }

    /**
     * Sends the user's role as the form field post to the details endpoint, with recordId appended
     * to its path; results arrive in the JsonCallback below.
     */
    private void loadDetail(){
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("post", "" + UserSession.getRole());
        OkHttpUtils
                .post()
                .url(NetTools.CONSUME_DETAILS_CMD+recordId)
                .params(params)
                .build()
                .execute(new JsonCallback<ConsumeDetailModel>() {
                    @Override
                    public void onResponse(ConsumeDetailModel response, int id) {
                        // Only code 200 counts as success. Any other code goes to the retry view
                        // without a toast, unlike a transport failure.
                        if (response.getCode()==200){
                            hideLoading();
                            projectNameLayout.setText(StringUtils.nullToEmpty(response.getData().getProjectName()));
                            employeeNameLayout.setText(StringUtils.nullToEmpty(response.getData().getEmployeeName()));
                            distributionTimeLayout.setText(StringUtils.nullToEmpty(response.getData().getDistributionTime()));
                            createTimeLayout.setText(StringUtils.nullToEmpty(response.getData().getCreateTime()));
                            // Clearing first keeps a reload after retry from stacking items; a
                            // null or empty sonList leaves the list empty.
                            matterList.clear();
                            if (response.getData().getSonList()!=null && response.getData().getSonList().size()>0){
                                matterList.addAll(response.getData().getSonList());
                            }
                            // A fresh adapter and layout manager are set on every success rather
                            // than notifying an earlier adapter.
                            adapter = new MatterUsageAdapter(ExpendRecordDetailActivity.this,matterList);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(ExpendRecordDetailActivity.this));
                            // file holds comma-separated image paths. For example "a.jpg,b.jpg"
                            // splits into two entries; each becomes a full URL through
                            // NetTools.getImgUrl and is wrapped in a CheckImgModel.
                            String fileStr = response.getData().getFile();
                            List<CheckImgModel> images = new ArrayList<>();
                            // A null or empty file hides the label and the grid; the grid still
                            // gets an adapter over the empty list below.
                            if (TextUtils.isEmpty(fileStr)){
                                imageLabel.setVisibility(View.GONE);
                                imageList.setVisibility(View.GONE);
                            }else {
                                imageLabel.setVisibility(View.VISIBLE);
                                imageList.setVisibility(View.VISIBLE);
                                String[] strings = fileStr.split(",");
                                for (String url:strings){
                                    CheckImgModel checkImgModel = new CheckImgModel();
                                    checkImgModel.setServiceImgPath(NetTools.getImgUrl(url));
                                    images.add(checkImgModel);
                                }
                            }
                            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(ExpendRecordDetailActivity.this,images);
                            imageList.setAdapter(imageGridAdapter);
                            // Four images per row, with 2dp gaps in the bg_grey_f3 colour between
                            // cells.
                            imageList.setLayoutManager(new GridLayoutManager(ExpendRecordDetailActivity.this,4));
                            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(ExpendRecordDetailActivity.this);
                            builder.setHorizontalSpacingResource(R.dimen.dp_2);
                            builder.setVerticalSpacingResource(R.dimen.dp_2);
                            builder.setColorResource(R.color.bg_grey_f3);
                            builder.setIncludeLast(false);
                            DividerItemDecoration mDividerItemDecoration = builder.build();
                            imageList.addItemDecoration(mDividerItemDecoration);
                        }else {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport or parse failures land here: log the message, toast, and
                        // switch to the retry view.
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.showToast(ExpendRecordDetailActivity.this,"获取数据失败，请重试");
                        showErrorView();
                    }
                });
    }

    private void initStatusLayout() {
        statusContainer = findViewById(R.id.content);
        // Passing this activity as the listener routes the status view's retry action to onRetry.
        statusLayout = new StatusView(this, statusContainer, this);
    }

    private void showErrorView() {
        statusLayout.showRetry(null, -1);
    }

    private void showLoadingView() {
        statusLayout.showLoading();
    }

    @Override
    public void onRetry() {
        // Reloads the same recordId and shows the loading view again.
        loadDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_expend_record_detail;
    }

    @Override
    public void initView() {
        // Grey status bar with dark icons, with content fitted below it.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_grey)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initStatusLayout();
        titleBar = findViewById(R.id.title_bar_layout);
        // Back in the title bar behaves like the system back button.
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        imageList = findViewById(R.id.image_list);
        distributionTimeLayout = findViewById(R.id.time_layout);
        createTimeLayout = findViewById(R.id.create_time_layout);
        createTimeSection = findViewById(R.id.create_time_section);
        projectNameLayout = findViewById(R.id.consume_project_name_layout);
        employeeNameLayout = findViewById(R.id.receive_person_layout);
        imageLabel = findViewById(R.id.image_label);

    }
}
