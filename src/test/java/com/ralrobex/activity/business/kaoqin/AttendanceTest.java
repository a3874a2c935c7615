/*
 * Exercises the check-in and make-up (补卡) screens for the leader account. It covers submitting
 * each form, the records that land in the backend's kaoqin data, the required fields of the
 * make-up form, and paging the make-up list through failed loads. On the 1st of the month the
 * screen refuses any make-up. Tests that need one therefore check that refusal and stop early when
 * run on that day.
 */
package com.ralrobex.activity.business.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.util.CalendarUtils;
import com.ralrobex.view.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class AttendanceTest extends KaoqinTestBase {

    /** On the 1st there is no earlier day of the month to make up: the screen refuses. */
    private static boolean refusedOnTheFirst(AddKaoQinActivity makeUp) {
        // On any other day nothing is tapped and the caller carries on with the make-up.
        if (!CalendarUtils.isFirstDayOfMonth()) {
            return false;
        }
        makeUp.findViewById(R.id.btn_save).performClick();
        assertEquals("今天为本月的第一天，不能补卡", ShadowToast.getTextOfLatestToast());
        return true;
    }

    private static void save(AddKaoQinActivity screen) {
        screen.findViewById(R.id.btn_save).performClick();
        // The save first opens a ConfirmDialog, and the view with this id inside it is tapped to
        // confirm.
        ConfirmDialog.dialog.findViewById(2131230934).performClick();
    }

    @Test
    public void leaderChecksInMakesUpAndReadsTheRecords() throws Exception {
        AddKaoQinActivity checkIn = open("leader", AddKaoQinActivity.class);
        row(checkIn.findViewById(R.id.person_recycler), 1).findViewById(R.id.ll_item_check_person).performClick();
        type(checkIn, R.id.reason_edit, "刘洋请假");
        save(checkIn);
        waitForToast("数据提交成功");
        assertEquals("[101]", stored("attendances").getJSONObject(0).getString("employeeIds"));

        // open without a user keeps the leader login from above. jumpFrom=1 turns the same screen
        // into the make-up form.
        AddKaoQinActivity makeUp = open(AddKaoQinActivity.class, "jumpFrom", 1);
        if (refusedOnTheFirst(makeUp)) {
            return;
        }
        // Row 1 of the people list is only looked up, not tapped, so the test fails if the list
        // does not show it.
        row(makeUp.findViewById(R.id.person_recycler), 1);
        row(makeUp.findViewById(R.id.photo_recycler), 0).performClick();
        // returnPicture answers the picture request made by tapping the first photo slot.
        returnPicture(makeUp);
        type(makeUp, R.id.reason_edit, "忘记打卡");
        save(makeUp);
        // A successful make-up closes the screen, so finishing is the sign that the save went
        // through.
        waitUntil(makeUp::isFinishing);
        JSONObject repair = stored("repairs").getJSONObject(0);
        // The repair time must be the day before the run, and both ids 101 and 102 must be on the
        // record.
        assertEquals(LocalDate.now().minusDays(1) + " [101,102]", repair.getString("repairTime") + " " + repair.getString("employeeIds"));
        // The stored file path must begin with /upload/, showing that the picture was uploaded
        // before saving.
        assertTrue(repair.getString("file").startsWith("/upload/"));

        // The title bar's action leads from the make-up form to its list of records.
        action(makeUp, R.id.title_bar);
        KaoQinListActivity list = follow(makeUp, KaoQinListActivity.class);
        View record = row(list.findViewById(R.id.listRecycler), 0);
        // The new record is listed as 待审核 with the leader's name line.
        assertEquals("待审核 项目领班：王立", text(record, R.id.tv_item_shenhe) + " " + text(record, R.id.tv_name));
        record.performClick();
        KaoQinDetailActivity detail = follow(list, KaoQinDetailActivity.class);
        View person = row(detail.findViewById(R.id.personRecycler), 1);
        assertEquals("忘记打卡 刘洋", text(detail, R.id.reasonText) + " " + text(person, R.id.tv_item_name));
        // Looking up row 0 checks that the uploaded picture is shown in the detail.
        row(detail.findViewById(R.id.imageRecycler), 0);
    }

    @Test
    public void makeUpNeedsReasonAndPicture() {
        AddKaoQinActivity makeUp = open("leader", AddKaoQinActivity.class, "jumpFrom", 1);
        if (refusedOnTheFirst(makeUp)) {
            return;
        }
        makeUp.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入补卡原因", ShadowToast.getTextOfLatestToast());
        type(makeUp, R.id.reason_edit, "忘记打卡");
        makeUp.findViewById(R.id.btn_save).performClick();
        assertEquals("请上传补卡照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaderPagesMakeUpRecordsPastFailedLoads() {
        // Twelve make-up records are added before login so the list has more than one page of 10;
        // their createTime days run from 11 to 22.
        JSONArray repairs = stored("repairs");
        for (int id = 1; id <= 12; id++) {
            repairs.add(JSON.parseObject("{id:" + id + ",projectId:1,groupId:1,leaderName:'王立',status:'1',createTime:'2024-05-"
                    + (10 + id) + " 08:00:00'}"));
        }
        login("leader", "123456");
        JSONObject data = backend.data.getJSONObject("kaoqin");
        // A string in place of the records makes the first load fail, so the list starts on its
        // retry view.
        data.put("repairs", "broken");
        KaoQinListActivity list = open(KaoQinListActivity.class, "jumpFrom", 1);
        RecyclerView rows = list.findViewById(R.id.listRecycler);
        // Restoring the real records then lets pull-ups load 10 rows, survive one failed pull, and
        // reach all 12.
        pagesPastFailures(rows, list.findViewById(R.id.status_icon), data, "repairs", repairs);
    }
}
