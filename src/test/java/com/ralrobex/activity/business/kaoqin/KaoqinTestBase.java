package com.ralrobex.activity.business.kaoqin;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ralrobex.AppTestBase;
import com.ralrobex.util.UserSession2;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.titlebar.TitleBarLayout;

/** Starts the 工资考勤 screens with the extras the menu gives and reaches into them. */
abstract class KaoqinTestBase extends AppTestBase {

    /** Logs in as user (dropping the role the app keeps from an earlier login) and starts screen. */
    protected <T extends Activity> T open(String user, Class<T> screen, Object... extras) {
        UserSession2.setRole(UserSession2.ROLE_UNKNOWN);
        login(user, "123456");
        return open(screen, extras);
    }

    /** The records stored under key of the part's data. */
    protected JSONArray stored(String key) {
        return backend.data.getJSONObject("kaoqin").getJSONArray(key);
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
