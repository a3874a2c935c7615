package com.ralrobex.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.HubTestBase;
import com.ralrobex.R;
import com.ralrobex.activity.MainActivity;

import org.junit.Test;

public class MatterListFragmentTest extends HubTestBase {

    @Test
    public void directorPicksAProjectAndSeesItsMaterialsBelowTheirWarningValue() {
        MainActivity main = login("director", "123456");
        main.findViewById(R.id.tab_matter).performClick();
        View stock = page(main, 2);
        waitUntil(() -> texts(stock).contains("小卷纸"));
        RecyclerView rows = stock.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("小卷纸\n规格：10卷/提\n基数：7天\n单位：提\n库存：3\n预警值：6\n", texts(rows.getChildAt(0)));
        stock.findViewById(R.id.liner_mask).performClick();
        pickOption(1);
        waitUntil(() -> texts(stock).contains("未查询到相关数据~"));
        assertEquals("滨江写字楼项目", ((com.ralrobex.view.home.CommonCheckLayout) stock.findViewById(R.id.uclt_project_select)).getEditText());
    }
}
