/*
 * Tests that a picture can be attached to the repair report form while the default locale is
 * German, where the decimal mark is a comma. The locale in effect before the test is kept in a
 * field and restored after each test.
 */
package com.ralrobex.util;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.activity.business.wuliao.ReportRepairActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class FileUtilsTest extends AppTestBase {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void aPictureIsAttachedWhereTheDecimalMarkIsAComma() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        login("supervisor", "123456");
        ReportRepairActivity form = Robolectric.buildActivity(ReportRepairActivity.class).setup().get();
        RecyclerView pictures = form.findViewById(R.id.recycler);
        // The grid's last item is clicked to add a picture; once one is returned, the grid holds
        // two items.
        row(pictures, pictures.getAdapter().getItemCount() - 1).performClick();
        returnPicture(form);
        assertEquals(2, pictures.getAdapter().getItemCount());
    }
}
