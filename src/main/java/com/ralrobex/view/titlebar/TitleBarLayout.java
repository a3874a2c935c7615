/*
 * Builds its three text views in code in one horizontal row: back, a weighted title taking the
 * remaining width, and the action. Clicks on back and action are forwarded to listeners set later,
 * and nothing happens while a listener is unset. Styled attributes are read once in the
 * constructor; setTitle, setIvIcon and setIvActionVisible change the views afterwards.
 */
package com.ralrobex.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.R;

/**
 * The bar at the top of each screen: a back button, the title and an optional action on the
 * right. The layout gives the title (app:title) and whether the action shows (app:showAction).
 */
public class TitleBarLayout extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;
    private final TextView actionView;
    private TitleBarListener titleBarListener;
    private TitleBarActionListener titleBarActionListener;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // At least 48dp tall, converted to pixels for the screen density, e.g. 96 px at density 2.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        // Added in this order, so back sits at the left, the title in the middle and the action at
        // the right.
        backView = addText("〈 返回", 0);
        titleView = addText(null, 1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        actionView = addText(getResources().getString(R.string.title_action), 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
        titleView.setText(a.getString(R.styleable.TitleBarLayout_title));
        // Hidden unless the layout sets showAction to true.
        setIvActionVisible(a.getBoolean(R.styleable.TitleBarLayout_showAction, false));
        a.recycle();
        // Listeners are read at click time, so setting them after construction still takes effect.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null) {
                    titleBarListener.onBackClick();
                }
            }
        });
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarActionListener != null) {
                    titleBarActionListener.onActionClick();
                }
            }
        });
    }

    private TextView addText(String text, float weight) {
        TextView view = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(text);
        // A positive weight gets width 0 so the weight alone sizes the view; weight 0 wraps its
        // content.
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIvActionVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the action's space, so the title does not shift when it
        // toggles.
        actionView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Replaces the action's text, which starts as the title_action string resource.
     */
    public void setIvIcon(String iconText) {
        actionView.setText(iconText);
    }

    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    public void setTitleBarActionListener(TitleBarActionListener titleBarActionListener) {
        this.titleBarActionListener = titleBarActionListener;
    }

    public interface TitleBarListener {
        void onBackClick();
    }

    public interface TitleBarActionListener {
        void onActionClick();
    }
}
