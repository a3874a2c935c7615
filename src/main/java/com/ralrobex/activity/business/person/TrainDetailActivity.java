/*
 * Shows one training record, fetched by the id passed in the launching intent. initView finds the
 * views and reads the id, then initData calls loadDetail. loadDetail posts to the detail endpoint
 * with that id appended and, on a 200 reply, fills the text rows and an image grid. Errors and
 * non-200 replies show the retry view, and a retry reloads the same record.
 */
package com.ralrobex.activity.business.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.person.TrainDetailModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TrainDetailActivity extends BaseActivity implements StatusView.RetryListener {
    private TitleBarLayout titleBar;

    private CommonCheckLayout trainTypeItem;
    private CommonCheckLayout trainTimeItem;
    private CommonCheckLayout lecturerItem;
    private CommonCheckLayout traineeItem;

    private TextView contentText;

    private CommonCheckLayout passStatusItem;

    private RecyclerView imageList;
    private TextView noImageText;


    private LinearLayout stateContainer;
    private StatusView stateHelper;
    /**
     * Read from the "id" long extra in initView; it is 0 when the extra is absent, and loadDetail
     * appends it to the URL as is.
     */
    private long trainId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_train_detail;
    }

    @Override
    public void initData() {
        // Uses trainId and the state view, so initView must have run before this.
        loadDetail();

    }

    /**
     * 隐藏状态视图
     */
    private void hideState() {
        stateHelper.hide();
    }

    /**
     * 显示加载中视图
     */
    private void showLoading() {
        stateHelper.showLoading();
    }

    /**
     * 初始化状态视图
     */
    private void initStateView() {
        stateContainer = findViewById(R.id.state_container);
        stateHelper = new StatusView(this, stateContainer, this);
    }

    /**
     * 显示错误视图
     */
    private void showError() {
        stateHelper.showRetry(null, -1);
    }

    @Override
    public void onRetry() {
        // Reloads the same id behind the same full loading view; nothing shown before is cleared
        // first.
        loadDetail();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initStateView();
        trainId = getIntent().getLongExtra("id", 0);
        trainTypeItem = findViewById(R.id.train_type_item);
        trainTimeItem = findViewById(R.id.train_time_item);
        lecturerItem = findViewById(R.id.lecturer_item);
        traineeItem = findViewById(R.id.trainee_item);
        contentText = findViewById(R.id.content_text);
        passStatusItem = findViewById(R.id.pass_status_item);
        titleBar = findViewById(R.id.title_bar_layout);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        imageList = findViewById(R.id.image_list);
        noImageText = findViewById(R.id.no_img_text);
    }


    private void loadDetail() {
        // Covers the screen until the reply arrives, when hideState or showError replaces it.
        showLoading();
        OkHttpUtils.post()
                .url(NetTools.GET_EMPTRAIN_DETAILS_CMD + trainId)
                .build().execute(new JsonCallback<TrainDetailModel>() {
            @Override
            public void onResponse(TrainDetailModel response, int id) {
                if (response.getCode() == 200) {
                    // A 200 reply with null data still hides the state view, leaving the rows with
                    // their layout defaults.
                    hideState();
                    if (response.getData() != null) {
                        trainTypeItem.setText(response.getData().getTrainTypeName());
                        // The period is shown as the start time, the 至 separator, then the end
                        // time, each exactly as the server sent it.
                        trainTimeItem.setText(response.getData().getTrainStartTime() + "至"
                                + response.getData().getTrainEndTime());
                        lecturerItem.setText(response.getData().getLecturerName());
                        traineeItem.setText(response.getData().getTraineeNames());
                        // Empty or null content is shown as the placeholder 无 instead of a blank.
                        contentText.setText(TextUtils.isEmpty(response.getData().getTrainContent()) ? "无" : response.getData().getTrainContent());
                        passStatusItem.setText(getPassStatusText(response.getData().getPassOrNo()));
                        String imgs = response.getData().getMainImgUrl();
                        if (!TextUtils.isEmpty(imgs)) {
                            // The field is a comma-separated list, and each part goes through
                            // NetTools.getImgUrl before display; for example, "a.jpg,b.jpg" yields
                            // two grid cells.
                            String[] split = imgs.split(",");
                            List<CheckImgModel> list = new ArrayList<>();
                            for (String url : split) {
                                CheckImgModel imgModel = new CheckImgModel();
                                imgModel.setServiceImgPath(NetTools.getImgUrl(url));
                                list.add(imgModel);
                            }
                            ImageGridAdapter adapter = new ImageGridAdapter(TrainDetailActivity.this, list);
                            imageList.setAdapter(adapter);
                            // Four images per row, with spacing and divider color taken from
                            // resources.
                            imageList.setLayoutManager(new GridLayoutManager(TrainDetailActivity.this, 4));
                            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(TrainDetailActivity.this);
                            builder.setHorizontalSpacingResource(R.dimen.decoration_space);
                            builder.setVerticalSpacingResource(R.dimen.decoration_space);
                            builder.setColorResource(R.color.color_divider);
                            builder.setIncludeLast(false);
                            DividerItemDecoration decoration = builder.build();
                            imageList.addItemDecoration(decoration);
                        } else {
                            // With no images, the grid is hidden and noImageText shown.
                            noImageText.setVisibility(View.VISIBLE);
                            imageList.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Unlike onError, a non-200 reply shows only the retry view, with no toast.
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.showToast(TrainDetailActivity.this, "获取数据失败，请重试");
                showError();
            }
        });
    }

    /**
     * Maps the server's pass status code to a label: "1" and "2" get their own labels and any
     * other value falls to the third. For example, "3", "" or null all return 未通过, since
     * "1".equals(null) is false.
     */
    private String getPassStatusText(String statusCode) {
        if ("1".equals(statusCode)) {
            // 未操作状态
            return "未操作";
        } else if ("2".equals(statusCode)) {
            // 已通过状态
            return "已通过";
        } else {
            // 未通过状态
            return "未通过";
        }
    }
}
