/*
 * Tests the login screen. A right password stores the session in preferences and reaches the main
 * screen. The privacy checkbox and empty fields are refused before any request is sent, and a
 * wrong password is refused by the server. The privacy link opens a policy screen that its title
 * bar closes. The helper fill builds a fresh LoginActivity, types both fields, sets the checkbox
 * and presses confirm, then returns the screen so isFinishing can be checked.
 */
package com.ralrobex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.util.prefs.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * A new activity is built on each call, so no attempt sees text left over from an earlier one.
     */
    private LoginActivity fill(String username, String password, boolean privacy) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, username);
        type(login, R.id.edit_password, password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(privacy);
        login.findViewById(R.id.button_confirm).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensMainScreen() {
        login("leader", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Each default passed to getPref has the type of the stored value: a string for "POSTS"
        // and the name, a long for projectId.
        assertEquals("3", PrefsUtils.getPref("POSTS", ""));
        assertEquals("王立", PrefsUtils.getPref("employee_name", ""));
        assertEquals(1L, PrefsUtils.getPref("projectId", 0L));
        // Only the token's presence is checked, because its value is handed out by the server at
        // login.
        assertFalse(((String) PrefsUtils.getPref("TOKEN", "")).isEmpty());
    }

    @Test
    public void localChecksStopBeforeTheServer() {
        // With the box unchecked, the privacy refusal comes first even though both fields are
        // filled. None of these three toasts waits for a reply.
        LoginActivity login = fill("leader", "123456", false);
        assertEquals("请勾选用户隐私政策后再登录", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        fill("", "123456", true);
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        fill("leader", "", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // This refusal comes from the server's reply, so the toast is waited for.
        LoginActivity login = fill("leader", "wrong", true);
        waitForToast("帐号密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_forget_pwd).performClick();
        UserPrivacyActivity privacy = follow(login, UserPrivacyActivity.class);
        assertTrue(((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString().contains("信息"));
        ((android.view.ViewGroup) privacy.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        // Clicking the first child of the title bar must finish the policy screen.
        assertTrue(privacy.isFinishing());
    }
}
