/*
 * Fills the same three-part day layout with fixed placeholder content instead of server data. The
 * first list gets nine empty maps, and the tab bar gets one tab for each entry of mockNames. The
 * "no" list gets four empty NoListModel rows, and the picture grid shows one image model twice.
 * Selecting a tab changes nothing, since the listener bodies are empty.
 */
package com.ralrobex.ui.attendance;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.CheckImgModel;
import com.ralrobex.model.qingjie.NoListModel;
import com.ralrobex.model.qingjie.RiQingJieModel;
import com.ralrobex.adapter.image.ImageGridAdapter;
import com.ralrobex.adapter.plan.NoListChildAdapter;
import com.ralrobex.adapter.plan.PlaceholderAdapter;
import com.ralrobex.view.recycleview.DividerItemDecoration;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Same screen as the day record, filled with placeholder data; the passed model is ignored.
 */

public class MockAttendanceFragment extends BaseFragment  {

    private PlaceholderAdapter yesAdapter;

    private NoListChildAdapter noAdapter;

    private RecyclerView yesRecycler;

    private RecyclerView noRecycler;

    private TabLayout tabLayout;

    private RecyclerView picRecycler;

    /**
     * Empty maps; only their count matters to PlaceholderAdapter's row count.
     */
    private List<Map> yesItems = new ArrayList<>();


    /**
     * The model is not stored, so every instance shows the same content.
     */
    public static MockAttendanceFragment newInstance(RiQingJieModel model) {
        MockAttendanceFragment fragment = new MockAttendanceFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        yesRecycler = findView(R.id.recyclerView);
        noRecycler = findView(R.id.recyclerView2);

        tabLayout = findView(R.id.tab_layout);

        picRecycler = findView(R.id.recyclerView3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Items are appended without clearing, so each run of initData on the same instance adds
        // nine more.
        yesItems.add(new HashMap());
        yesItems.add(new HashMap());
        yesItems.add(new HashMap());
        yesItems.add(new HashMap());
        yesItems.add(new HashMap());
        yesItems.add(new HashMap());
        yesItems.add(new HashMap());
        yesItems.add(new HashMap());
        yesItems.add(new HashMap());

        yesAdapter = new PlaceholderAdapter(activity, yesItems);
        yesRecycler.setAdapter(yesAdapter);
        yesRecycler.setLayoutManager(new LinearLayoutManager(activity));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (String item : mockNames) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(item);
            tab.setTag(item);
            tabLayout.addTab(tab);
        }
        // All three callbacks are empty, so the rows stay the same whatever tab is chosen.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }
        });

        // Raw list of four empty items passed to NoListChildAdapter as placeholder rows.
        List noItems = new ArrayList<>();
        noItems.add(new NoListModel());
        noItems.add(new NoListModel());
        noItems.add(new NoListModel());
        noItems.add(new NoListModel());
        noAdapter = new NoListChildAdapter(activity, noItems);
        noRecycler.setAdapter(noAdapter);
        noRecycler.setLayoutManager(new LinearLayoutManager(activity));

        List<CheckImgModel> imgList = new ArrayList<>();
        CheckImgModel model = new CheckImgModel();
        model.setServiceImgPath("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602649164910&di=c83b038d8a109a81340104bff85cea00&imgtype=0&src=http%3A%2F%2Fwww.13k.co%2Fdown368%2Fallimg%2F161124%2F1331555940-0.jpg");
        // The same model object is added twice, so the grid shows two cells for one image path.
        imgList.add(model);
        imgList.add(model);

        ImageGridAdapter imageAdapter = new ImageGridAdapter(activity, imgList);
        picRecycler.setAdapter(imageAdapter);
        picRecycler.setLayoutManager(new GridLayoutManager(activity, 4));

        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(activity);
        builder.setHorizontalSpacingResource(R.dimen.activity_factory_divider);
        builder.setVerticalSpacingResource(R.dimen.activity_factory_divider);
        builder.setColorResource(R.color.white);
        builder.setIncludeLast(false);
        DividerItemDecoration divider = builder.build();
        picRecycler.addItemDecoration(divider);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendance_mock;
    }

    /**
     * As an instance field it is set while the object is constructed, so it is filled before
     * initData iterates it even though it is declared last.
     */
    private String[] mockNames = new String[]{"赵甲", "钱乙", "周丙", "吴丁", "郑戊", "王己", "冯庚", "陈辛"};
}
