/*
 * ScrollView that intercepts touches only for mostly vertical drags, leaving horizontal ones to
 * its children.
 */
package com.ralrobex.view.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Both must agree; with && the gesture detector sees an event only when ScrollView itself
        // would intercept it.
        return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Vertical wins when its distance is larger, e.g. dx 5 and dy 12 returns true.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
