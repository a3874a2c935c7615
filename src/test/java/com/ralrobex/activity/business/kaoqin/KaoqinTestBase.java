package com.ralrobex.activity.business.kaoqin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.ralrobex.AppTestBase;
import com.ralrobex.util.UserSession2;
import com.ralrobex.view.titlebar.TitleBarLayout;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts the 工资考勤 screens as the menu does and reaches into their lists. */
abstract class KaoqinTestBase extends AppTestBase {

    /**
     * Logs in as user (forgetting the role the app keeps from an earlier login) and starts screen
     * with the extras given as key, value pairs.
     */
    protected <T extends Activity> T open(String user, Class<T> screen, Object... extras) {
        UserSession2.setRole(UserSession2.ROLE_UNKNOWN);
        login(user, "123456");
        return start(screen, extras);
    }

    protected static <T extends Activity> T start(Class<T> screen, Object... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (Long) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The records stored under key of the part's data. */
    protected JSONArray stored(String key) {
        return backend.data.getJSONObject("kaoqin").getJSONArray(key);
    }

    /** The row at position of the list, once laid out. */
    protected static View row(RecyclerView list, int position) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the title bar's action (its third view). */
    protected static void action(Activity screen, int titleBarId) {
        ((TitleBarLayout) screen.findViewById(titleBarId)).getChildAt(2).performClick();
    }
}
