package com.ralrobex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small icon drawn as text; callers set its glyph with setText.
 */
public class IconView extends AppCompatTextView {

    /**
     * This is the only constructor, so the view comes from layout XML.
     */
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
