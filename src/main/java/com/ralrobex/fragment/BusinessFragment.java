/*
 * Shows the current role label and a two-column grid of business categories for that role, and
 * lets a user with more than one role switch between roles. initGridMenu runs from initData and
 * again after each role switch. It rebuilds the item list and installs a new adapter. Tapping a
 * tile opens BusinessChildActivity with a fixed "from" code chosen by the tile's title. Picking a
 * role updates UserSession, posts a JobChange event and redraws the grid.
 */
package com.ralrobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralrobex.R;
import com.ralrobex.activity.business.BusinessChildActivity;
import com.ralrobex.adapter.hr.CategoryAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.eventbus.JobChange;
import com.ralrobex.util.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    CategoryAdapter adapter;
    List<String> items;
    private TextView roleText;

    @Override
    protected void initView() {
        // BaseFragment calls initView before initData, so roleText and recyclerView are assigned
        // before initGridMenu uses them.
        findView(R.id.layoutRole).setOnClickListener(this);
        roleText = findView(R.id.tvRole);
        recyclerView = findView(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business;
    }


    /**
     * 初始化网格菜单数据
     */
    private void initGridMenu() {
        // ROLE_LEADER and ROLE_SUPERVISOR get their own labels; ROLE_DIRECTOR and any other role
        // value fall through to the third label.
        if (UserSession.getRole() == UserSession.ROLE_LEADER) {
            roleText.setText("领班");
        } else if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
            roleText.setText("主管");
        } else {
            roleText.setText("督导");
        }
        items = new ArrayList<>();
        items.add("人事管理");
        items.add("工资考勤");
        items.add("工作计划");
        // Only the supervisor role gets the extra tile, so supervisors see five tiles and other
        // roles see four.
        if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {
            items.add("物资物料");
        }
        items.add("其他事务");
        // A new adapter and click listener replace the previous ones on every call, which keeps
        // the grid matched to the role chosen last.
        adapter = new CategoryAdapter(R.layout.item_grid_home, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The code is looked up from the title rather than the position because positions
                // shift with the role. For example, for a leader, position 3 is the last tile; its
                // title gives i = 4, so "from" is 4, the same code a supervisor gets at position
                // 4.
                String text = items.get(position);
                int i;
                switch (text) {
                    case "人事管理":
                        i = 0;
                        break;
                    case "工资考勤":
                        i = 1;
                        break;
                    case "工作计划":
                        i = 2;
                        break;
                    case "物资物料":
                        i = 3;
                        break;
                    case "其他事务":
                        i = 4;
                        break;
                    default:
                        // An unmatched title yields -1, which matches no case below, so nothing
                        // opens.
                        i = -1;
                }

                switch (i) {
                    case 0:
                        Intent intent = new Intent(activity, BusinessChildActivity.class);
                        intent.putExtra("from", 0);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent2 = new Intent(activity, BusinessChildActivity.class);
                        intent2.putExtra("from", 1);
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(activity, BusinessChildActivity.class);
                        intent3.putExtra("from", 2);
                        startActivity(intent3);
                        break;
                    case 3:
                        Intent intent4 = new Intent(activity, BusinessChildActivity.class);
                        intent4.putExtra("from", 3);
                        startActivity(intent4);
                        break;
                    case 4:
                        Intent intent5 = new Intent(activity, BusinessChildActivity.class);
                        intent5.putExtra("from", 4);
                        startActivity(intent5);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initGridMenu();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutRole) {
            // The picker opens only when the session holds more than one role name; with a null
            // list or a single role, the tap does nothing.
            if (UserSession.getRoleNames() != null && UserSession.getRoleNames().size() > 1) {
                OptionsPickerView jobView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String roleName = UserSession.getRoleNames().get(options1);
                        // options1 indexes the same role-name list that setPicker was given, so
                        // the chosen row maps to the right name. An empty name only resets the
                        // label: the role is not changed, no event is posted and the grid is not
                        // rebuilt.
                        if (TextUtils.isEmpty(roleName)) {
                            roleText.setText("身份");
                        } else {
                            if ("领班".equals(roleName)) {
                                UserSession.setRole(UserSession.ROLE_LEADER);
                            } else if ("主管".equals(roleName)) {
                                UserSession.setRole(UserSession.ROLE_SUPERVISOR);
                            } else {
                                // Any name other than the first two maps to ROLE_DIRECTOR.
                                UserSession.setRole(UserSession.ROLE_DIRECTOR);//督导
                            }
                            // Posted before the grid is rebuilt; HomeFragment subscribes to
                            // JobChange and reloads its message list for the new role.
                            EventBus.getDefault().post(new JobChange(true));
                            initGridMenu();
                        }
                    }
                })
                        .build();
                // The picker shows the same list that the listener indexes into, which keeps
                // display order and selection lookup in step.
                jobView.setPicker(UserSession.getRoleNames());
                jobView.show();
            }
        }
    }
}
