/*
 * Compound form row that inflates layout_common_check and drives four child views from it: a title
 * text, an input field, an icon and a mask view. The constructor looks the children up, reads the
 * XML attributes into fields, then applies them, so those fields only set the views' starting
 * state. Editability is expressed through the mask and the input together: when not editable the
 * mask is shown and the input is disabled and unfocusable, and setMaskClickListener lets callers
 * react to taps on the mask. Most setters return this so calls can be chained.
 */
package com.ralrobex.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.util.StringUtils;
import com.ralrobex.view.IconView;

public class CommonCheckLayout extends FrameLayout implements View.OnClickListener {
    private IconView iconView;

    /**
     * Holds a color resource id, not a color value; applyAttributes resolves it with
     * getResources().getColor.
     */
    private int titleColor = R.color.check_title;
    private String title;
    private String defaultText;
    private TextView titleView;
    private EditText inputView;
    private boolean editable;
    private View maskView;
    private boolean showIcon;
    private String hint;

    public CommonCheckLayout(Context context) {
        this(context, null);
    }

    public CommonCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_check, this);
        titleView = findViewById(R.id.pay_name);
        iconView = findViewById(R.id.iconvw);
        inputView = findViewById(R.id.pay_des);
        maskView = findViewById(R.id.liner_mask);
        // Reading must finish before applying, and both must come after the lookups above, since
        // applyAttributes dereferences all four child views and uses the fields filled here.
        readAttributes(context, attrs);
        applyAttributes();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CommonCheckLayout);
        // getIndexCount counts only attributes actually set in XML, so unset ones keep the field
        // defaults: check_title for the color, false for both flags, null for the strings.
        int k = a.getIndexCount();
        for (int i = 0; i < k; i++) {
            int index = a.getIndex(i);
            switch (index) {
                // The cases are the attributes' indexes in R.styleable.CommonCheckLayout.
                case R.styleable.CommonCheckLayout_titleName:
                    title = a.getString(index);
                    break;
                case R.styleable.CommonCheckLayout_titleNameColor:
                    //字体颜色
                    titleColor = a.getResourceId(index, R.color.check_title);
                    break;
                case R.styleable.CommonCheckLayout_defaultText:
                    defaultText = a.getString(index);
                    break;
                case R.styleable.CommonCheckLayout_hint:
                    hint = a.getString(index);
                    break;
                case R.styleable.CommonCheckLayout_editable:
                    editable = a.getBoolean(index, false);
                    break;
                case R.styleable.CommonCheckLayout_showIcon:
                    showIcon = a.getBoolean(index, false);
                    break;
            }
        }
        // All values are read before recycling; the TypedArray must not be touched after this.
        a.recycle();
    }

    private void applyAttributes() {

        // A null or empty title, default text or hint leaves whatever the inflated layout already
        // holds.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setTextColor(getResources().getColor(titleColor));
        if (!TextUtils.isEmpty(defaultText)) {
            inputView.setText(defaultText);
        }
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
        if (showIcon) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);

        }
        // Same four view states that setEditable applies later.
        if (editable) {
            maskView.setVisibility(GONE);
            inputView.setEnabled(true);
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
        } else {
            maskView.setVisibility(VISIBLE);
            inputView.setEnabled(false);
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
        }
    }

    public EditText getInputView() {
        return inputView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Switches the mask and input between the two states without writing the editable field, which
     * is only used during construction.
     */
    public CommonCheckLayout setEditable(boolean editable) {
        if (editable) {
            maskView.setVisibility(GONE);
            inputView.setEnabled(true);
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
        } else {
            maskView.setVisibility(VISIBLE);
            inputView.setEnabled(false);
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
        }
        return this;
    }

    /**
     * Keeps the text in defaultText as well as showing it; the value shown goes through
     * StringUtils.nullToEmpty first.
     */
    public CommonCheckLayout setText(String text) {
        this.defaultText = text;
        inputView.setText(StringUtils.nullToEmpty(text));
        return this;
    }

    public CommonCheckLayout setHint(String hint) {
        this.hint = hint;
        inputView.setHint(StringUtils.nullToEmpty(hint));
        return this;
    }

    public CommonCheckLayout setIconVisible(boolean show) {
        if (show) {
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Reads the live input contents, so user edits are included, unlike defaultText.
     */
    public String getEditText() {
        return inputView.getText().toString();
    }

    public void setInputType(int inputType) {
        inputView.setInputType(inputType);
    }

    /**
     * Unlike the chained setters, returns nothing and leaves the title field as it was.
     */
    public void setTitle(String str) {
        titleView.setText(StringUtils.nullToEmpty(str));
    }

    public CommonCheckLayout addTextWatcher(TextWatcher watcher) {
        inputView.addTextChangedListener(watcher);
        return this;
    }

    /**
     * The mask is visible only while not editable, so this listener matters in that state.
     */
    public CommonCheckLayout setMaskClickListener(OnClickListener listener) {
        maskView.setOnClickListener(listener);
        return this;
    }
}
