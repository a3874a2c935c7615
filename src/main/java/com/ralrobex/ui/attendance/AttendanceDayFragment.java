/*
 * Shows one day's record from a RiQingJieModel handed to newInstance: a "yes" list, a tabbed "no"
 * list with one tab per person, and a grid of pictures. The model is kept in a field, not in the
 * arguments, and initData reads it without a null check. Because of firstLoad, initView and
 * initData do their work only on their first call, and later calls leave the views and adapters as
 * they are. In the "no" section, currentTab picks which person's children fill noItems, the list
 * behind noAdapter.
 */
package com.ralrobex.ui.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.qingjie.NoListModel;
import com.ralrobex.model.qingjie.RiQingJieModel;
import com.ralrobex.model.qingjie.YesListModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.adapter.plan.NoListChildAdapter;
import com.ralrobex.adapter.plan.YesListAdapter;
import com.ralrobex.util.AppLog;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one day's record: the "yes" list, the "no" list grouped by person in tabs,
 * and the attached pictures.
 */

public class AttendanceDayFragment extends BaseFragment {

    private YesListAdapter yesAdapter;

    private NoListChildAdapter noAdapter;

    private RecyclerView yesRecycler;

    private RecyclerView noRecycler;

    private TabLayout tabLayout;

    private RecyclerView picRecycler;
    private LinearLayout noLayout;

    private TextView picHint;

    /**
     * Set only by newInstance; it must be non-null by the time initData runs.
     */
    private RiQingJieModel attendanceData;

    /**
     * Index into getListNo; it starts at 0 so the first person's children show before any tab is
     * chosen.
     */
    private int currentTab = 0;

    private List<YesListModel> yesItems = new ArrayList<>();

    /**
     * Backing list of noAdapter, cleared and refilled in place on each tab change.
     */
    private List<NoListModel> noItems = new ArrayList<>();
    /**
     * Cleared at the start of the first initData, so a second initView or initData call returns at
     * once.
     */
    private boolean firstLoad = true;

    public static AttendanceDayFragment newInstance(RiQingJieModel model) {
        AttendanceDayFragment fragment = new AttendanceDayFragment();
        fragment.attendanceData = model;
        return fragment;
    }

    @Override
    protected void initView() {
        if (!firstLoad) {
            return;
        }
        yesRecycler = findView(R.id.recyclerView);
        noRecycler = findView(R.id.recyclerView2);
        tabLayout = findView(R.id.tab_layout);
        picRecycler = findView(R.id.recyclerView3);
        noLayout = findView(R.id.empty_layout);
        picHint = findView(R.id.tv_pic_hint);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!firstLoad) {
            return;
        }
        firstLoad = false;
        yesItems.clear();
        if (attendanceData.getListYes() != null) {
            yesItems.addAll(attendanceData.getListYes());
        }
        yesAdapter = new YesListAdapter(activity, yesItems);
        yesRecycler.setAdapter(yesAdapter);
        yesRecycler.setLayoutManager(new LinearLayoutManager(activity));

        // A null or empty "no" list hides the whole section and no tabs are added.
        if (attendanceData.getListNo() != null && attendanceData.getListNo().size() > 0) {
            noLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // one tab per person; the selected tab's children fill the "no" list
            for (NoListModel item : attendanceData.getListNo()) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(item.getRenName());
                tab.setTag(item.getRenName());
                tabLayout.addTab(tab);
            }
            // The listener is added after the tabs because TabLayout selects the first tab when it
            // is added; registered earlier, it would fire while noAdapter is still null.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position equals the list index, since tabs were added in list order.
                    currentTab = tab.getPosition();
                    AppLog.debug("fufufu", "curposition: " + tab.getPosition());
                    noItems.clear();
                    if (attendanceData.getListNo().get(currentTab).getChild() != null) {
                        noItems.addAll(attendanceData.getListNo().get(currentTab).getChild());
                    }
                    noAdapter.notifyDataSetChanged();
                }
            });
            // Initial fill for tab 0, since adding the listener late means no callback covered it.
            noItems.clear();
            if (attendanceData.getListNo().get(currentTab).getChild() != null) {
                noItems.addAll(attendanceData.getListNo().get(currentTab).getChild());
            }
            noAdapter = new NoListChildAdapter(activity, noItems);
            noRecycler.setAdapter(noAdapter);
            noRecycler.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            noLayout.setVisibility(View.GONE);
        }

        // pic is a JSON object whose "resume" holds comma-separated image paths
        String pic = attendanceData.getPic();
        // With no picture data the hint is hidden and picRecycler gets no adapter.
        if (TextUtils.isEmpty(pic)) {
            picHint.setVisibility(View.GONE);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(pic);
                // getString throws JSONException when "resume" is missing; the catch below then
                // leaves the grid empty.
                String resume = jsonObject.getString("resume");
                AppLog.debug("fufufu", "resume     " + resume);

                if (!TextUtils.isEmpty(resume)) {
                    // For example "a.jpg,b.jpg" gives two CheckImgModels, each with its URL built
                    // by NetTools.getImgUrl.
                    String[] split = resume.split(",");
                    List<CheckImgModel> imgList = new ArrayList<>();
                    for (String item : split) {
                        CheckImgModel model = new CheckImgModel();
                        model.setServiceImgPath(NetTools.getImgUrl(item));
                        imgList.add(model);
                    }

                    ImageGridAdapter imageAdapter = new ImageGridAdapter(activity, imgList);
                    picRecycler.setAdapter(imageAdapter);
                    // Four pictures per row, separated by white spacing of the divider dimension.
                    picRecycler.setLayoutManager(new GridLayoutManager(activity, 4));

                    DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(activity);
                    builder.setHorizontalSpacingResource(R.dimen.activity_factory_divider);
                    builder.setVerticalSpacingResource(R.dimen.activity_factory_divider);
                    builder.setColorResource(R.color.white);
                    builder.setIncludeLast(false);
                    DividerItemDecoration divider = builder.build();
                    picRecycler.addItemDecoration(divider);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendance_day;
    }
}
