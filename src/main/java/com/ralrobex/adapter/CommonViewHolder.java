/*
 * Wraps one RecyclerView item view and caches its child views by id, so repeated lookups skip
 * findViewById. Each setter fetches its target through getView, makes one change and returns the
 * holder, so calls can be chained. The stored context resolves colour resources and drives Glide
 * loads.
 */
package com.ralrobex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by getView, with one entry per id asked for, including ids that were not
     * found.
     */
    private final SparseArray<View> views;
    public View rootView;
    private final Context context;

    protected CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.views = new SparseArray<>();
        this.rootView = itemView;
    }

    /**
     * 为TextView设置字符串
     */
    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public CommonViewHolder setImageRes(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 为TextView设置字符串颜色
     */
    public CommonViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 为TextView设置字符串颜色
     */
    public CommonViewHolder setTextColorRes(int viewId, int textColorId) {
        TextView view = getView(viewId);
        // The colour id is turned into an actual colour through the context's resources on every
        // call.
        view.setTextColor(context.getResources().getColor(textColorId));
        return this;
    }

    /**
     * 为view设置背景颜色
     */
    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置view不可见或者可见
     */
    public CommonViewHolder setInvisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // The sense is inverted: true hides the view with INVISIBLE, which keeps its layout space,
        // and false shows it.
        view.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    /**
     * 用Glide加载图片
     */
    public CommonViewHolder loadImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The load is tied to the holder's context, and the URL string is handed to Glide as
        // given.
        Glide.with(context).load(url).into(imageView);
        return this;
    }

    /**
     * 设置view可见或者不可见
     * @param visible 为true则可见，否则不可见
     */
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // False uses GONE, so the hidden view also gives up its space, unlike setInvisible.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置view的点击事件
     */
    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 获取指定id的view
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A miss searches rootView again, and so does an id cached as null because findViewById
        // found nothing.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: T is inferred from the caller's variable, so a mismatched view type
        // throws ClassCastException there. A missing id makes the setters throw
        // NullPointerException.
        return (T) view;
    }


}
