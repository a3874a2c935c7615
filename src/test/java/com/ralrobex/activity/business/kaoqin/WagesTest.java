package com.ralrobex.activity.business.kaoqin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ralrobex.R;

import org.junit.Test;

import java.time.LocalDate;

public class WagesTest extends KaoqinTestBase {

    /** The first row of the list in the page at index of screen's pager. */
    private static View firstRow(Activity screen, int pager, int page, int list) {
        ViewGroup pages = screen.findViewById(pager);
        waitUntil(() -> pages.getChildCount() > page);
        return row(pages.getChildAt(page).findViewById(list), 0);
    }

    @Test
    public void supervisorReadsUnpaidProjectWagesAndEachPerson() {
        stored("reports").add(JSON.parseObject("{id:1,status:'2',nature:true,employeeId:101,langTime:'4',workOvertimeTime:'"
                + LocalDate.now() + "'}"));
        SalaryProjectActivity projects = open("supervisor", SalaryProjectActivity.class);
        View unpaid = firstRow(projects, R.id.viewPager, 1, R.id.recyclerView);
        assertEquals("阳光花园项目 13600.00", text(unpaid, R.id.tv_item_project) + " " + text(unpaid, R.id.tv_status));
        unpaid.performClick();
        SalaryPersonActivity people = follow(projects, SalaryPersonActivity.class);
        View person = firstRow(people, R.id.view_pager, 0, R.id.recycleview);
        assertEquals("陈芳 4700.00", text(person, R.id.tv_item_name) + " " + text(person, R.id.tv_item_text_amount));
        assertEquals("加班费 100.00", text(row(person.findViewById(R.id.rv_item_amount), 3), R.id.tv_item_text_amount));
    }

    @Test
    public void directorFindsPaidSheetsByMonth() {
        SalaryProjectActivity projects = open("director", SalaryProjectActivity.class);
        projects.findViewById(R.id.tvShow).performClick();
        pickDate(2024, 5, 1);
        View paid = firstRow(projects, R.id.viewPager, 0, R.id.recyclerView);
        assertEquals("阳光花园项目 2024-5 13500.00", text(paid, R.id.tv_item_project) + " " + text(paid, R.id.tv_item_date)
                + " " + text(paid, R.id.tv_status));
    }
}
