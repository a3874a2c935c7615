package com.ralrobex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: sets the layout that getLayoutId names, then runs initView, initListeners
 * and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    protected void initListeners() {
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and listeners must be
     * in place before initData loads anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initListeners();
        initData();
    }
}
