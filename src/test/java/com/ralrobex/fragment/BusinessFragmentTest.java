/*
 * Tests the business page, the pager's second page. Its tiles depend on the role. A tile opens
 * BusinessChildActivity with its section number in "from". Switching the role in the picker stores
 * the new post and reloads the home and stock pages.
 */
package com.ralrobex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.HubTestBase;
import com.ralrobex.R;
import com.ralrobex.activity.MainActivity;
import com.ralrobex.activity.business.BusinessChildActivity;
import com.ralrobex.util.prefs.PrefsUtils;

import org.junit.Test;

public class BusinessFragmentTest extends HubTestBase {

    @Test
    public void tilesFollowTheRoleAndOpenTheirSection() {
        MainActivity main = login("leader", "123456");
        assertEquals("业务\n领班\n▼\n人事管理\n工资考勤\n工作计划\n其他事务\n", texts(page(main, 1)));
        // Preferences are cleared before the second login so the leader's session does not carry
        // over.
        PrefsUtils.clearPrefs();
        main = login("supervisor", "123456");
        View business = page(main, 1);
        assertEquals("业务\n主管\n▼\n人事管理\n工资考勤\n工作计划\n物资物料\n其他事务\n", texts(business));
        row(business.findViewById(R.id.recyclerView), "物资物料").performClick();
        Intent section = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessChildActivity.class.getName(), section.getComponent().getClassName());
        // The materials tile opens section 3.
        assertEquals(3, section.getIntExtra("from", -1));
    }

    @Test
    public void switchingTheRoleReloadsHomeAndStockWarnings() {
        MainActivity main = login("manager", "123456");
        View business = page(main, 1);
        // The role is switched only after the home page has loaded and no reply is pending, so the
        // later checks see only what the new role loads.
        waitUntil(() -> texts(page(main, 0)).contains("消耗异常"));
        waitForReplies();
        business.findViewById(R.id.layoutRole).performClick();
        // The second option is the leader role, stored as post 3.
        pickOption(1);
        assertEquals(3, PrefsUtils.getPref("POST", -1));
        assertEquals("业务\n领班\n▼\n人事管理\n工资考勤\n工作计划\n其他事务\n", texts(business));
        waitUntil(() -> texts(page(main, 0)).contains("打卡提醒"));
        // For the leader role the stock page shows the no-permission text instead of rows.
        assertTrue(texts(page(main, 2)).contains("当前角色没有权限查看"));
    }
}
