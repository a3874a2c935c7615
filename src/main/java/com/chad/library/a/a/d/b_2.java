package com.chad.library.a.a.d;

import com.chad.library.R;

/**
 * Footer backed by the library's default load-more layout, which also has a load-end view.
 */
public final class b_2 extends a_2 {
    @Override
    public int a() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected int e() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int c() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int b() {
        // Non-zero, so f() reports the stored flag instead of always true.
        return R.id.load_more_load_end_view;
    }
}
