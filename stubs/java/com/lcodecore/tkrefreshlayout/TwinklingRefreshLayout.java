/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
 * only the members this app calls.
 * Holds one scrolling child. Dragging down while the child is at its top refreshes, dragging up
 * while it is at its end loads more: the header or footer shows and the listener is called, until
 * finishRefreshing or finishLoadmore hides it again.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private final int touchSlop;
    private float downY;
    private boolean busy;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView headerView) {
        this.headerView = headerView;
        attach(headerView.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottomView) {
        this.bottomView = bottomView;
        attach(bottomView.getView(), Gravity.BOTTOM);
    }

    private void attach(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        busy = false;
        if (headerView != null) {
            headerView.getView().setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        busy = false;
        if (bottomView != null) {
            bottomView.getView().setVisibility(GONE);
        }
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int direction = pull(event.getY() - downY);
            if (direction != 0 && !busy && listener != null) {
                busy = true;
                if (direction > 0) {
                    if (headerView != null) {
                        // The header only turns visible on release; the library's header follows
                        // the finger while it is dragged.
                        headerView.getView().setVisibility(VISIBLE);
                    }
                    listener.onRefresh(this);
                } else {
                    if (bottomView != null) {
                        bottomView.getView().setVisibility(VISIBLE);
                    }
                    listener.onLoadMore(this);
                }
            }
        }
        return true;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the end, else 0. */
    private int pull(float dy) {
        View content = content();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
