/*
 * Shows one month as a seven-column calendar grid, with a four-column grid below it listing the
 * employees stored for the selected day. The month comes from AddRestPlanActivity.getMonth() as a
 * yyyy-MM string, and each day's employee list comes from the dayModels given to newInstance.
 * initData builds the cells, selects day 1 and wires both adapters. After that, a tap on a day
 * cell or a DateChange event moves the selection and refills selectedEmployees, the list shared
 * with CheckPersonAdapter. Both paths turn a grid position into a dayModels index through
 * getCurDayIndex.
 */
package com.ralrobex.calendar;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.business.kaoqin.AddRestPlanActivity;
import com.ralrobex.adapter.kaoqin.CalendarItemAdapter;
import com.ralrobex.adapter.kaoqin.CheckPersonAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.eventbus.DateChange;
import com.ralrobex.model.kaoqin.CalendarModel;
import com.ralrobex.model.kaoqin.DayModel;
import com.ralrobex.model.person.EmployeeDataModel;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.CalendarUtils;
import com.ralrobex.util.DateUtils;
import com.ralrobex.view.recycleview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddRestPlanFragment extends BaseFragment {

    private RecyclerView calendarView;
    private CalendarItemAdapter calendarAdapter;
    private RecyclerView checkPersonView;
    private CheckPersonAdapter checkPersonAdapter;
    /**
     * Grid index of the selected cell, not a day number; day 1 sits at index firstDayWeek - 1
     * because the leading cells are blanks.
     */
    private int selectedPosition;


    /**
     * One cell per grid slot, blank cells first and then one per day of the month; it is cleared
     * and refilled in place, never reassigned, so it stays the list object given to
     * CalendarItemAdapter.
     */
    private List<CalendarModel> calendarModels = new ArrayList<>();
    /**
     * Employees of the selected day; CheckPersonAdapter is built over this list, so it is cleared
     * and refilled, then followed by notifyDataSetChanged, rather than replaced.
     */
    private List<EmployeeDataModel> selectedEmployees = new ArrayList<>();
    /**
     * getCurDayIndex treats index 0 as day 1, so this must hold one entry per day of the month, in
     * day order.
     */
    List<DayModel> dayModels;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch the adapters directly; it relies on initData having
     * already built calendarAdapter and checkPersonAdapter and read dayModels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateChange dateChange) {
        AppLog.debug("fufufu","RestPlanFragment的evenbus启用:  " + dateChange.isChange());
        if (dateChange.isChange()) {
            long time = DateUtils.parseToMillis(((AddRestPlanActivity) getActivity()).getMonth(),"yyyy-MM");
            int daysInMonth = CalendarUtils.getDaysInMonth(DateUtils.getYear(new Date(time)), DateUtils.getMonth(new Date(time)));
            int firstDayWeek = CalendarUtils.getPrevMonthLastWeekday(DateUtils.getYear(new Date(time)),DateUtils.getMonth(new Date(time)));
            // Index of the day-1 cell: firstDayWeek 4 gives index 3, after three blank cells.
            selectedPosition = firstDayWeek - 1;


            AppLog.debug("fufufu","firstDayWeek   " + firstDayWeek);
            calendarModels.clear();
            // Cell count is blanks plus days: with firstDayWeek 4 and a 30-day month that is 3 +
            // 30 = 33 cells, indices 0 to 32.
            for (int i = 0; i < daysInMonth + firstDayWeek -1; i++) {
                if (i < firstDayWeek -1)
                {
                    CalendarModel calendarModel = new CalendarModel();
                    calendarModel.setDay(false);
                    calendarModels.add(calendarModel);
                }else{
                    CalendarModel calendarModel = new CalendarModel();
                    calendarModel.setDay(true);
                    // Day number from grid index: with firstDayWeek 4, i = 3 gives 3 - 4 + 2 = 1
                    // and i = 32 gives 30.
                    calendarModel.setCurDay(i-firstDayWeek + 2);
                    calendarModels.add(calendarModel);
                }
            }
            // Moves the selection and redraws every cell (notifyItemChange notifies the whole set).
            calendarAdapter.notifyItemChange(selectedPosition);
            // The selection was just reset to day 1, so this loads dayModels entry 0.
            selectedEmployees.clear();
            selectedEmployees.addAll(dayModels.get(getCurDayIndex()).getEmpList());
            checkPersonAdapter.notifyDataSetChanged();

        }
    }


    /**
     * dayModels goes in the arguments, so a fragment the system recreates gets it back.
     */
    public static AddRestPlanFragment newInstance(List<DayModel> dayModels) {
        AddRestPlanFragment fragment = new AddRestPlanFragment();
        Bundle args = new Bundle();
        // The cast succeeds only for a List implementation that is Serializable, such as
        // ArrayList; any other list throws ClassCastException here.
        args.putSerializable("dayModels", (Serializable) dayModels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_canlendar_add_rest_plan;
    }


    @Override
    protected void initView() {
        calendarView = findView(R.id.recycleview);
        checkPersonView = findView(R.id.check_person_view);
    }



    /**
     * Removes the blank cells from selectedPosition: with firstDayWeek 4, index 3 gives 3 - 4 + 1
     * = 0 (day 1) and index 10 gives 7 (day 8). firstDayWeek is recomputed from the activity's
     * current month, so the result lines up with the grid only while that is the month the grid
     * was built for.
     */
    private int getCurDayIndex() {
        long time = DateUtils.parseToMillis(((AddRestPlanActivity) getActivity()).getMonth(),"yyyy-MM");
        int firstDayWeek = CalendarUtils.getPrevMonthLastWeekday(DateUtils.getYear(new Date(time)),DateUtils.getMonth(new Date(time)));
        return selectedPosition - firstDayWeek + 1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before the guard below, so dayModels is refreshed from the arguments even when the
        // grid is not rebuilt.
        dayModels = (List<DayModel>) getArguments().getSerializable("dayModels");
        //已初始化过则跳过
        if (calendarModels != null && calendarModels.size() > 0) {
            return;
        }
        long time = DateUtils.parseToMillis(((AddRestPlanActivity) getActivity()).getMonth(),"yyyy-MM");
        int daysInMonth = CalendarUtils.getDaysInMonth(DateUtils.getYear(new Date(time)), DateUtils.getMonth(new Date(time)));
        int firstDayWeek = CalendarUtils.getPrevMonthLastWeekday(DateUtils.getYear(new Date(time)),DateUtils.getMonth(new Date(time)));

        AppLog.debug("fufufu","firstDayWeek   " + firstDayWeek);
        calendarModels.clear();
        for (int i = 0; i < daysInMonth + firstDayWeek -1; i++) {
            if (i < firstDayWeek -1)
            {
                CalendarModel calendarModel = new CalendarModel();
                calendarModel.setDay(false);
                calendarModels.add(calendarModel);
            }else{
                CalendarModel calendarModel = new CalendarModel();
                calendarModel.setDay(true);
                calendarModel.setCurDay(i-firstDayWeek + 2);
                calendarModels.add(calendarModel);
            }
        }
        selectedPosition = firstDayWeek -1;

        // The adapter starts with the day-1 cell selected, which matches the employees loaded into
        // selectedEmployees further down.
        calendarAdapter = new CalendarItemAdapter(activity, calendarModels, selectedPosition);
        calendarAdapter.setDayModels(dayModels);
        calendarView.setAdapter(calendarAdapter);
        // Seven columns make each row one week, and the blank cells push day 1 into its weekday
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 7);
        calendarView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(activity);
        builder.setHorizontalSpacingResource(R.dimen.space_base);
        builder.setVerticalSpacingResource(R.dimen.space_base);
        builder.setColorResource(R.color.dline);
        builder.setIncludeLast(false);
        DividerItemDecoration itemDecoration = builder.build();
        calendarView.addItemDecoration(itemDecoration);
        // Taps on blank cells are ignored. A tapped day cell becomes the selection, and its
        // dayModels entry fills the person grid. checkPersonAdapter is assigned later in this
        // method, but a tap can only arrive after initData returns.
        calendarAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CalendarModel>() {
            @Override
            public void onItemClick(View v, int position, CalendarModel data) {
                if (data.isDay())
                {
                    selectedPosition = position;
                    calendarAdapter.notifyItemChange(selectedPosition);
                    selectedEmployees.clear();
                    selectedEmployees.addAll(dayModels.get(getCurDayIndex()).getEmpList());
                    checkPersonAdapter.notifyDataSetChanged();
                }
            }
        });
        // Filled before CheckPersonAdapter is made over this list, so the first draw already shows
        // day 1's employees.
        selectedEmployees.clear();
        selectedEmployees.addAll(dayModels.get(getCurDayIndex()).getEmpList());
        checkPersonAdapter = new CheckPersonAdapter(activity,selectedEmployees);
        // Any change to a person's check redraws every calendar cell.
        checkPersonAdapter.setOnPersonCheckListener(new CheckPersonAdapter.PersonCheckListner() {
            @Override
            public void onPersonCheckListener() {
                calendarAdapter.notifyDataSetChanged();
            }
        });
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
}
