package com.ralrobex.activity.business.person;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.view.home.CommonCheckLayout;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The HR screens' tests: start a screen with the menu's extras, reach list rows and titled rows.
 */
abstract class PersonTestBase extends AppTestBase {

    static final String PW = "123456";

    static <T extends Activity> T start(Class<T> type, Object... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row view at position of the list, once the list shows it. */
    static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view id of a screen (an Activity) or of a row (a View). */
    static View find(Object parent, int id) {
        return parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    static String text(Object parent, int id) {
        View view = find(parent, id);
        return view instanceof CommonCheckLayout ? ((CommonCheckLayout) view).getEditText()
                : ((TextView) view).getText().toString();
    }

    static void input(Object parent, int id, String value) {
        ((CommonCheckLayout) find(parent, id)).getmEtInput().setText(value);
    }

    /** Taps a titled row that opens a picker. */
    static void tapRow(Object parent, int id) {
        find(parent, id).findViewById(R.id.liner_mask).performClick();
    }

    JSONObject record(String kind, int index) {
        return backend.data.getJSONObject("person").getJSONArray(kind).getJSONObject(index);
    }
}
