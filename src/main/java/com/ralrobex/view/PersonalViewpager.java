package com.ralrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so that only its tabs change the page.
 */
public class PersonalViewpager extends ViewPager {

    private boolean canScroll = true;

    public PersonalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, touches are neither taken from the children nor consumed, so taps
        // still reach the page's views.
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setCurrentItem still changes the page, which is how the tabs switch it.
        return canScroll && super.onTouchEvent(event);
    }
}
