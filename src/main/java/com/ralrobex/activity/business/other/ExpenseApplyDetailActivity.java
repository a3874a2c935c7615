/*
 * Shows one expense record handed over in the intent's "value" extra as read-only fields plus an
 * image grid, and lets a director audit it. initView binds the title bar, image list, submit
 * button and empty-image text. initData then reads the record and fills those views, so it depends
 * on initView having run first. The submit button is shown only to a director when the record's
 * state is not "1", and tapping it opens the audit dialog with the record's id.
 */
package com.ralrobex.activity.business.other;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.baoxiao.BaoXiaoRecordBean;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ExpenseApplyDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    /**
     * Set once in initData and read again by onClick, which passes its id to the audit dialog.
     */
    private BaoXiaoRecordBean record;
    private Button submitButton;
    private TextView picEmptyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_expense_apply_detail;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.public_white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.pic_list);
        // Registers this activity as the click handler on the same view that the next line stores
        // as submitButton; onClick matches it by id.
        findViewById(R.id.submit).setOnClickListener(this);
        submitButton = findViewById(R.id.submit);
        picEmptyText = findViewById(R.id.pic_empty_text);
    }

    @Override
    public void initData() {
        // The record must arrive in the "value" extra, because every later line reads its fields;
        // the list screen puts the tapped row there.
        record = (BaoXiaoRecordBean) getIntent().getSerializableExtra("value");
        // Any other role, or a director viewing a record whose state is "1", gets no submit button
        // and so cannot reach the audit dialog.
        if(UserSession.getRole() == UserSession.ROLE_DIRECTOR && !"1".equals(record.state)) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        CommonCheckLayout proNameLayout = findViewById(R.id.proname);
        CommonCheckLayout renNameLayout = findViewById(R.id.rename);
        CommonCheckLayout reTypeLayout = findViewById(R.id.retype);
        CommonCheckLayout riqiLayout = findViewById(R.id.riqi);
        CommonCheckLayout priceLayout = findViewById(R.id.price);
        CommonCheckLayout feeRemarkLayout = findViewById(R.id.feeRemark);
        proNameLayout.setText(record.proName);
        renNameLayout.setText(record.renName);
        reTypeLayout.setText(record.reType);
        // Keeps only the text before the first space, so a value "A B" shows as "A"; a null or
        // empty riqi shows as blank.
        riqiLayout.setText(TextUtils.isEmpty(record.riqi) ? "" : record.riqi.split(" ")[0]);
        priceLayout.setText(record.price + "");
        feeRemarkLayout.setText(record.feeRemark);

        List<CheckImgModel> checkImgModels = new ArrayList<>();
        // pic holds a JSON object whose "resume" field is a comma-separated list of image paths.
        // Each path becomes a server URL via NetTools.getImgUrl and one grid cell, so "a,b,c"
        // yields three images.
        if(!TextUtils.isEmpty(record.pic)) {
            JSONObject obj = JSON.parseObject(record.pic);
            String resume = obj.getString("resume");
            AppLog.debug("fufufu", "resume   " + resume);
            String[] imgs = resume.split(",");
            for (int i = 0; i < imgs.length; i++) {
                CheckImgModel img = new CheckImgModel();
                img.setServiceImgPath(NetTools.getImgUrl(imgs[i]));
                checkImgModels.add(img);
            }
            ImageGridAdapter adapter = new ImageGridAdapter(ExpenseApplyDetailActivity.this, checkImgModels);
            recyclerView.setAdapter(adapter);
            // Lays the images out four per row, with 10dp gaps both ways drawn in the line colour.
            recyclerView.setLayoutManager(new GridLayoutManager(ExpenseApplyDetailActivity.this, 4));
            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(this);
            builder.setHorizontalSpacingResource(R.dimen.public_dp_10);
            builder.setVerticalSpacingResource(R.dimen.public_dp_10);
            builder.setColorResource(R.color.public_line);
            builder.setIncludeLast(false);
            DividerItemDecoration itemDecoration = builder.build();
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            picEmptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            //审核
            AuditDialog.showRemarkDialog(ExpenseApplyDetailActivity.this, "审核", "请输入审核意见", "通过", "拒绝", NetTools.BAOXIAO_CHECK_CMD, record.id);
        }
    }
}
