package com.ralrobex.activity.business.kaoqin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.titlebar.TitleBarLayout;

/** Starts the 工资考勤 screens with the extras the menu gives and reaches into them. */
abstract class KaoqinTestBase extends AppTestBase {

    /** Logs in as user (dropping the role the app keeps from an earlier login) and starts screen. */
    protected <T extends Activity> T open(String user, Class<T> screen, Object... extras) {
        // The role is reset before logging in, so the role checks run against this user and not a
        // role held from an earlier test's login.
        UserSession.setRole(UserSession.ROLE_UNKNOWN);
        login(user, "123456");
        return open(screen, extras);
    }

    /** The records stored under key of the part's data. */
    protected JSONArray stored(String key) {
        // This is the array held in the data. The tests add to it or clear it and expect the
        // screen's next load to show that.
        return backend.data.getJSONObject("kaoqin").getJSONArray(key);
    }

    protected static String text(Activity screen, int id) {
        // The search starts at the content root, so rows inside fragments and pagers are found
        // too.
        return text(screen.findViewById(android.R.id.content), id);
    }

    protected static String text(View view, int id) {
        // A missing id gives null here, and the call below then fails with a NullPointerException.
        View shown = view.findViewById(id);
        // CommonCheckLayout rows give back their edit text. Any other view must be a TextView, or
        // this throws ClassCastException.
        return shown instanceof CommonCheckLayout ? ((CommonCheckLayout) shown).getEditText() : ((TextView) shown).getText().toString();
    }

    /**
     * The list's first load has failed (the stand-in's data under key broken): with records back, a
     * pull-up shows its first 10 rows; a pull-up that fails and the one after it bring all 12.
     */
    protected static void pagesPastFailures(RecyclerView rows, View retry, JSONObject data, String key, Object records) {
        // The first load has failed, so the retry view is up.
        waitUntil(retry::isShown);
        // The records are put back before the pull, so the next request succeeds.
        data.put(key, records);
        pullAt(rows, false);
        waitUntil(() -> rows.getAdapter() != null && !retry.isShown());
        // A page holds 10 rows, so 12 records fill one page and leave 2 over.
        assertEquals(10, rows.getAdapter().getItemCount());
        // The data is broken again, so the request for the second page fails.
        data.put(key, "broken");
        pullAt(rows, false);
        waitUntil(retry::isShown);
        // The records are put back once the failure shows, so the next pull asks for page two
        // again.
        data.put(key, records);
        pullAt(rows, false);
        // 12 is the 10 rows already shown plus the 2 left. The failed page must not drop or repeat
        // rows.
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
    }

    /** Taps the title bar's action (its third view). */
    protected static void action(Activity screen, int titleBarId) {
        ((TitleBarLayout) screen.findViewById(titleBarId)).getChildAt(2).performClick();
    }
}
