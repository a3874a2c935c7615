package com.ralrobex.activity.business.kaoqin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.ralrobex.AppTestBase;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession2;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.titlebar.TitleBarLayout;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts the 工资考勤 screens with the extras the menu gives and reaches into them. */
abstract class KaoqinTestBase extends AppTestBase {

    /** ToastUtils keeps its last message across tests, and a repeat of it would not show. */
    @Before
    public void forgetLastToast() throws Exception {
        Field last = ToastUtils.class.getDeclaredField("lastMessage");
        last.setAccessible(true);
        last.set(null, null);
    }

    /** Logs in as user (dropping the role the app keeps from an earlier login) and starts screen. */
    protected <T extends Activity> T open(String user, Class<T> screen, Object... extras) {
        UserSession2.setRole(UserSession2.ROLE_UNKNOWN);
        login(user, "123456");
        return start(screen, extras);
    }

    /** Starts screen with extras given as key, value pairs (int or long). */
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

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(android.R.id.content), id);
    }

    protected static String text(View view, int id) {
        View shown = view.findViewById(id);
        return shown instanceof CommonCheckLayout ? ((CommonCheckLayout) shown).getEditText() : ((TextView) shown).getText().toString();
    }

    /** Taps the title bar's action (its third view). */
    protected static void action(Activity screen, int titleBarId) {
        ((TitleBarLayout) screen.findViewById(titleBarId)).getChildAt(2).performClick();
    }
}
