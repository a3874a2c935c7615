/*
 * Tests the account page. It shows the logged-in account's name, posts, project and area. Logout,
 * once the confirm dialog is accepted, clears the token, opens the login screen and finishes the
 * main screen.
 */
package com.ralrobex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.activity.MainActivity;
import com.ralrobex.activity.user.LoginActivity;
import com.ralrobex.util.prefs.PrefsUtils;
import com.ralrobex.view.dialog.ConfirmDialog;

import org.junit.Test;

public class JobInfoFragmentTest extends AppTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccount() {
        MainActivity main = login("manager", "123456");
        assertEquals("赵强", text(main, R.id.tv_name));
        // The "manager" account holds two posts, shown joined by a comma.
        assertEquals("岗位：主管，领班", text(main, R.id.tv_position));
        assertEquals("所属项目：阳光花园项目", text(main, R.id.tv_project));
        assertEquals("所属区域：华东区", text(main, R.id.tv_area));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MainActivity main = login("leader", "123456");
        main.findViewById(R.id.tv_logout).performClick();
        // The confirm button is reached through the static ConfirmDialog.dialog field.
        ConfirmDialog.dialog.findViewById(R.id.dialog_confirm).performClick();
        // Idling the main looper runs the work the confirm click posted, before the token is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PrefsUtils.getPref("TOKEN", ""));
        assertTrue(follow(main, LoginActivity.class) != null);
        assertTrue(main.isFinishing());
    }
}
