package com.ralrobex.activity.business.person;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralrobex.AppTestBase;
import com.ralrobex.R;
import com.ralrobex.view.home.CommonCheckLayout;

/**
 * The HR screens' tests: reach titled rows and the stored records.
 */
abstract class PersonTestBase extends AppTestBase {

    static final String PW = "123456";

    /** The view id of a screen (an Activity) or of a row (a View). */
    static View find(Object parent, int id) {
        return parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    static String text(Object parent, int id) {
        View view = find(parent, id);
        return view instanceof CommonCheckLayout ? ((CommonCheckLayout) view).getEditText()
                : ((TextView) view).getText().toString();
    }

    static void input(Object parent, int id, String value) {
        ((CommonCheckLayout) find(parent, id)).getmEtInput().setText(value);
    }

    /** Taps a titled row that opens a picker. */
    static void tapRow(Object parent, int id) {
        find(parent, id).findViewById(R.id.liner_mask).performClick();
    }

    JSONObject record(String kind, int index) {
        return backend.data.getJSONObject("person").getJSONArray(kind).getJSONObject(index);
    }
}
