package com.ralrobex.activity.business.plan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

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

    /** A list 200 pixels high in a plain screen, so that scrolling it recycles its rows. */
    static RecyclerView shortList() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        screen.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        return list;
    }

    /** Scrolls the list down to its end and back, calling check on each visible row (with its position) at each step. */
    static void scrollThrough(RecyclerView list, BiConsumer<View, Integer> check) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int dy : new int[]{25, -25}) {
            for (int step = 0; step < 200 && list.canScrollVertically(dy); step++) {
                list.scrollBy(0, dy);
                for (int i = 0; i < list.getChildCount(); i++) {
                    check.accept(list.getChildAt(i), list.getChildAdapterPosition(list.getChildAt(i)));
                }
            }
        }
    }
}
