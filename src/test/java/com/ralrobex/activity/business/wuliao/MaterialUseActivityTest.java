package com.ralrobex.activity.business.wuliao;

import static com.ralrobex.activity.business.wuliao.ExpendRecordActivityTest.tap;
import static com.ralrobex.activity.business.wuliao.ExpendRecordListActivityTest.consume;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.AppTestBase;
import com.ralrobex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

public class MaterialUseActivityTest extends AppTestBase {

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void totalsPerMaterialBetweenTwoDatesWithNameSearchAndDetail() {
        LocalDate today = LocalDate.now();
        consume(backend, today.minusDays(1).toString(), false, 1, 2);
        consume(backend, today.minusDays(3).toString(), true, 1, 3);
        consume(backend, today.minusDays(2).toString(), false, 3, 1);
        consume(backend, today.minusDays(20).toString(), false, 1, 5);
        login("supervisor", "123456");
        MaterialUseActivity screen = Robolectric.buildActivity(MaterialUseActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_content);
        waitUntil(() -> rows.getChildCount() == 2);

        type(screen, R.id.et_search_consumables, "卷纸");
        screen.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("大盘卷纸", text(rows, 0, R.id.tv_matter_name));
        assertEquals("5", text(rows, 0, R.id.tv_matter_number));

        screen.findViewById(R.id.tv_start_date).performClick();
        LocalDate start = today.minusDays(30);
        pickDate(start.getYear(), start.getMonthValue(), start.getDayOfMonth());
        waitUntil(() -> "10".equals(text(rows, 0, R.id.tv_matter_number)));

        tap(screen, R.id.rv_content, 0, 0);
        MaterialDetailActivity detail = follow(screen, MaterialDetailActivity.class);
        RecyclerView uses = detail.findViewById(R.id.recyclerView);
        waitUntil(() -> uses.getChildCount() == 3);
        assertEquals(today.minusDays(1).toString(), text(uses, 0, R.id.date_tv));
        assertEquals("2", text(uses, 0, R.id.tv_matter_number));
    }
}
