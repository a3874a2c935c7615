/*
 * Tests the password change screen of a logged-in "supervisor" account. A right old password
 * changes the stored password and closes the screen. Empty, differing or wrong fields are refused
 * with a toast, and the screen stays open. Each test reaches the screen through open, which logs
 * in and follows the click on the update row, and then calls submit, which types the old, new and
 * confirm fields and presses confirm.
 */
package com.ralrobex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends AppTestBase {

    private ChangePasswordActivity open() {
        MainActivity main = login("supervisor", "123456");
        main.findViewById(R.id.rl_update_pwd).performClick();
        return follow(main, ChangePasswordActivity.class);
    }

    private void submit(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        type(screen, R.id.edit_old_pwd, old);
        type(screen, R.id.edit_new_pwd, fresh);
        type(screen, R.id.edit_confirm, confirm);
        screen.findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void rightOldPasswordChangesIt() {
        ChangePasswordActivity screen = open();
        submit(screen, "123456", "654321", "654321");
        // The change is sent to the backend and its reply comes later, so the test waits for the
        // toast instead of reading the latest one.
        waitForToast("密码修改成功！");
        assertTrue(screen.isFinishing());
        // The new password is read from the backend's account record, and the second login shows
        // that it is accepted.
        assertEquals("654321", backend.data.getJSONObject("accounts").getJSONObject("supervisor").getString("password"));
        login("supervisor", "654321");
    }

    @Test
    public void checksRefuseMissingOrDifferingFields() {
        ChangePasswordActivity screen = open();
        // The local checks run in this order: old field, new field, confirm field, then equality.
        // Their toasts are there at once, so the latest toast is read directly.
        submit(screen, "", "1", "1");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "", "1");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "1", "");
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "1", "2");
        assertEquals("两次输入的新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // Only the wrong old password needs the server's reply, so its toast is waited for, and
        // the screen must not finish.
        submit(screen, "000000", "1", "1");
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
    }
}
