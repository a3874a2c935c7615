package com.ralrobex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the tabbed detail screens; the screens size it to the shown page themselves.
 */
public class MyViewpager extends ViewPager {

    /**
     * This adds nothing to ViewPager; its only constructor is the layout one.
     */
    public MyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
