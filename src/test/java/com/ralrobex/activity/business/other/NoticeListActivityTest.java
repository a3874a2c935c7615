/*
 * Tests the notice list and the PDF download from a notice. A supervisor opens the second notice,
 * opens its file and gets a local copy whose bytes match the served stub. A leader sees only one
 * notice, and loading more shows the no-more-data toast. A further test checks that the list loads
 * again after failed pages.
 */
package com.ralrobex.activity.business.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.AppTestBase;
import com.ralrobex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class NoticeListActivityTest extends AppTestBase {

    private static String text(View view, int id) {
        // A local copy of the text reader, casting the found view to TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void openingANoticeDownloadsItsPdfIntoTheViewer() throws Exception {
        login("supervisor", "123456");
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("保洁安全操作规程", text(rows.getChildAt(1), R.id.tv_item_title));
        // Row 1 is used because the supervisor's list holds two notices and the one with the PDF
        // is second.
        rows.getChildAt(1).performClick();
        NoticeDetailActivity detail = follow(list, NoticeDetailActivity.class);
        // The title is read through the window's decor view rather than through findViewById on
        // the activity.
        assertEquals("标题：保洁安全操作规程", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals(View.GONE, detail.findViewById(R.id.image_title).getVisibility());
        RecyclerView files = detail.findViewById(R.id.pdf_recycler);
        assertEquals("safety-rules.pdf", text(files.getChildAt(0), R.id.tv_file_name));
        // Clicking the first file row opens PDFActivity for that file.
        files.getChildAt(0).performClick();

        PDFActivity viewer = follow(detail, PDFActivity.class);
        TextView pdfView = viewer.findViewById(R.id.pdfView);
        // pdfView is read as a TextView here. Waiting for any text means the download has finished
        // and its path has been written.
        waitUntil(() -> pdfView.getText().length() > 0);
        // The regex drops everything from the first " (" on, so "a/b.pdf (x)" becomes "a/b.pdf".
        File shown = new File(pdfView.getText().toString().replaceAll(" \\(.*", ""));
        assertEquals("safety-rules.pdf", shown.getName());
        byte[] served = Files.readAllBytes(new File("stubs/backend/resources/other/safety-rules.pdf").toPath());
        // A byte-for-byte match with the stub's file shows that the download saved the served
        // content unchanged.
        assertArrayEquals(served, Files.readAllBytes(shown.toPath()));
    }

    @Test
    public void aLeaderSeesOnlyTheNoticesForLeadersAndNoMorePages() {
        login("leader", "123456");
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("春节值班安排", text(rows.getChildAt(0), R.id.tv_item_title));
        ViewGroup refresh = list.findViewById(R.id.refresh_layout);
        // pull with false asks for more rows, and the single notice already shown leaves none to
        // load.
        pull(refresh, false);
        waitForToast("没有更多数据了");
        // After the no-more-data toast, the refresh layout's third child is gone.
        assertEquals(View.GONE, refresh.getChildAt(2).getVisibility());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndARetryPagesAgain() {
        twelve(backend.data.getJSONObject("other"), "notices");
        login("supervisor", "123456");
        pagesAgainAfterFailures(backend.data.getJSONObject("other"), "notices", NoticeListActivity.class, R.id.recycle_view);
    }
}
