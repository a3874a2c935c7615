/*
 * Shows a two-column grid of tiles for one of five business sections and opens a screen when a
 * tile is tapped. initView reads the section number into fromType and binds the title bar and the
 * RecyclerView. initData then fills items with tile labels for that section and the current role,
 * builds a CategoryAdapter over it and attaches a click listener. The listener maps the tapped
 * position back to its label and switches on that text, reads UserSession.getRole() again to pick
 * a form screen or a list screen, and sets extras such as jumpFrom, type, comeFrom or from so the
 * target shows the right variant. initView must run before initData, because initData uses the
 * views that initView binds.
 */
package com.ralrobex.activity.business;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.activity.business.kaoqin.AddKaoQinActivity;
import com.ralrobex.activity.business.kaoqin.AddRestPlanActivity;
import com.ralrobex.activity.business.kaoqin.JiaBanActivity;
import com.ralrobex.activity.business.kaoqin.JiaBanListActivity;
import com.ralrobex.activity.business.kaoqin.KaoQinListActivity;
import com.ralrobex.activity.business.kaoqin.RestListActivity;
import com.ralrobex.activity.business.kaoqin.SalaryProjectActivity;
import com.ralrobex.activity.business.other.ExpenseApplyActivity;
import com.ralrobex.activity.business.other.ExpenseApplyListActivity;
import com.ralrobex.activity.business.other.JiangChengApplyActivity;
import com.ralrobex.activity.business.other.JiangChengApplyListActivity;
import com.ralrobex.activity.business.other.NoticeListActivity;
import com.ralrobex.activity.business.person.EntryApplyActivity;
import com.ralrobex.activity.business.person.EntryApplyListActivity;
import com.ralrobex.activity.business.person.QuitActivity;
import com.ralrobex.activity.business.person.QuitListActivity;
import com.ralrobex.activity.business.person.ScoreActivity;
import com.ralrobex.activity.business.person.ScoreRankActivity;
import com.ralrobex.activity.business.person.TrainListActivity;
import com.ralrobex.activity.business.plan.CustomerScoreActivity;
import com.ralrobex.activity.business.plan.RiQingJieActivity;
import com.ralrobex.activity.business.plan.RiQingJieDetailActivity;
import com.ralrobex.activity.business.plan.RiQingJieListActivity;
import com.ralrobex.activity.business.wuliao.ExpendRecordActivity;
import com.ralrobex.activity.business.wuliao.ExpendRecordListActivity;
import com.ralrobex.activity.business.wuliao.MaterialUseActivity;
import com.ralrobex.activity.business.wuliao.ReportRepairActivity;
import com.ralrobex.activity.business.wuliao.ReportRepairListActivity;
import com.ralrobex.activity.business.wuliao.WarehouseInActivity;
import com.ralrobex.activity.business.wuliao.WarehouseListActivity;
import com.ralrobex.adapter.hr.CategoryAdapter;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid menu for one business section; the section comes from the "from" extra, and the tiles and
 * where they lead depend on the section and on UserSession.getRole().
 */
public class BusinessChildActivity extends BaseActivity {
    /**
     * Bound in initView; each initData call gives it a new adapter and a two-column grid layout.
     */
    RecyclerView recyclerView;

    /**
     * Section index read from the "from" extra, 0 when the extra is absent. Only 0 to 4 match a
     * branch in initData; any other value sets no title and adds no tiles, so the grid is empty.
     */
    private int fromType;
    /**
     * Tile labels in display order. The click listener indexes into this list, so it must hold the
     * same entries, in the same order, as the list handed to the adapter.
     */
    List<String> items;
    /**
     * Replaced with a new instance on every initData call.
     */
    CategoryAdapter adapter;
    private TitleBarLayout titleBar;


    @Override
    public int getLayoutId() {
        // The layout must contain the title_bar and rv_category views that initView looks up, or
        // those lookups return null and initData fails.
        return R.layout.activity_business_child;
    }

    @Override
    public void initView() {
        // fitsSystemWindows keeps the content clear of the status bar, and the dark font stays
        // readable on the status_bar color; keyboardEnable(true) has ImmersionBar handle the soft
        // keyboard for this window.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // For example, a launch with from set to 3 builds the 物资物料 section, and a launch with no
        // extra builds section 0.
        fromType = getIntent().getIntExtra("from", 0);

        titleBar = findViewById(R.id.title_bar);
        // The title bar's back arrow does the same as the system back action.
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.rv_category);
    }

    @Override
    public void initData() {
        // The list is reused and cleared, so calling initData again rebuilds the tiles instead of
        // appending duplicates; a new list is made only on the first call.
        if (null == items) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        // The visible categories depend on the section and the user's role
        if (fromType == 0) {
            // Section 0: 培训管理 is left out for directors, so a director sees five tiles and every
            // other role sees six.
            titleBar.setTitle("人事管理");
            items.add("入职申请");
            items.add("入职报告");
            items.add("离职申请");
            items.add("离职报告");
            if (UserSession.getRole() != UserSession.ROLE_DIRECTOR) {
                items.add("培训管理");
            }
            items.add("每日评分");
        } else if (fromType == 1) {
            titleBar.setTitle("工资考勤");
            items.add("月度排休");
            // 出勤打卡 and 补卡 are added only for leaders, so a leader sees seven tiles in this section
            // and every other role sees five.
            if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                items.add("出勤打卡");
                items.add("补卡");
            }
            items.add("加班申请");
            items.add("加班报告");
            items.add("外出加班");
            items.add("工资");
        } else if (fromType == 2) {
            // All four tiles show for every role; the role only changes which screen each tile
            // opens.
            titleBar.setTitle("工作计划");
            items.add("日清洁");
            items.add("日保洁");
            items.add("月清洁");
            items.add("客户印象");

        } else if(fromType == 3){
            // All six tiles show for every role; the role is checked only when 日消耗 or 报修 is
            // tapped.
            titleBar.setTitle("物资物料");
            items.add("日消耗");
            items.add("消耗明细");
            items.add("补录");
            items.add("入库");
            items.add("库存");
            items.add("报修");
        }else if(fromType == 4){
            titleBar.setTitle("其他事务");
            // Leaders see only 通告 here; every other role sees 报销, 奖惩 and 通告.
            if (UserSession.getRole() != UserSession.ROLE_LEADER) {
                items.add("报销");
                items.add("奖惩");
            }
            items.add("通告");
        }

        // The adapter is built only after items is filled, so the first layout already shows the
        // full set of tiles.
        adapter = new CategoryAdapter(R.layout.item_category, items);
        recyclerView.setAdapter(adapter);
        // Two tiles per row; for example, the six 物资物料 tiles fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The listener reads the items field when a tile is tapped, so it sees the list as the
        // latest initData call left it.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Dispatch uses the label rather than the position because conditional tiles shift
                // positions by role: in section 1, 加班申请 is at position 3 for a leader but at
                // position 1 for everyone else.
                String category = items.get(position);
                // Each case must match the text added above exactly; a label that matches no case
                // falls through to default and the tap does nothing.
                switch (category) {
                    // 人事管理
                    case "入职申请":
                        // Directors open the list screen and other roles open the form. jumpFrom 0
                        // here and 1 under 入职报告 tell the shared screens which variant to show.
                        if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, EntryApplyListActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, EntryApplyActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        }
                        break;
                    case "入职报告":
                        if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, EntryApplyListActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, EntryApplyActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        }
                        break;
                    case "离职申请":
                        // Same pattern as 入职申请: directors get QuitListActivity, other roles get
                        // QuitActivity, and jumpFrom is 0 here and 1 under 离职报告.
                        if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, QuitListActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, QuitActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        }
                        break;
                    case "离职报告":
                        if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, QuitListActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, QuitActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        }
                        break;

                    case "每日评分":
                        // Leaders open ScoreActivity; every other role, directors included, opens
                        // ScoreRankActivity.
                        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, ScoreActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, ScoreRankActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case "培训管理":
                        // Opens the same screen with no extras; the tile is only shown to
                        // non-directors.
                        Intent intent2 = new Intent(BusinessChildActivity.this, TrainListActivity.class);
                        startActivity(intent2);
                        break;


                    // 工资考勤
                    case "月度排休":
                        // Leaders open the screen for adding a rest plan; every other role opens
                        // RestListActivity.
                        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, AddRestPlanActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, RestListActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case "出勤打卡":
                        // The tile is added only for leaders, who open AddKaoQinActivity with
                        // jumpFrom 0; 补卡 opens the same screen with jumpFrom 1.
                        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, AddKaoQinActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, KaoQinListActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        }
                        break;

                    case "补卡":
                        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
                            Intent intent = new Intent(BusinessChildActivity.this, AddKaoQinActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, KaoQinListActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        }
                        break;

                    case "加班申请":
                        // Leaders and supervisors open JiaBanActivity and other roles open
                        // JiaBanListActivity; jumpFrom is 0 here, 1 under 加班报告 and 2 under 外出加班.
                        if (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanListActivity.class);
                            intent.putExtra("jumpFrom", 0);
                            startActivity(intent);
                        }
                        break;


                    case "加班报告":
                        if (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanListActivity.class);
                            intent.putExtra("jumpFrom", 1);
                            startActivity(intent);
                        }
                        break;

                    case "外出加班":
                        // Here the roles are the other way round: leaders and supervisors open
                        // JiaBanListActivity and every other role opens JiaBanActivity, with
                        // jumpFrom 2 either way.
                        if (UserSession.getRole() == UserSession.ROLE_LEADER || UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanListActivity.class);
                            intent.putExtra("jumpFrom", 2);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BusinessChildActivity.this, JiaBanActivity.class);
                            intent.putExtra("jumpFrom", 2);
                            startActivity(intent);
                        }
                        break;

                    case "工资":
                        // Same screen for every role, with no extras.
                        Intent intent1 = new Intent(BusinessChildActivity.this, SalaryProjectActivity.class);
                        startActivity(intent1);
                        break;

                    // 工作计划
                    case "日清洁":
                        // The role is read once into a local. Leaders open RiQingJieActivity,
                        // supervisors open RiQingJieDetailActivity with comeFrom 1, and any other
                        // role opens RiQingJieListActivity; type is 0 for this tile, 1 for 日保洁 and
                        // 2 for 月清洁.
                        int role = UserSession.getRole();
                        if (role == UserSession.ROLE_LEADER) {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieActivity.class);
                            intent3.putExtra("type", 0);
                            startActivity(intent3);
                        } else if (role == UserSession.ROLE_SUPERVISOR) {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieDetailActivity.class);
                            intent3.putExtra("type", 0);
                            intent3.putExtra("comeFrom", 1);
                            startActivity(intent3);
                        } else {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieListActivity.class);
                            intent3.putExtra("type", 0);
                            startActivity(intent3);
                        }
                        break;

                    case "日保洁":
                        // Same three-way role split as 日清洁, with type 1.
                        int role1 = UserSession.getRole();
                        if (role1 == UserSession.ROLE_LEADER) {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieActivity.class);
                            intent3.putExtra("type", 1);
                            startActivity(intent3);
                        } else if (role1 == UserSession.ROLE_SUPERVISOR) {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieDetailActivity.class);
                            intent3.putExtra("type", 1);
                            intent3.putExtra("comeFrom", 1);
                            startActivity(intent3);
                        } else {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieListActivity.class);
                            intent3.putExtra("type", 1);
                            startActivity(intent3);
                        }
                        break;

                    case "月清洁":
                        // Same three-way role split as 日清洁, with type 2.
                        int role2 = UserSession.getRole();
                        if (role2 == UserSession.ROLE_LEADER) {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieActivity.class);
                            intent3.putExtra("type", 2);
                            startActivity(intent3);
                        } else if (role2 == UserSession.ROLE_SUPERVISOR) {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieDetailActivity.class);
                            intent3.putExtra("type", 2);
                            intent3.putExtra("comeFrom", 1);
                            startActivity(intent3);
                        } else {
                            Intent intent3 = new Intent(BusinessChildActivity.this, RiQingJieListActivity.class);
                            intent3.putExtra("type", 2);
                            startActivity(intent3);
                        }
                        break;
                    case "客户印象":
                        // No role check: every role opens CustomerScoreActivity.
                        Intent intent4 = new Intent(BusinessChildActivity.this, CustomerScoreActivity.class);
                        startActivity(intent4);
                        break;

                    // 物资物料
                    case "日消耗":
                        // Only supervisors and directors navigate from here; any other role gets a
                        // "没有权限" toast and stays on this screen.
                        if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                            Intent intent6 = new Intent(BusinessChildActivity.this, ExpendRecordActivity.class);
                            intent6.putExtra("from", 0);
                            startActivity(intent6);
                        } else if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                            Intent intent6 = new Intent(BusinessChildActivity.this, ExpendRecordListActivity.class);
                            intent6.putExtra("from", 0);
                            startActivity(intent6);
                        } else {
                            ToastUtils.showToast(BusinessChildActivity.this, "没有权限");
                        }
                        break;

                    case "消耗明细":
                        // No role check: every role opens MaterialUseActivity.
                        Intent intent7 = new Intent(BusinessChildActivity.this, MaterialUseActivity.class);
                        startActivity(intent7);
                        break;

                    case "补录":
                        // Opens the same screen a supervisor reaches from 日消耗, but with from set
                        // to 1 and for every role.
                        Intent intent8 = new Intent(BusinessChildActivity.this, ExpendRecordActivity.class);
                        intent8.putExtra("from", 1);
                        startActivity(intent8);
                        break;

                    case "入库":
                        // No role check: every role opens WarehouseInActivity.
                        Intent intent9 = new Intent(BusinessChildActivity.this, WarehouseInActivity.class);
                        startActivity(intent9);
                        break;

                    case "库存":
                        // No role check: every role opens WarehouseListActivity.
                        Intent intent10 = new Intent(BusinessChildActivity.this, WarehouseListActivity.class);
                        startActivity(intent10);
                        break;

                    case "报修":
                        // Directors open the repair list; every other role opens the repair report
                        // form.
                        if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {
                            Intent intent11 = new Intent(BusinessChildActivity.this, ReportRepairListActivity.class);
                            startActivity(intent11);
                        } else {
                            Intent intent11 = new Intent(BusinessChildActivity.this, ReportRepairActivity.class);
                            startActivity(intent11);
                        }
                        break;

                    case "报销":
                        // The tile is shown only to non-leaders. Supervisors open the apply form
                        // and any other non-leader role opens the list.
                        if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                            Intent intent12 = new Intent(BusinessChildActivity.this, ExpenseApplyActivity.class);
                            startActivity(intent12);
                        } else {
                            Intent intent12 = new Intent(BusinessChildActivity.this, ExpenseApplyListActivity.class);
                            startActivity(intent12);
                        }

                        break;

                    case "奖惩":
                        // Same split as 报销: supervisors open JiangChengApplyActivity and the other
                        // non-leader roles open the list.
                        if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
                            Intent intent12 = new Intent(BusinessChildActivity.this, JiangChengApplyActivity.class);
                            startActivity(intent12);
                        } else {
                            Intent intent12 = new Intent(BusinessChildActivity.this, JiangChengApplyListActivity.class);
                            startActivity(intent12);
                        }
                        break;

                    case "通告":
                        // Every role opens the notice list, with no extras.
                        Intent intent13 = new Intent(BusinessChildActivity.this, NoticeListActivity.class);
                        startActivity(intent13);
                        break;

                    // Reached only when a label has no case; the tap is ignored.
                    default:
                        break;
                }
            }
        });
    }
}
