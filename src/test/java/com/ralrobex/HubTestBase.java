package com.ralrobex;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrobex.activity.MainActivity;

import org.robolectric.annotation.Config;

/**
 * Starting the hub screens as their menus do, and reading and tapping what they show; on a tall
 * screen, so that every row of a menu is shown.
 */
@Config(qualifiers = "h900dp")
public abstract class HubTestBase extends AppTestBase {

    /** The shown row of list whose texts start with text (e.g. a row's title). */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's first text must equal text exactly: "月清洁" does not match a row whose first
            // line is "月清洁X". Only attached rows are searched, with no wait.
            if (texts(list.getChildAt(i)).startsWith(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in:\n" + texts(list));
    }

    /** The view of a tab of the main screen: 0 首页, 1 业务, 2 库存预警, 3 我的. */
    protected static View page(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Tab order in the pager: 首页, 业务, 库存预警, 我的.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** Each reminder row of the home tab as bound: its title, then its count or "•" for the red mark. */
    protected static String reminders(MainActivity main) {
        RecyclerView list = page(main, 0).findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Every item is bound on a new holder instead of read from the shown rows, so rows off
            // screen count too. View type 0 is used for all of them.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            rows.append(((TextView) row.findViewById(R.id.tv_title)).getText());
            if (row.findViewById(R.id.tv_number).getVisibility() == View.VISIBLE) {
                rows.append(' ').append(((TextView) row.findViewById(R.id.tv_number)).getText());
            }
            rows.append(row.findViewById(R.id.view_mark).getVisibility() == View.VISIBLE ? " •" : "").append('\n');
        }
        return rows.toString();
    }
}
