/*
 * Tests the expense claim form. open waits until the form shows its default project, and fill then
 * sets the claimant, type, date, amount and remark through pickers and text inputs. Submitting
 * walks through the form's checks one toast at a time before anything is stored. The successful
 * test then reads the stored claim and goes on to the list and detail screens. titledRow and tap
 * are static and package-visible, so the list and reward tests import them.
 */
package com.ralrobex.activity.business.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.view.home.CommonCheckLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExpenseApplyActivityTest extends AppTestBase {

    /**
     * The generic findViewById casts the row to CommonCheckLayout for the caller, so a wrong id
     * fails here with a ClassCastException.
     */
    static CommonCheckLayout titledRow(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void tap(Activity activity, int id) {
        // The click goes to the row's liner_mask child rather than to the row itself, because that
        // child is what these tests tap to open a picker.
        activity.findViewById(id).findViewById(R.id.liner_mask).performClick();
    }

    private ExpenseApplyActivity open() {
        login("supervisor", "123456");
        ExpenseApplyActivity form = Robolectric.buildActivity(ExpenseApplyActivity.class).setup().get();
        // Waiting for the default project keeps fill from tapping rows before the form has loaded
        // its data.
        waitUntil(() -> "阳光花园项目".equals(titledRow(form, R.id.layoutProject).getEditText()));
        return form;
    }

    private void fill(ExpenseApplyActivity form) {
        // The person row takes two picks in a row, option 1 and then option 0.
        tap(form, R.id.layoutPerson);
        pickOption(1);
        pickOption(0);
        tap(form, R.id.layoutType);
        pickOption(1);
        tap(form, R.id.layoutDate);
        pickDate(2024, 3, 5);
        titledRow(form, R.id.layoutAmount).getInputView().setText("86.5");
        titledRow(form, R.id.layoutRemark).getInputView().setText("项目聚餐");
    }

    @Test
    public void supervisorFilesAClaimWithItsPicture() throws Exception {
        // Adds a third group to project 1, so the picker has an option at index 2. Picking it
        // below raises the no-claimant toast and leaves the person chosen earlier in place.
        backend.data.getJSONObject("master").getJSONArray("groups").add(JSON.parseObject("{\"id\":9,\"groupName\":\"保洁三组\",\"projectId\":1}"));
        ExpenseApplyActivity form = open();
        fill(form);
        tap(form, R.id.layoutPerson);
        pickOption(2);
        waitForToast("未获取到报销人");
        assertEquals("周静", titledRow(form, R.id.layoutPerson).getEditText());
        assertEquals("餐费", titledRow(form, R.id.layoutType).getEditText());
        ((RecyclerView) form.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        returnPicture(form);
        // A lone "." fails the amount check, so the submit below stops at the format toast before
        // the valid value is put back.
        titledRow(form, R.id.layoutAmount).getInputView().setText(".");
        form.findViewById(R.id.btnSubmit).performClick();
        waitForToast("报销费用格式不正确");
        titledRow(form, R.id.layoutAmount).getInputView().setText("86.5");
        form.findViewById(R.id.btnSubmit).performClick();
        waitForToast("报销申请提交成功");
        assertTrue(form.isFinishing());

        JSONArray stored = backend.data.getJSONObject("other").getJSONArray("baoxiao");
        // The backend already holds one claim, as aClaimWithoutAttachmentIsNotSent shows, so the
        // new one is at index 1.
        assertEquals(2, stored.size());
        JSONObject claim = stored.getJSONObject(1);
        assertEquals("周静", claim.getString("renName"));
        assertEquals(2, claim.getIntValue("groupId"));
        assertEquals("餐费", claim.getString("reType"));
        assertEquals("2024-03-05", claim.getString("riqi"));
        // A delta of 0 asks for an exact match, which works because 86.5 is exact in binary
        // floating point.
        assertEquals(86.5, claim.getDoubleValue("price"), 0);
        assertEquals("0", claim.getString("state"));
        // pic is stored as a JSON string, and its resume key holds the upload path of the attached
        // picture.
        String resume = JSON.parseObject(claim.getString("pic")).getString("resume");
        assertTrue(resume, resume.startsWith("/upload/") && resume.endsWith(".png"));

        ((ViewGroup) form.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        ExpenseApplyListActivity list = follow(form, ExpenseApplyListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list now holds two claims. Row 0 is the one just filed, as its detail's remark
        // confirms.
        waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        ExpenseApplyDetailActivity detail = follow(list, ExpenseApplyDetailActivity.class);
        assertEquals("项目聚餐", titledRow(detail, R.id.feeRemark).getEditText());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.pic_list)).getAdapter().getItemCount());
    }

    @Test
    public void aClaimWithoutAttachmentIsNotSent() {
        ExpenseApplyActivity form = open();
        // An empty form fails on the claimant first. A filled form without a picture then fails on
        // the attachment, and the stored count stays at 1.
        form.findViewById(R.id.btnSubmit).performClick();
        waitForToast("报销人未选择");
        fill(form);
        form.findViewById(R.id.btnSubmit).performClick();
        waitForToast("附件未上传");
        assertEquals(1, backend.data.getJSONObject("other").getJSONArray("baoxiao").size());
    }
}
