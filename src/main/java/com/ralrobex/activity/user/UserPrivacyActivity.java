/*
 * Displays the privacy policy layout under a white status bar with dark icons and keyboard-aware
 * insets. The title bar's back button simply closes the screen.
 */
package com.ralrobex.activity.user;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

public class UserPrivacyActivity extends BaseActivity {


    TitleBarLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();


        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                // finish closes only this screen and returns to whichever activity started it,
                // such as the login screen's link.
                finish();
            }

        });
    }
}
