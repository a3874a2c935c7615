/*
 * Displays one notice passed in the intent under tzValue: its title, publish time, project name
 * and body, followed by its attachments. The comma-separated resume field is split by file ending
 * into PDF names and image names. PDF names are listed and open PDFActivity when tapped. Image
 * names are shown in a four-column grid, with URLs built by NetTools.getImgUrl. A section with no
 * entries has both its title and its list hidden. initData fills the views that initView looks up,
 * so initView must run first.
 */
package com.ralrobex.activity.business.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.list.FileNameAdapter;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.tongzhi.TongzhiBean;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailActivity extends BaseActivity {

    private TitleBarLayout titleBarLayout;
    private TextView contentText;
    private RecyclerView imageRecycler;
    private RecyclerView pdfRecycler;
    private TextView imageTitle;
    private TextView pdfTitle;

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBarLayout = findViewById(R.id.title_bar_layout);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        contentText = findViewById(R.id.content_text);
        imageRecycler = findViewById(R.id.image_recycler);
        pdfRecycler = findViewById(R.id.pdf_recycler);
        imageTitle = findViewById(R.id.image_title);
        pdfTitle = findViewById(R.id.pdf_title);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // The notice arrives as a Serializable extra. The title, time and project views are looked
        // up here rather than in initView, since nothing else uses them.
        TongzhiBean tzBean = (TongzhiBean) getIntent().getSerializableExtra("tzValue");
        TextView tvTitle = findViewById(R.id.title);
        TextView tvTime = findViewById(R.id.time);
        TextView tvProject = findViewById(R.id.project);
        tvTitle.setText("标题：" + tzBean.title);
        tvTime.setText("发布时间：" + tzBean.createTime);
        tvProject.setText("项目名称：" + tzBean.msgRangeName);
        // Four tab characters are put in front of the body text to indent its first line.
        contentText.setText("\t\t\t\t" + tzBean.content);

        String resume = tzBean.resume;
        List<String> imageList = new ArrayList<>();
        List<String> fileList = new ArrayList<>();
        if (!TextUtils.isEmpty(resume)) {
            // Example: "a.jpg,b.pdf" gives one image and one file. Only the ending of the name is
            // checked, so "x.PDF" counts as a file but "x.Pdf" goes to the images. An empty piece
            // between two commas also lands in the image list.
            String[] split = resume.split(",");
            for (String name : split) {
                if (name.endsWith("pdf") || name.endsWith("PDF")) {
                    fileList.add(name);
                } else {
                    imageList.add(name);
                }
            }
            if (imageList.size() > 0) {
                List<CheckImgModel> newList = new ArrayList<>();
                for (String imgPath : imageList) {
                    CheckImgModel checkImgModel = new CheckImgModel();
                    // Each image name becomes a model that has only its server path set, resolved
                    // to a full URL through NetTools.getImgUrl.
                    checkImgModel.setServiceImgPath(NetTools.getImgUrl(imgPath));
                    newList.add(checkImgModel);
                }
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, newList);
                imageRecycler.setAdapter(imageGridAdapter);
                // Four columns are used, and the horizontal and vertical gaps both come from
                // decoration_space, drawn in color_divider.
                imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
                DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(this);
                builder.setHorizontalSpacingResource(R.dimen.decoration_space);
                builder.setVerticalSpacingResource(R.dimen.decoration_space);
                builder.setColorResource(R.color.color_divider);
                builder.setIncludeLast(false);
                DividerItemDecoration decoration = builder.build();
                imageRecycler.addItemDecoration(decoration);
            } else {
                imageRecycler.setVisibility(View.GONE);
                imageTitle.setVisibility(View.GONE);
            }

            if (fileList.size() > 0) {
                final BaseRecyclerAdapter<String> adapter = new FileNameAdapter(this, fileList);
                pdfRecycler.setAdapter(adapter);
                pdfRecycler.setLayoutManager(new LinearLayoutManager(this));

                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(View view, int position, String data) {
                        Intent intent = new Intent(NoticeDetailActivity.this, PDFActivity.class);
                        // The bare file name is passed as it stands. PDFActivity builds the
                        // download URL from it and uses its file name as both the title and the
                        // saved name.
                        intent.putExtra("url", data);
                        startActivityForResult(intent, 1);
                    }
                });
            } else {
                pdfRecycler.setVisibility(View.GONE);
                pdfTitle.setVisibility(View.GONE);
            }
        } else {
            // When resume is empty or null, both attachment sections and their titles are hidden.
            imageRecycler.setVisibility(View.GONE);
            pdfRecycler.setVisibility(View.GONE);
            imageTitle.setVisibility(View.GONE);
            pdfTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }
}
