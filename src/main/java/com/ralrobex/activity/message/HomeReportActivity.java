/*
 * Displays an HTML report handed over in the launching intent's "content" extra. RichText renders
 * it into one TextView, below a title bar whose back button finishes the activity. All setup
 * happens in initView, and initData is empty.
 */
package com.ralrobex.activity.message;

import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

public class HomeReportActivity extends BaseActivity {

    private TitleBarLayout titleBar;
    TextView contentView;
    private String content;
    @Override
    public int getLayoutId() {
        return R.layout.activity_home_report;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();

        // Read once here; when the launcher omits the extra this is null and goes to fromHtml
        // unchanged.
        content = getIntent().getStringExtra("content");

        contentView = findViewById(R.id.content);

        // 将富文本内容加载到 TextView
        RichText.initCacheDir(this);
        // The cache directory is initialised before the builder is made, and into() is called last
        // so that bind, autoFix and size are applied before rendering.
        RichTextConfig.RichTextConfigBuild b = RichText.fromHtml(content);
        b.bind(this);
        b.autoFix(false);
        b.size(Integer.MAX_VALUE, Integer.MIN_VALUE);
        b.into(contentView);


        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
