/*
 * Offers three cleaning report types and opens a screen for the tapped one, chosen by the
 * signed-in user's role. initView wires the title bar's back button and finds the list. initData
 * fills the titles, attaches the adapter and layout manager, and installs a click listener that
 * switches on the tapped title. Each title carries a fixed type extra of 0, 1 or 2, and the role
 * picks one of three destination activities.
 */
package com.ralrobex.activity.message;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.activity.business.plan.RiQingJieActivity;
import com.ralrobex.activity.business.plan.RiQingJieDetailActivity;
import com.ralrobex.activity.business.plan.RiQingJieListActivity;
import com.ralrobex.adapter.message.ReportAdapter;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    /**
     * Filled in initData and read by the click listener, which maps an adapter position back to
     * its title by index.
     */
    List<String> titles;
    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        // The order here sets both the row order and the type sent: the cases below pass 0, 1 and
        // 2 for the titles added first, second and third.
        titles = new ArrayList<>();
        titles.add("日清洁");
        titles.add("日保洁");
        titles.add("月清洁");


        adapter = new ReportAdapter(R.layout.item_report_type,titles);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The listener's adapter parameter shadows the field and is not used; only titles and the
        // position decide the target.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Cases match the exact strings added above, so a title that matches no case
                // leaves the tap with no effect.
                switch (titles.get(position)){
                    case "日清洁":{
                        // The role is read on every tap rather than once, so the current session
                        // decides the destination.
                        int role = UserSession.getRole();
                        if (role == UserSession.ROLE_LEADER) { // 如果是组长
                            Intent intent = new Intent(ReportActivity.this,RiQingJieActivity.class);
                            intent.putExtra("type",0);
                            startActivity(intent);
                        }else if (role == UserSession.ROLE_SUPERVISOR){ //如果是监理
                            // Only the supervisor branch adds comeFrom, set to 1, next to the
                            // type.
                            Intent intent = new Intent(ReportActivity.this,RiQingJieDetailActivity.class);
                            intent.putExtra("type",0);
                            intent.putExtra("comeFrom",1);
                            startActivity(intent);
                        }else{ //如果是施工员
                            // Any role value that is neither leader nor supervisor takes this
                            // branch.
                            Intent intent = new Intent(ReportActivity.this,RiQingJieListActivity.class);
                            intent.putExtra("type",0);
                            startActivity(intent);
                        }
                        break;
                    }
                    case "日保洁":{
                        // Same three-way role split as the first case, with type 1.
                        int role = UserSession.getRole();
                        if (role == UserSession.ROLE_LEADER) { // 如果是组长
                            Intent intent = new Intent(ReportActivity.this,RiQingJieActivity.class);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }else if (role == UserSession.ROLE_SUPERVISOR){ //如果是监理
                            Intent intent = new Intent(ReportActivity.this,RiQingJieDetailActivity.class);
                            intent.putExtra("type",1);
                            intent.putExtra("comeFrom",1);
                            startActivity(intent);
                        }else{ //如果是施工员
                            Intent intent = new Intent(ReportActivity.this,RiQingJieListActivity.class);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                        break;
                    }
                    case "月清洁":{
                        // Same split again, with type 2.
                        int role = UserSession.getRole();
                        if (role == UserSession.ROLE_LEADER) { // 如果是组长
                            Intent intent = new Intent(ReportActivity.this,RiQingJieActivity.class);
                            intent.putExtra("type",2);
                            startActivity(intent);
                        }else if (role == UserSession.ROLE_SUPERVISOR){ //如果是监理
                            Intent intent = new Intent(ReportActivity.this,RiQingJieDetailActivity.class);
                            intent.putExtra("type",2);
                            intent.putExtra("comeFrom",1);
                            startActivity(intent);
                        }else{ //如果是施工员
                            Intent intent = new Intent(ReportActivity.this,RiQingJieListActivity.class);
                            intent.putExtra("type",2);
                            startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });

    }
}
