/*
 * Shows a wage list passed in from outside as a vertical RecyclerView, with a StatusView attached
 * to the loading layout that sends retry requests back to this fragment. newInstance stores the
 * list in the arguments. initView hooks up the status view and finds the list view. initData then
 * reads the list back and binds it through SalaryPersonAdapter.
 */
package com.ralrobex.calendar;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.adapter.kaoqin.SalaryPersonAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.kaoqin.WagesListModel;
import com.ralrobex.view.state.StatusView;

import java.io.Serializable;
import java.util.List;

public class SalaryPersonFragment extends BaseFragment implements StatusView.RetryListener {

    private RecyclerView recyclerView;
    private SalaryPersonAdapter salaryAdapter;
    private List<WagesListModel> wagesList;
    private LinearLayout loadingLayout;


    public SalaryPersonFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static SalaryPersonFragment newInstance( List<WagesListModel> wagesList) {
        SalaryPersonFragment fragment = new SalaryPersonFragment();
        // Kept in the arguments, so a fragment the system recreates gets it back.
        Bundle args = new Bundle();
        args.putSerializable("wagesList", (Serializable) wagesList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化加载问题
     */

    private void initLoader() {
        loadingLayout = findView(R.id.loading_layout);
        new StatusView(activity, loadingLayout, this);
    }


    @Override
    public void onRetry() {
        // A retry asks for page 1 with a page size of 10.
        loadPage(1, 10, true, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.include_salary_person;
    }


    @Override
    protected void initView() {
        // Run before the list view is looked up, so the status view is attached as soon as the
        // views are found.
        initLoader();
        recyclerView = findView(R.id.recycleview);

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // wagesList is the newInstance list, read back from the arguments.
        wagesList = (List<WagesListModel>) getArguments().getSerializable("wagesList");
        // Depends on recyclerView, which initView has already found; the adapter is given the list
        // exactly as it was read from the arguments.
        salaryAdapter = new SalaryPersonAdapter(activity, wagesList);
        recyclerView.setAdapter(salaryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }


    private void loadPage(final int page, int size, final boolean hasMore, boolean isRefresh) {
    }

}
