/*
 * Stand-in for the PickerView library (com.bigkoo.pickerview), which no registry serves: only the
 * members this app calls. The choices are shown as a list dialog; with a second level, a second
 * list of the picked entry's choices follows. The listener gets the picked indexes.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    /**
     * Two levels only, so the third index is always 0; the library also takes a third list.
     */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        showList(options1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int first) {
                if (options2 == null || first >= options2.size() || options2.get(first).isEmpty()) {
                    listener.onOptionsSelect(first, 0, 0, null);
                    return;
                }
                showList(options2.get(first), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int second) {
                        listener.onOptionsSelect(first, second, 0, null);
                    }
                });
            }
        });
    }

    private void showList(List<T> items, DialogInterface.OnClickListener onPick) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context).setItems(labels, onPick).show();
    }
}
