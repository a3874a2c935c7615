/*
 * Base fragment that runs a fixed setup sequence for its subclasses. On the first onCreateView it
 * inflates the subclass layout into rootView and keeps it, then on every call runs initView,
 * initData and afterViews in that order. Hide/show changes and user-visible-hint changes both go
 * to onVisible or onInvisible. onVisible calls onLazyLoad each time the fragment becomes visible.
 */
package com.ralrobex.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrobex.util.AppLog;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected FragmentActivity activity;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected void afterViews() {

    }

    /**
     * Returns null until onCreateView has inflated rootView, so subclasses should call it only
     * from initView or later.
     */
    protected <T extends View> T findView(int resId) {
        return rootView == null ? null : rootView.findViewById(resId);
    }


    /**
     * fragment 可见时回调
     */
    protected void onVisible() {
        onLazyLoad();
    }

    /**
     * fragment 不可见时回调
     */
    protected void onInvisible() {

    }

    /**
     * 每次可见时调用,用于懒加载
     */
    protected void onLazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.error("fufufu","当前启动的fragment名称为: "+this.getClass().getSimpleName());
        // Inflated only once; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        initView();
        // Receives the fragment arguments, not saved instance state, despite the parameter name.
        initData(getArguments());
        afterViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
