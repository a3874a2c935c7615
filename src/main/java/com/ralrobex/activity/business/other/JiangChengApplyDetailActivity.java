/*
 * Shows one submitted record read-only, taken from the Serializable "jcValue" intent extra. The
 * audit button is shown only to a user whose role is UserSession.ROLE_DIRECTOR and only while the
 * record's state is not "1"; a tap opens AuditDialog with the record id. Pictures come from the
 * record's pic JSON, whose "resume" value is a comma-separated list of paths shown in a
 * four-column grid.
 */
package com.ralrobex.activity.business.other;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.UserSession;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.jiangcheng.JiangChengRecordList;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.view.dialog.AuditDialog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class JiangChengApplyDetailActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarLayout titleBar;
    private CommonCheckLayout rewardRenLayout;
    private RecyclerView recyclerView;
    private Button submitButton;
    private TextView resumeTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiangcheng_apply_detail;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar=findViewById(R.id.titlebar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView=findViewById(R.id.detail_recyclerView);
        // The same button is both the click target and submitButton; initData decides whether it
        // is visible.
        findViewById(R.id.commit_btn).setOnClickListener(this);
        submitButton=findViewById(R.id.commit_btn);

        rewardRenLayout=findViewById(R.id.reward_ren_layout);

        resumeTitle=findViewById(R.id.resume_title);
    }

    @Override
    public void initData() {
        // Assigned here because onClick later reads record.id.
        record= (JiangChengRecordList) getIntent().getSerializableExtra("jcValue");
        // Any other role, or state "1", hides the button, so no audit dialog can be opened.
        if (UserSession.getRole()== UserSession.ROLE_DIRECTOR && !"1".equals(record.state)){
            submitButton.setVisibility(View.VISIBLE);
        }else {
            submitButton.setVisibility(View.GONE);
        }
        CommonCheckLayout proName=findViewById(R.id.detail_name_layout);
        CommonCheckLayout receiverName=findViewById(R.id.detail_person_name_layout);
        CommonCheckLayout date=findViewById(R.id.detail_date_layout);
        CommonCheckLayout type=findViewById(R.id.detail_type_layout);
        CommonCheckLayout feeType=findViewById(R.id.detail_fee_type_layout);
        CommonCheckLayout amountLayout=findViewById(R.id.detail_amount_layout);

        proName.setText(record.proName);
        receiverName.setText(record.renName);
        // Keeps the text before the first space, so a date followed by a time shows only the date;
        // with no space the whole value shows, and an empty value shows blank.
        date.setText(TextUtils.isEmpty(record.riqi)?"":record.riqi.split(" ")[0]);
        type.setText(record.reType);
        feeType.setText(record.feeType);
        amountLayout.setText(record.price+"");
        rewardRenLayout.setText(record.rewardRenName);
        if (!TextUtils.isEmpty(record.pic)){
            // pic is a JSON object, not a plain path; its "resume" string holds the picture paths.
            String pic=JSON.parseObject(record.pic).getString("resume");
            AppLog.debug("fufufu","resume   "+pic);
            // Example: "a.jpg,b.jpg" gives two entries, each turned into a full URL by
            // NetTools.getImgUrl.
            String[] resumePics=pic.split(",");
            List<CheckImgModel> imgList=new ArrayList<>();
            for (int i=0;i<resumePics.length;i++){
                CheckImgModel model=new CheckImgModel();
                model.setServiceImgPath(NetTools.getImgUrl(resumePics[i]));
                imgList.add(model);
            }
            ImageGridAdapter imageGridAdapter=new ImageGridAdapter(this,imgList);
            recyclerView.setAdapter(imageGridAdapter);
            // Four cells per row, with divider spacing on both axes that leaves out the last item.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            DividerItemDecoration.Builder builder=new DividerItemDecoration.Builder(this);
            builder.setHorizontalSpacingResource(R.dimen.divider_width);
            builder.setVerticalSpacingResource(R.dimen.divider_width);
            builder.setColorResource(R.color.colorWhite1);
            builder.setIncludeLast(false);
            DividerItemDecoration decoration=builder.build();
            recyclerView.addItemDecoration(decoration);
        }else {
            // Without pictures the section title is hidden and the grid gets no adapter.
            resumeTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Set in initData and read by onClick.
     */
    private JiangChengRecordList record;
    @Override
    public void onClick(View v) {
        // The dialog offers pass and reject and carries REWARD_CHECK_CMD together with the record
        // id.
        if (v.getId()==R.id.commit_btn){
            AuditDialog.showRemarkDialog(this,"审核",
                    "请输入审核意见",
                    "通过","拒绝",NetTools.REWARD_CHECK_CMD,record.id);
        }
    }
}
