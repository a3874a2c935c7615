package com.ralrobex.activity.business.person;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.view.home.CommonCheckLayout;

/**
 * The HR screens' tests: reach titled rows and the stored records.
 */
abstract class PersonTestBase extends AppTestBase {

    /**
     * Every seeded account uses this password.
     */
    static final String PW = "123456";

    /** The view id of a screen (an Activity) or of a row (a View). */
    static View find(Object parent, int id) {
        return parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    /**
     * A CommonCheckLayout gives its edit text. Anything else must be a TextView.
     */
    static String text(Object parent, int id) {
        View view = find(parent, id);
        return view instanceof CommonCheckLayout ? ((CommonCheckLayout) view).getEditText()
                : ((TextView) view).getText().toString();
    }

    /**
     * The target must be a CommonCheckLayout.
     */
    static void input(Object parent, int id, String value) {
        ((CommonCheckLayout) find(parent, id)).getInputView().setText(value);
    }

    /** Taps a titled row that opens a picker. */
    static void tapRow(Object parent, int id) {
        // The click goes to the row's liner_mask child, not to the row itself.
        find(parent, id).findViewById(R.id.liner_mask).performClick();
    }

    /** Scrolls the list to its end and pulls the refresh layout up (load more). */
    static void loadMore(View refreshLayout, RecyclerView list) {
        // With no adapter, as after a failed first load, the scroll is skipped and only the pull
        // happens.
        if (list.getAdapter() != null) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Runs the queued main-thread work so the scroll has happened before the pull.
            shadowOf(Looper.getMainLooper()).idle();
        }
        pull(refreshLayout, false);
    }

    /** Scrolls the list to its top and pulls the refresh layout down (refresh). */
    static void refresh(View refreshLayout, RecyclerView list) {
        list.scrollToPosition(0);
        // Runs the queued main-thread work so the list is at its top before the pull.
        shadowOf(Looper.getMainLooper()).idle();
        pull(refreshLayout, true);
    }

    /** The list's row count, 0 while it has no adapter. */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    JSONObject record(String kind, int index) {
        return backend.data.getJSONObject("person").getJSONArray(kind).getJSONObject(index);
    }
}
