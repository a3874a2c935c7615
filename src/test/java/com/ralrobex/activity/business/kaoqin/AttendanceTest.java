package com.ralrobex.activity.business.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.util.CalendarUtils;
import com.ralrobex.view.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class AttendanceTest extends KaoqinTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void save(AddKaoQinActivity screen) {
        screen.findViewById(R.id.btn_save).performClick();
        ConfirmDialog.dialog.findViewById(2131230934).performClick();
    }

    @Test
    public void leaderChecksInMakesUpAndReadsTheRecords() throws Exception {
        assumeFalse(CalendarUtils.isFirstDayOfMonth());
        AddKaoQinActivity checkIn = open("leader", AddKaoQinActivity.class);
        row(checkIn.findViewById(R.id.person_recycler), 1).findViewById(R.id.ll_item_check_person).performClick();
        type(checkIn, R.id.reason_edit, "刘洋请假");
        save(checkIn);
        waitForToast("数据提交成功");
        assertEquals("[101]", stored("attendances").getJSONObject(0).getString("employeeIds"));

        AddKaoQinActivity makeUp = start(AddKaoQinActivity.class, "jumpFrom", 1);
        row(makeUp.findViewById(R.id.photo_recycler), 0).performClick();
        returnPicture(makeUp);
        type(makeUp, R.id.reason_edit, "忘记打卡");
        save(makeUp);
        waitUntil(makeUp::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject repair = stored("repairs").getJSONObject(0);
        assertEquals(LocalDate.now().minusDays(1).toString(), repair.getString("repairTime"));
        assertEquals("[101,102]", repair.getString("employeeIds"));
        assertTrue(repair.getString("file").startsWith("/upload/"));

        action(makeUp, R.id.title_bar);
        KaoQinListActivity list = follow(makeUp, KaoQinListActivity.class);
        View record = row(list.findViewById(R.id.listRecycler), 0);
        assertEquals("补卡申请 待审核 项目领班：王立", text(record, R.id.tv_text_1) + " " + text(record, R.id.tv_item_shenhe) + " " + text(record, R.id.tv_name));
        record.performClick();
        KaoQinDetailActivity detail = follow(list, KaoQinDetailActivity.class);
        waitUntil(() -> "忘记打卡".equals(((TextView) detail.findViewById(R.id.reasonText)).getText().toString()));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.personRecycler)).getAdapter().getItemCount());
        row(detail.findViewById(R.id.imageRecycler), 0);
    }

    @Test
    public void makeUpNeedsReasonAndPictureAndOneCheckInADay() throws Exception {
        assumeFalse(CalendarUtils.isFirstDayOfMonth());
        AddKaoQinActivity makeUp = open("leader", AddKaoQinActivity.class, "jumpFrom", 1);
        makeUp.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入补卡原因", ShadowToast.getTextOfLatestToast());
        type(makeUp, R.id.reason_edit, "忘记打卡");
        makeUp.findViewById(R.id.btn_save).performClick();
        assertEquals("请上传补卡照片", ShadowToast.getTextOfLatestToast());

        for (String toast : new String[]{"数据提交成功", "本组今日考勤已提交"}) {
            AddKaoQinActivity checkIn = start(AddKaoQinActivity.class);
            row(checkIn.findViewById(R.id.person_recycler), 0);
            save(checkIn);
            waitForToast(toast);
        }
        assertEquals(1, stored("attendances").size());
    }
}
