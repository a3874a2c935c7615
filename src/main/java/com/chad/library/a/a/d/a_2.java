package com.chad.library.a.a.d;

/**
 * Abstract load-more footer whose status picks which of its loading, fail and end views are
 * visible.
 */
public abstract class a_2 {

    // current load-more status: 1 default, 2 loading, 3 fail, 4 end
    private int a = 1;

    /**
     * Reported through f() only when a load-end view exists; nothing shown here sets it.
     */
    private boolean b = false;


    // layout of the load-more footer
    public abstract int a();

    // id of the loading view
    protected abstract int e();

    // id of the load-fail view
    protected abstract int c();


    /**
     * Accepts any int; a value outside 1 to 4 makes a(holder) leave every view as it was.
     */
    public void a(int status) {
        this.a = status;
    }

    public int d() {
        return a;
    }

    /**
     * Without a load-end view (id 0) the end view always counts as gone.
     */
    public final boolean f() {
        if (b() == 0) {
            return true;
        }
        return b;
    }

    /**
     * Exactly one of the three views is shown for status 2, 3 or 4, and none for status 1.
     */
    public void a(com.chad.library.adapter.base.viewholder.BaseViewHolder holder) {
        switch (a) {
            case 2:
                c(holder, true);
                b(holder, false);
                a(holder, false);
                break;
            case 3:
                c(holder, false);
                b(holder, true);
                a(holder, false);
                break;
            case 4:
                c(holder, false);
                b(holder, false);
                a(holder, true);
                break;
            case 1:
                c(holder, false);
                b(holder, false);
                a(holder, false);
                break;
        }
    }

    private void c(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, boolean z) {
        holder.setGone(e(), !z);
    }

    private void b(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, boolean z) {
        holder.setGone(c(), !z);
    }

    /**
     * The end view is optional, so an id of 0 is skipped rather than looked up in the holder.
     */
    private void a(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, boolean z) {
        int id = b();
        if (id != 0) {
            holder.setGone(id, !z);
        }
    }

    // id of the load-end view, 0 if there is none
    protected abstract int b();
}
