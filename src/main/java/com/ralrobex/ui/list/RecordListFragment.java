/*
 * Shows a fixed list of YesListModel records in a vertical RecyclerView through
 * FinishedListAdapter. newInstance keeps the list in a field, and initData copies it into the
 * items list the adapter is built on. The firstLoad flag makes initView and initData do their work
 * on the first call only, so later calls keep the existing view and adapter.
 */
package com.ralrobex.ui.list;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.plan.FinishedListAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.qingjie.YesListModel;

import java.util.ArrayList;
import java.util.List;

public class RecordListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ArrayList<YesListModel> dataList;
    private FinishedListAdapter adapter;
    private List<YesListModel> items;
    /**
     * Cleared by initData, so it also gates initView: on first load initView has to run before
     * initData, because initData uses the recyclerView found there.
     */
    private boolean firstLoad = true;

    public RecordListFragment() {
        items = new ArrayList<>();
    }

    public static RecordListFragment newInstance(ArrayList<YesListModel> dataList) {
        RecordListFragment recordListFragment = new RecordListFragment();
        // Held in a plain field, not in the fragment's arguments Bundle, so only an instance made
        // through this factory has data.
        recordListFragment.dataList = dataList;
        return recordListFragment;
    }

    @Override
    protected void initView() {
        if (!firstLoad) {
            return;
        }

        recyclerView = findView(R.id.recycler_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(!firstLoad) {
            return;
        }
        firstLoad = false;

        items.clear();
        // A null list leaves items empty and the adapter shows no rows.
        if (dataList != null) {
            items.addAll(dataList);
        }

        // The adapter receives items itself, not a copy of dataList, so later changes to dataList
        // do not reach the screen.
        adapter = new FinishedListAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.framgent_record_list;
    }
}
