/*
 * Trims the text after each edit: first to at most decimals digits after the first point, then to
 * maxLength characters, deleting only the tail.
 */
package com.ralrobex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a number input: keeps it to maxLength characters and to decimals digits after the point,
 * cutting off what is typed beyond either.
 */
public class InputLengthFilter implements TextWatcher {

    private final EditText editText;
    private final int maxLength;
    private final int decimals;

    public InputLengthFilter(EditText editText, int maxLength, int decimals) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.decimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        int end = text.length();
        // Example with decimals 2: "3.14159" has its point at 1 and five digits after it, so end
        // becomes 4 and "3.14" remains.
        if (point >= 0 && end - point - 1 > decimals) {
            end = point + 1 + decimals;
        }
        end = Math.min(end, maxLength);
        // Deleting calls afterTextChanged again, but the shorter text then passes unchanged, so it
        // stops after one round; the cursor moves to the end.
        if (end < text.length()) {
            s.delete(end, text.length());
            editText.setSelection(s.length());
        }
    }
}
