package com.ralrobex.activity.business.plan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starting the 工作计划 screens as the menu does, and reading what they show. */
abstract class PlanTestBase extends AppTestBase {

    /** Every view with this id under root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static void assertShows(Activity activity, String text) {
        String shown = texts(activity);
        assertTrue("the screen shows:\n" + shown, shown.contains(text));
    }

    /** Sets the time that the time picker shows and confirms it. */
    static void pickTime(int hour, int minute) {
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end and pulls up (load more). */
    static void pullUp(RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull((View) rows.getParent(), false);
    }
}
