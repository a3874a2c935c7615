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
        {"leader", "0", "入职申请>person.EntryApplyActivity jumpFrom=0|入职报告>person.EntryApplyActivity jumpFrom=1|"
            + "离职申请>person.QuitActivity jumpFrom=0|离职报告>person.QuitActivity jumpFrom=1|培训管理>person.TrainListActivity|每日评分>person.ScoreActivity"},
        {"leader", "1", "月度排休>kaoqin.AddRestPlanActivity|出勤打卡>kaoqin.AddKaoQinActivity jumpFrom=0|补卡>kaoqin.AddKaoQinActivity jumpFrom=1|"
            + "加班申请>kaoqin.JiaBanActivity jumpFrom=0|加班报告>kaoqin.JiaBanActivity jumpFrom=1|外出加班>kaoqin.JiaBanListActivity jumpFrom=2|工资>kaoqin.SalaryProjectActivity"},
        {"leader", "2", "日清洁>plan.RiQingJieActivity type=0|日保洁>plan.RiQingJieActivity type=1|月清洁>plan.RiQingJieActivity type=2|客户印象>plan.CustomerScoreActivity"},
        {"leader", "4", "通告>other.NoticeListActivity"},
        {"supervisor", "0", "入职申请>person.EntryApplyActivity jumpFrom=0|入职报告>person.EntryApplyActivity jumpFrom=1|"
            + "离职申请>person.QuitActivity jumpFrom=0|离职报告>person.QuitActivity jumpFrom=1|培训管理>person.TrainListActivity|每日评分>person.ScoreRankActivity"},
        {"supervisor", "2", "日清洁>plan.RiQingJieDetailActivity comeFrom=1 type=0|日保洁>plan.RiQingJieDetailActivity comeFrom=1 type=1|"
            + "月清洁>plan.RiQingJieDetailActivity comeFrom=1 type=2|客户印象>plan.CustomerScoreActivity"},
        {"supervisor", "3", "日消耗>wuliao.ExpendRecordActivity from=0|消耗明细>wuliao.MaterialUseActivity|补录>wuliao.ExpendRecordActivity from=1|"
            + "入库>wuliao.WarehouseInActivity|库存>wuliao.WarehouseListActivity|报修>wuliao.ReportRepairActivity"},
        {"supervisor", "4", "报销>other.ExpenseApplyActivity|奖惩>other.JiangChengApplyActivity|通告>other.NoticeListActivity"},
        {"director", "0", "入职申请>person.EntryApplyListActivity jumpFrom=0|入职报告>person.EntryApplyListActivity jumpFrom=1|"
            + "离职申请>person.QuitListActivity jumpFrom=0|离职报告>person.QuitListActivity jumpFrom=1|每日评分>person.ScoreRankActivity"},
        {"director", "1", "月度排休>kaoqin.RestListActivity|加班申请>kaoqin.JiaBanListActivity jumpFrom=0|加班报告>kaoqin.JiaBanListActivity jumpFrom=1|"
            + "外出加班>kaoqin.JiaBanActivity jumpFrom=2|工资>kaoqin.SalaryProjectActivity"},
        {"director", "2", "日清洁>plan.RiQingJieListActivity type=0|日保洁>plan.RiQingJieListActivity type=1|月清洁>plan.RiQingJieListActivity type=2|客户印象>plan.CustomerScoreActivity"},
        {"director", "4", "报销>other.ExpenseApplyListActivity|奖惩>other.JiangChengApplyListActivity|通告>other.NoticeListActivity"},
    };

    /** The opened screen under activity.business, and its extras in name order. */
    private static String opened(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getComponent().getClassName().replace("com.ralrobex.activity.business.", ""));
        if (intent.getExtras() != null) {
            for (String key : new TreeSet<>(intent.getExtras().keySet())) {
                text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return text.toString();
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtrasForEachRole() {
        String account = "";
        for (String[] menu : MENUS) {
            if (!menu[0].equals(account)) {
                account = menu[0];
                PrefsUtils.clearPrefs();
                login(account, "123456");
            }
            BusinessChildActivity section = open(BusinessChildActivity.class, "from", Integer.parseInt(menu[1]));
            RecyclerView tiles = section.findViewById(R.id.rv_category);
            StringBuilder names = new StringBuilder();
            StringBuilder shown = new StringBuilder();
            for (String tile : menu[2].split("\\|")) {
                names.append(tile, 0, tile.indexOf('>')).append('\n');
                row(tiles, tile.substring(0, tile.indexOf('>'))).performClick();
                shown.append(tile, 0, tile.indexOf('>') + 1).append(opened(shadowOf(section).getNextStartedActivity())).append('|');
            }
            assertEquals(names.toString(), texts(tiles));
            assertEquals(menu[2] + "|", shown.toString());
        }
    }
}
