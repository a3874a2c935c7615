/*
 * For each account and section of the business menu, checks that the section screen lists exactly
 * the expected tiles in order, and that tapping each tile starts the expected screen with the
 * expected extras. MENUS holds the expectations as "title>screen extras" entries joined by '|'.
 * opened turns each started intent into that same form, so a single string comparison covers a
 * whole section. A login happens only when the account changes, so the MENUS rows must stay
 * grouped by account.
 */
package com.ralrobex.activity.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.HubTestBase;
import com.ralrobex.R;
import com.ralrobex.util.prefs.PrefsUtils;

import org.junit.Test;

import java.util.TreeSet;

public class BusinessChildActivityTest extends HubTestBase {

    /** Per account and section: each tile in order, the screen it opens and the extras it gives. */
    private static final String[][] MENUS = {
        {"leader", "0", "入职申请>person.EntryApply jumpFrom=0|入职报告>person.EntryApply jumpFrom=1|离职申请>person.Quit jumpFrom=0|"
            + "离职报告>person.Quit jumpFrom=1|培训管理>person.TrainList|每日评分>person.Score"},
        {"leader", "1", "月度排休>kaoqin.AddRestPlan|出勤打卡>kaoqin.AddKaoQin jumpFrom=0|补卡>kaoqin.AddKaoQin jumpFrom=1|"
            + "加班申请>kaoqin.JiaBan jumpFrom=0|加班报告>kaoqin.JiaBan jumpFrom=1|外出加班>kaoqin.JiaBanList jumpFrom=2|工资>kaoqin.SalaryProject"},
        {"leader", "2", "日清洁>plan.RiQingJie type=0|日保洁>plan.RiQingJie type=1|月清洁>plan.RiQingJie type=2|客户印象>plan.CustomerScore"},
        {"leader", "4", "通告>other.NoticeList"},
        {"supervisor", "2", "日清洁>plan.RiQingJieDetail comeFrom=1 type=0|日保洁>plan.RiQingJieDetail comeFrom=1 type=1|"
            + "月清洁>plan.RiQingJieDetail comeFrom=1 type=2|客户印象>plan.CustomerScore"},
        {"supervisor", "3", "日消耗>wuliao.ExpendRecord from=0|消耗明细>wuliao.MaterialUse|补录>wuliao.ExpendRecord from=1|"
            + "入库>wuliao.WarehouseIn|库存>wuliao.WarehouseList|报修>wuliao.ReportRepair"},
        {"supervisor", "4", "报销>other.ExpenseApply|奖惩>other.JiangChengApply|通告>other.NoticeList"},
        {"director", "0", "入职申请>person.EntryApplyList jumpFrom=0|入职报告>person.EntryApplyList jumpFrom=1|"
            + "离职申请>person.QuitList jumpFrom=0|离职报告>person.QuitList jumpFrom=1|每日评分>person.ScoreRank"},
        {"director", "1", "月度排休>kaoqin.RestList|加班申请>kaoqin.JiaBanList jumpFrom=0|加班报告>kaoqin.JiaBanList jumpFrom=1|"
            + "外出加班>kaoqin.JiaBan jumpFrom=2|工资>kaoqin.SalaryProject"},
        {"director", "2", "日清洁>plan.RiQingJieList type=0|日保洁>plan.RiQingJieList type=1|月清洁>plan.RiQingJieList type=2|客户印象>plan.CustomerScore"},
        {"director", "4", "报销>other.ExpenseApplyList|奖惩>other.JiangChengApplyList|通告>other.NoticeList"},
    };

    /** The opened screen under activity.business (less "Activity"), and its extras in name order. */
    private static String opened(Intent intent) {
        // The class name keeps only what follows activity.business, with every "Activity" removed;
        // for example, com.ralrobex.activity.business.person.EntryApplyActivity becomes
        // person.EntryApply.
        StringBuilder text = new StringBuilder(intent.getComponent().getClassName()
                .replace("com.ralrobex.activity.business.", "").replace("Activity", ""));
        if (intent.getExtras() != null) {
            // The TreeSet sorts the extra names so the text does not depend on Bundle order; for
            // example, comeFrom=1 comes before type=0. A screen started without extras is just its
            // name.
            for (String key : new TreeSet<>(intent.getExtras().keySet())) {
                text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return text.toString();
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtrasForEachRole() {
        // It starts empty, so the first MENUS row always differs from it and triggers a login.
        String account = "";
        for (String[] menu : MENUS) {
            if (!menu[0].equals(account)) {
                account = menu[0];
                // Preferences are cleared before each account switch, ahead of the new login.
                PrefsUtils.clearPrefs();
                login(account, "123456");
            }
            // The section number from MENUS goes in as the from extra; for example, "2" parses to
            // 2 for the cleaning tiles.
            BusinessChildActivity section = open(BusinessChildActivity.class, "from", Integer.parseInt(menu[1]));
            RecyclerView tiles = section.findViewById(R.id.rv_category);
            StringBuilder names = new StringBuilder();
            StringBuilder shown = new StringBuilder();
            for (String tile : menu[2].split("\\|")) {
                // names gathers each tile's title, the part before '>', one per line, in the same
                // form that texts(tiles) returns for the list.
                names.append(tile, 0, tile.indexOf('>')).append('\n');
                row(tiles, tile.substring(0, tile.indexOf('>'))).performClick();
                // getNextStartedActivity takes the intent the click just started, so each tap is
                // checked against its own tile. Each entry is rebuilt as the title, '>', then
                // opened's text, followed by '|'.
                shown.append(tile, 0, tile.indexOf('>') + 1).append(opened(shadowOf(section).getNextStartedActivity())).append('|');
            }
            assertEquals(names.toString(), texts(tiles));
            // Because a '|' follows every tile, the expected text is the MENUS entry plus one
            // trailing '|'.
            assertEquals(menu[2] + "|", shown.toString());
        }
    }
}
