/*
 * Tests the reward and penalty form, the director's review from the list, and the list's paging
 * after failed loads. The form loads the project and a person's name on its own, and the tester
 * picks the other person, date and type. Each submit stops at the first failing check and shows
 * its toast, until the last one stores an entry and closes the form. The review test shows that
 * cancelling with a remark rejects the entry and stores the remark.
 */
package com.ralrobex.activity.business.other;

import static com.ralrobex.activity.business.other.ExpenseApplyActivityTest.titledRow;
import static com.ralrobex.activity.business.other.ExpenseApplyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.view.dialog.AuditDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JiangChengApplyActivityTest extends AppTestBase {

    @Test
    public void supervisorFilesAPenalty() {
        // Adds a third group to project 1, so picking index 2 in the person picker raises the
        // no-person toast.
        backend.data.getJSONObject("master").getJSONArray("groups").add(JSONObject.parseObject("{\"id\":9,\"groupName\":\"保洁三组\",\"projectId\":1}"));
        login("supervisor", "123456");
        JiangChengApplyActivity form = Robolectric.buildActivity(JiangChengApplyActivity.class).setup().get();
        // Waits for the form's own load to fill the name row before any tap, since the project row
        // is read right after.
        waitUntil(() -> "李明".equals(titledRow(form, R.id.person_name_layout).getEditText()));
        assertEquals("阳光花园项目", titledRow(form, R.id.name_layout).getEditText());
        tap(form, R.id.person_layout);
        pickOption(2);
        waitForToast("未获取到报销人");
        // After the failed pick, a second try with option 0 and then option 1 sets the person that
        // is stored as rewardRenName.
        tap(form, R.id.person_layout);
        pickOption(0);
        pickOption(1);
        tap(form, R.id.date_layout);
        pickDate(2024, 4, 8);
        // Submitting before a type is chosen stops at the type check, even though the person and
        // date are already set.
        form.findViewById(R.id.commit_btn).performClick();
        waitForToast("奖惩类型未选择");
        tap(form, R.id.type_layout);
        pickOption(1);
        titledRow(form, R.id.fee_type_layout).getInputView().setText("迟到早退");
        // A lone "." fails the amount check, and "50" then passes and is stored as 50.0.
        titledRow(form, R.id.amount_layout).getInputView().setText(".");
        form.findViewById(R.id.commit_btn).performClick();
        waitForToast("金额格式不正确");
        titledRow(form, R.id.amount_layout).getInputView().setText("50");
        form.findViewById(R.id.commit_btn).performClick();
        waitForToast("奖惩申请提交成功");
        assertTrue(form.isFinishing());

        JSONArray stored = backend.data.getJSONObject("other").getJSONArray("reward");
        // New entries are appended, so the last element of the stored array is the one just filed.
        JSONObject penalty = stored.getJSONObject(stored.size() - 1);
        assertEquals("刘洋", penalty.getString("rewardRenName"));
        // renName holds the name the form filled in by itself, apart from the person picked above.
        assertEquals("李明", penalty.getString("renName"));
        assertEquals("惩罚", penalty.getString("reType"));
        assertEquals("迟到早退", penalty.getString("feeType"));
        assertEquals("2024-04-08", penalty.getString("riqi"));
        assertEquals(50.0, penalty.getDoubleValue("price"), 0);
    }

    @Test
    public void directorRejectsARewardFromTheList() {
        login("director", "123456");
        JiangChengApplyListActivity list = Robolectric.buildActivity(JiangChengApplyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        waitUntil(() -> rows.getChildCount() == 1);
        // The person text carries a label before the name, so the whole label and name string is
        // compared.
        assertEquals("奖惩人：刘洋", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_person)).getText().toString());
        rows.getChildAt(0).performClick();
        JiangChengApplyDetailActivity detail = follow(list, JiangChengApplyDetailActivity.class);
        assertEquals("李明", titledRow(detail, R.id.detail_person_name_layout).getEditText());
        assertEquals("服务表扬", titledRow(detail, R.id.detail_fee_type_layout).getEditText());

        detail.findViewById(R.id.commit_btn).performClick();
        ((EditText) AuditDialog.dialog.findViewById(R.id.tv_content)).setText("金额偏高");
        // Here cancel with a remark rejects the entry: the state becomes "2" and the remark is
        // stored. The expense list test shows that cancel without a remark is refused.
        AuditDialog.dialog.findViewById(R.id.dialog_cancel).performClick();
        waitForToast("审核提交成功");
        JSONObject reward = backend.data.getJSONObject("other").getJSONArray("reward").getJSONObject(0);
        assertEquals("2", reward.getString("state"));
        assertEquals("金额偏高", reward.getString("remark"));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndARetryPagesAgain() {
        // Runs the same shared paging check as the expense list, on the reward array and this
        // list's recycle_view.
        twelve(backend.data.getJSONObject("other"), "reward");
        login("director", "123456");
        pagesAgainAfterFailures(backend.data.getJSONObject("other"), "reward", JiangChengApplyListActivity.class, R.id.recycle_view);
    }
}
