/*
 * Shows a month's rest plan in one of three layouts, chosen once in initData. When the passed name
 * is "全部", only the calendar and the grid of employees resting on the selected day appear. For any
 * other name, a leader gets a "全部" tab plus one tab per employee, and other users get only the
 * employee tabs over a per-employee plan grid. Two lookup maps are built from the arguments:
 * dayEmployeesMap (day number to employees) feeds the calendar and person grid, and empDaysMap
 * (employee name to day numbers) feeds PlanAdapter when a tab is picked. The calendar adapter and
 * the plan adapter share calendarModels.
 */
package com.ralrobex.calendar;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.business.kaoqin.RestPlanDetailActivity;
import com.ralrobex.adapter.kaoqin.CalendarDetailItemAdapter;
import com.ralrobex.adapter.kaoqin.PlanAdapter;
import com.ralrobex.adapter.kaoqin.RestPlanDetailCheckPersonAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.kaoqin.CalendarModel;
import com.ralrobex.model.kaoqin.DayListModel;
import com.ralrobex.model.kaoqin.DayModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.CalendarUtils;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestPlanDetailFragment extends BaseFragment
{

    private RecyclerView calendarView;
    private CalendarDetailItemAdapter calendarAdapter;
    private RecyclerView planView;
    private RecyclerView checkPersonView;
    private RestPlanDetailCheckPersonAdapter checkPersonAdapter;
    private PlanAdapter planAdapter;
    /**
     * Grid index of the selected calendar cell, not a day number; day 1 sits at index firstDayWeek
     * - 1.
     */
    private int selectedPosition;
    /**
     * The value stored as "empName" by newInstance; "全部" selects the layout that has no tabs.
     */
    private String groupName;


    private TabLayout tabLayout;
    private List<CalendarModel> calendarModels = new ArrayList<>();
    private List<EmployeeDataModel> selectedEmployees = new ArrayList<>();
    private List<DayModel> dayModels;
    private List<DayListModel> dayListModels;
    /**
     * Day number to that day's employees; only the two calendar branches fill it, so on the
     * non-leader branch it stays empty.
     */
    private Map<Integer, List<EmployeeDataModel>> dayEmployeesMap = new HashMap<>();
    /**
     * Employee name to day numbers; a repeated name keeps the days of its last DayListModel, and a
     * null or empty day list maps to an empty list.
     */
    private Map<String, List<Integer>> empDaysMap = new HashMap<>();
    /**
     * Kept as a field after initData computes it; it is the offset that puts the day-1 cell at
     * index firstDayWeek - 1.
     */
    private int firstDayWeek;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    /**
     * The values go in the arguments, so a fragment the system recreates gets them back.
     */
    public static RestPlanDetailFragment newInstance(String display, List<DayListModel> dayListModels, List<DayModel> dayModelList)
    {
        RestPlanDetailFragment fragment = new RestPlanDetailFragment();
        Bundle args = new Bundle();
        args.putString("empName", display);
        args.putSerializable("dayListModels", (Serializable) dayListModels);
        args.putSerializable("dayModels", (Serializable) dayModelList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.include_canlendar_rest_plan_detail;
    }


    public RestPlanDetailFragment()
    {
        String[] orgNames = new String[]{"王建国","刘晓东","陈志强","赵文博","黄丽萍","吴涛","郑欢","何芳芳"};
        String[] empNames = new String[]{"全部","周杰伦","林允","小布什","黄丽萍","吴涛","郑欢","何芳芳","小石榴","大背头"};
    }

    /**
     * Becomes true once checkPersonAdapter has been built, either during setup when day 1 has
     * employees or on the first tap on a day that has employees; the tap handler reads it so the
     * adapter, layout manager and divider are set up only once.
     */
    private boolean hasCheckPersons = false;



    @Override
    protected void initView()
    {
        calendarView = findView(R.id.recycleview);
        planView = findView(R.id.plan_view);
        checkPersonView = findView(R.id.check_person_view);
        tabLayout = findView(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }



    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // groupName, dayListModels and dayModels are read before the guard, so they are refreshed
        // from the arguments even when the cells are not rebuilt.
        groupName = getArguments().getString("empName");
        dayListModels = (List<DayListModel>) getArguments().getSerializable("dayListModels");
        dayModels = (List<DayModel>) getArguments().getSerializable("dayModels");
      //已初始化过则跳过
        if (calendarModels != null && calendarModels.size() > 0)
        {
            return;
        }
        long time = DateUtils.parseToMillis(((RestPlanDetailActivity) getActivity()).getDate(), "yyyy-MM");
        int daysInMonth = CalendarUtils.getDaysInMonth(DateUtils.getYear(new Date(time)), DateUtils.getMonth(new Date(time)));
        firstDayWeek = CalendarUtils.getPrevMonthLastWeekday(DateUtils.getYear(new Date(time)), DateUtils.getMonth(new Date(time)));
        AppLog.debug("fufufu", "firstDayWeek   " + firstDayWeek);

        calendarModels.clear();
        // With firstDayWeek 3 and a 31-day month this gives 2 blank cells and 31 day cells, with
        // day n at index n + 1.
        for (int i = 0; i < daysInMonth + firstDayWeek - 1; i++)
        {
            if (i < firstDayWeek - 1)
            {
                CalendarModel calendarModel = new CalendarModel();
                calendarModel.setDay(false);
                calendarModels.add(calendarModel);
            } else
            {
                CalendarModel calendarModel = new CalendarModel();
                calendarModel.setDay(true);
                calendarModel.setCurDay(i - firstDayWeek + 2);
                calendarModels.add(calendarModel);
            }
        }
        // Selects the day-1 cell, which is why the calendar branches below preload day 1's
        // employees.
        selectedPosition = firstDayWeek - 1;

        // Group-wide layout: calendar and person grid only, with no tabs and no plan grid.
        if ("全部".equals(groupName))
        {
            tabLayout.setVisibility(View.GONE);
            planView.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
            checkPersonView.setVisibility(View.VISIBLE);
            dayEmployeesMap.clear();
            for (DayModel dayModel : dayModels)
            {
                dayEmployeesMap.put(dayModel.getDay(), dayModel.getEmpList());
            }
            selectedEmployees.clear();
            // Day 1 matches the initial selection; a missing or empty entry leaves the person grid
            // without an adapter until a day with employees is tapped.
            if (dayEmployeesMap.get(1) != null && dayEmployeesMap.get(1).size() > 0)
            {
                // The leader branch sets it the same way, since the adapter built near the end of
                // this method is made whenever day 1 has employees.
                hasCheckPersons = true;
                selectedEmployees.addAll(dayEmployeesMap.get(1));
            }

        } else
        {
            // A leader starts on a leading "全部" tab that shows the calendar, and also gets
            // empDaysMap so the employee tabs can show plans.
            if (UserSession.getRole() == UserSession.ROLE_LEADER)
            {
                TabLayout.Tab allTab = tabLayout.newTab();
                allTab.setText("全部");
                allTab.setTag("全部");
                tabLayout.addTab(allTab);
                planView.setVisibility(View.GONE);
                calendarView.setVisibility(View.VISIBLE);
                checkPersonView.setVisibility(View.VISIBLE);
                dayEmployeesMap.clear();
                for (DayModel dayModel : dayModels)
                {
                    dayEmployeesMap.put(dayModel.getDay(), dayModel.getEmpList());
                }
                selectedEmployees.clear();
                if (dayEmployeesMap.get(1) != null && dayEmployeesMap.get(1).size() > 0)
                {
                    hasCheckPersons = true;
                    selectedEmployees.addAll(dayEmployeesMap.get(1));
                }

                empDaysMap.clear();
                for (DayListModel dayListModel : dayListModels)
                {
                    List<Integer> dayInts = new ArrayList<>();
                    // As in the branch below, a null or empty day list becomes an empty list.
                    if (dayListModel.getDayList() != null && dayListModel.getDayList().size() > 0)
                    {
                        for (DayModel dayModel : dayListModel.getDayList())
                        {
                            dayInts.add(dayModel.getDay());
                        }
                    }
                    empDaysMap.put(dayListModel.getEmployeeName(), dayInts);
                }

            } else
            {
                // Non-leaders see only the plan grid, and the tabs choose whose rest days it
                // marks.
                planView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                checkPersonView.setVisibility(View.GONE);
                empDaysMap.clear();
                //空值问题
                for (DayListModel dayListModel : dayListModels)
                {
                    List<Integer> dayInts = new ArrayList<>();
                    if (dayListModel.getDayList() != null && dayListModel.getDayList().size() > 0)
                    {
                        for (DayModel dayModel : dayListModel.getDayList())
                        {
                            dayInts.add(dayModel.getDay());
                        }
                    }
                    empDaysMap.put(dayListModel.getEmployeeName(), dayInts);
                }
            }
            //根据员工名称设置Tab
            for (DayListModel dayListModel : dayListModels)
            {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(dayListModel.getEmployeeName());
                tab.setTag(dayListModel.getEmployeeName());
                tabLayout.addTab(tab);
            }

            // Attached after the tabs are added, so TabLayout's automatic selection of the first
            // tab never reaches it; the starting visibility comes from the branch above.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabReselected(TabLayout.Tab tab)
                {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    AppLog.debug("fufufu", tab.getText().toString());
                    // A leader's "全部" tab brings the calendar back. Any other tab shows the plan
                    // grid with the days found under its text in empDaysMap, or null if that name
                    // is not a key. planAdapter is created at the end of initData, before the user
                    // can pick a tab.
                    if ("全部".equals(tab.getText().toString()) && UserSession.getRole() == UserSession.ROLE_LEADER)
                    {
                        planView.setVisibility(View.GONE);
                        calendarView.setVisibility(View.VISIBLE);
                        checkPersonView.setVisibility(View.VISIBLE);
                    } else
                    {
                        planView.setVisibility(View.VISIBLE);
                        calendarView.setVisibility(View.GONE);
                        checkPersonView.setVisibility(View.GONE);
                        List<Integer> days = empDaysMap.get(tab.getText().toString());
                        planAdapter.setDays(days);
                    }

                }
            });
        }
        // Built on every branch and handed dayEmployeesMap, which is empty on the non-leader
        // branch.
        calendarAdapter = new CalendarDetailItemAdapter(activity, calendarModels, selectedPosition,dayEmployeesMap);
        calendarView.setAdapter(calendarAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 7);
        calendarView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(activity);
        builder.setHorizontalSpacingResource(R.dimen.space_base);
        builder.setVerticalSpacingResource(R.dimen.space_base);
        builder.setColorResource(R.color.dline);
        builder.setIncludeLast(false);
        DividerItemDecoration itemDecoration = builder.build();
        calendarView.addItemDecoration(itemDecoration);
        // A tap on a day cell selects it and reloads selectedEmployees from dayEmployeesMap, keyed
        // by the cell's day number; a day with no entry leaves the list empty.
        calendarAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CalendarModel>()
        {
            @Override
            public void onItemClick(View v, int position, CalendarModel data)
            {
                if (data.isDay())
                {
                    selectedPosition = position;
                    calendarAdapter.notifyItemChange(selectedPosition);
                    selectedEmployees.clear();

                    if (dayEmployeesMap.get(data.getCurDay()) != null && dayEmployeesMap.get(data.getCurDay()).size() > 0)
                    {
                        // The list is filled before the adapter below is made, so a newly built
                        // adapter shows this day's employees at once.
                        selectedEmployees.addAll(dayEmployeesMap.get(data.getCurDay()));
                        //当存在所有选中的人员，不需要重复初始化checkPersonAdapter
                        //防止出现多个checkPersonView
                        if (!hasCheckPersons)
                        {
                            checkPersonAdapter = new RestPlanDetailCheckPersonAdapter(activity, selectedEmployees);
                            checkPersonView.setAdapter(checkPersonAdapter);
                            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(activity, 4);
                            checkPersonView.setLayoutManager(gridLayoutManager2);
                            DividerItemDecoration.Builder personBuilder = new DividerItemDecoration.Builder(activity);
                            personBuilder.setHorizontalSpacingResource(R.dimen.space_base);
                            personBuilder.setVerticalSpacingResource(R.dimen.space_base);
                            personBuilder.setColorResource(R.color.dline);
                            personBuilder.setIncludeLast(false);
                            DividerItemDecoration personDecoration = personBuilder.build();
                            checkPersonView.addItemDecoration(personDecoration);
                        }
                        hasCheckPersons = true;

                    }

                    // The adapter is still null only if no day with employees has been shown yet;
                    // otherwise it redraws the list, whether refilled or now empty.
                    if (checkPersonAdapter != null)
                    {
                        checkPersonAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Non-empty only when day 1 had employees on a calendar branch, which is the same case
        // that set hasCheckPersons.
        if (selectedEmployees != null && selectedEmployees.size() > 0)
        {

            checkPersonAdapter = new RestPlanDetailCheckPersonAdapter(activity, selectedEmployees);
            checkPersonView.setAdapter(checkPersonAdapter);
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(activity, 4);
            checkPersonView.setLayoutManager(gridLayoutManager2);
            DividerItemDecoration.Builder builder2 = new DividerItemDecoration.Builder(activity);
            builder2.setHorizontalSpacingResource(R.dimen.space_base);
            builder2.setVerticalSpacingResource(R.dimen.space_base);
            builder2.setColorResource(R.color.dline);
            builder2.setIncludeLast(false);
            DividerItemDecoration itemDecoration2 = builder2.build();
            checkPersonView.addItemDecoration(itemDecoration2);
        }

        // Shares calendarModels with the calendar adapter, so both grids use the same cells and
        // the same blank offset.
        planAdapter = new PlanAdapter(activity, calendarModels);
        // Presets the first employee's days, matching the first employee tab; with no
        // dayListModels, setDays is never called.
        if (dayListModels != null && dayListModels.size() > 0)
        {
            planAdapter.setDays(empDaysMap.get(dayListModels.get(0).getEmployeeName()));
        }

        planView.setAdapter(planAdapter);
        // Seven columns, one week per row, laid out the same as the calendar grid.
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(activity, 7);
        planView.setLayoutManager(gridLayoutManager3);
        DividerItemDecoration.Builder builder3 = new DividerItemDecoration.Builder(activity);
        builder3.setHorizontalSpacingResource(R.dimen.space_base);
        builder3.setVerticalSpacingResource(R.dimen.space_base);
        builder3.setColorResource(R.color.dline);
        builder3.setIncludeLast(false);
        DividerItemDecoration itemDecoration3 = builder3.build();
        planView.addItemDecoration(itemDecoration3);
    }
}
