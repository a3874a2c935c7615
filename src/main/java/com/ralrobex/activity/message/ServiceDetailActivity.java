/*
 * Shows one service report, identified by the "id" extra, as header fields plus a tabbed pager of
 * record lists. initData and onRetry both choose the request by role: leaders call
 * loadGroupDetail, which yields a single tab for their group, and every other role calls
 * loadSuperDetail, which yields one tab per group. Each successful response refills the shared
 * fragments and pageTitles lists, which ServicePagerAdapter reads directly. It then builds a new
 * adapter, links the tab strip and adds a listener that resizes the pager to the selected page. A
 * StatusView over the container shows loading, and on error a retry view whose callback is
 * onRetry.
 */
package com.ralrobex.activity.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.ui.list.RecordListFragment;
import com.ralrobex.model.message.ListByGroupModel;
import com.ralrobex.model.message.ServiceGroupDataModel;
import com.ralrobex.model.message.ServiceSuperDataModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.MyViewpager;
import com.ralrobex.view.home.CommonCheckLayout;
import com.ralrobex.view.state.StatusView;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class ServiceDetailActivity extends BaseActivity implements StatusView.RetryListener{

    private TitleBarLayout titleBar;
    private MyViewpager viewPager;
    private SlidingTabLayout tabLayout;
    private LinearLayout container;
    private StatusView stateHelper;
    private CommonCheckLayout proNameCheck;
    private CommonCheckLayout dateCheck;
    /**
     * Rebuilt on every successful load; index i here is page i in ServicePagerAdapter and tab i in
     * the strip, so pageTitles must keep the same length.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private TextView messageText;
    /**
     * Set in initView and sent as the id in the request body by both loaders.
     */
    private long id;
    private ServicePagerAdapter pagerAdapter;
    private LinearLayout serviceContainer;
    private CommonCheckLayout groupNameCheck;
    @Override
    public int getLayoutId() {
        return R.layout.activity_service_detail;
    }

    @Override
    public void initView() {
        // A missing extra yields 0, which is still sent to the server as the id.
        id = getIntent().getLongExtra("id",0);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true).init();

        initStateView();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.sliding_tab_layout);

        proNameCheck = findViewById(R.id.pro_name_check);
        dateCheck = findViewById(R.id.date_check);
        messageText = findViewById(R.id.message_text);
        serviceContainer = findViewById(R.id.service_container);
        groupNameCheck = findViewById(R.id.group_name_check);
    }

    private void showLoading(){
        stateHelper.showLoading();
    }

    @Override
    public void initData() {
        // Leaders get the group name field instead of the service container, plus the single-group
        // request; all other roles get the container and the multi-group request.
        if (UserSession.getRole() == UserSession.ROLE_LEADER){
            serviceContainer.setVisibility(View.GONE);
            groupNameCheck.setVisibility(View.VISIBLE);
            loadGroupDetail();
        }else{
            serviceContainer.setVisibility(View.VISIBLE);
            groupNameCheck.setVisibility(View.GONE);
            loadSuperDetail();
        }

    }


    private void hideLoading(){
        stateHelper.hide();
    }

    private void loadGroupDetail() {
        // The loading view stays up until a 200 response; a non-200 code or a network error
        // switches to the retry view instead.
        showLoading();
        JSONObject object = new JSONObject();
        object.put("id",id);
        OkHttpUtils.postString().url(NetTools.HOME_SERVICE_DETAIL_BY_GROUP_CMD)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ServiceGroupDataModel>() {
                    @Override
                    public void onResponse(ServiceGroupDataModel serviceGroupDataModel, int i) {
                       // Only code 200 counts as success; any other code shows the retry view
                       // without touching the header fields.
                       if (serviceGroupDataModel.getCode() == 200){
                           hideLoading();
                           ServiceGroupDataModel.ServiceGroupData data = serviceGroupDataModel.getData();
                           proNameCheck.setText(data.getProName());
                           groupNameCheck.setText(data.getGroupName());
                           dateCheck.setText(data.getRiqi());
                           messageText.setText(TextUtils.isEmpty(data.getMsg())?"暂无":data.getMsg());
                           // Both lists are cleared before refilling, so a reload does not append
                           // a second set of tabs.
                           pageTitles.clear();
                           fragments.clear();
                           // An absent or empty item list still fills the header fields, but then
                           // no tab is built and only a toast reports it.
                           if (data.getListItem() != null && data.getListItem().size() > 0){
                               pageTitles.add(data.getGroupName());
                               // All items go into one page, titled with the group name.
                               fragments.add(RecordListFragment.newInstance(data.getListItem()));

                               // A fresh adapter is made on each load, so the pager queries the
                               // rebuilt lists from scratch.
                               pagerAdapter = new ServicePagerAdapter(getSupportFragmentManager());
                               viewPager.setAdapter(pagerAdapter);
                               // With a limit of 100, ViewPager keeps up to 100 pages on each side
                               // of the current one created, so a list of up to 101 pages keeps
                               // every page attached for onPageSelected to measure.
                               viewPager.setOffscreenPageLimit(100);

                               // The tab strip takes its titles from the adapter's getPageTitle,
                               // so it is linked only after the adapter is set.
                               tabLayout.setViewPager(viewPager);

                               // Only page selection matters here; the scroll callbacks are left
                               // empty.
                               viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                   @Override
                                   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                   }

                                   @Override
                                   public void onPageSelected(int position) {
                                       // 按所选页面的高度调整 ViewPager 高度
                                       View childAt;

                                       // The last page, like the others, takes its height from its
                                       // own child: every page stays attached, in page order.
                                       if (position == fragments.size()-1) {
                                           childAt = viewPager.getChildAt(position);
                                       } else {
                                           childAt = viewPager.getChildAt(position);
                                       }

                                       // Takes the child's last measured height and writes it into
                                       // the pager's own layout params; the cast requires the
                                       // pager's parent to be a LinearLayout, or it throws
                                       // ClassCastException.
                                       int height = childAt.getMeasuredHeight();
                                       LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                                       params.height = height;
                                       viewPager.setLayoutParams(params);
                                   }

                                   @Override
                                   public void onPageScrollStateChanged(int state) {

                                   }
                               });
                           }else{
                               // Loading was already hidden above, so the screen shows the header
                               // fields with no new tabs.
                               ToastUtils.showToast(ServiceDetailActivity.this,"未查询到数据");
                           }

                       }else{
                           showErrorState();
                       }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Logs the message, tells the user and shows the retry view; onRetry then
                        // repeats the role-based request.
                        AppLog.debug("fufufu","访问错误："+e.getMessage());
                        ToastUtils.showToast(ServiceDetailActivity.this,"获取数据失败，请重试");
                        showErrorState();
                    }
                });
    }

    /**
     * Same request shape as loadGroupDetail, sent to a different endpoint and answered with a list
     * of groups rather than one group's items.
     */
    private void loadSuperDetail() {
        showLoading();
        JSONObject object = new JSONObject();
        object.put("id",id);
        OkHttpUtils.postString().url(NetTools.HOME_SERVICE_DETAIL_CMD)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ServiceSuperDataModel>() {
                    @Override
                    public void onResponse(ServiceSuperDataModel serviceSuperDataModel, int i) {
                        if (serviceSuperDataModel.getCode() == 200){
                            hideLoading();
                            ServiceSuperDataModel.ServiceSuperData data = serviceSuperDataModel.getData();
                            proNameCheck.setText(data.getProName());
                            dateCheck.setText(data.getRiqi());
                            messageText.setText(TextUtils.isEmpty(data.getMsg())?"暂无":data.getMsg());
                            pageTitles.clear();
                            fragments.clear();
                            // Each group entry becomes one tab, titled with its group name and
                            // holding that group's records; for example three groups give three
                            // tabs and fragments indices 0 to 2.
                            if (data.getListByGroupName() != null && data.getListByGroupName().size() > 0){
                                List<ListByGroupModel> listByGroupName = data.getListByGroupName();
                                for (ListByGroupModel model : listByGroupName){
                                    pageTitles.add(model.getGroupName());
                                    fragments.add(RecordListFragment.newInstance(model.getGroupData()));
                                }

                                pagerAdapter = new ServicePagerAdapter(getSupportFragmentManager());
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setOffscreenPageLimit(100);

                                tabLayout.setViewPager(viewPager);

                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // 按所选页面的高度调整 ViewPager 高度
                                        View childAt;

                                        if (position == fragments.size()-1) {
                                            childAt = viewPager.getChildAt(position);
                                        } else {
                                            childAt = viewPager.getChildAt(position);
                                        }

                                        // Same resize as in the leader branch: the selected
                                        // child's measured height becomes the pager height.
                                        int height = childAt.getMeasuredHeight();
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                                        params.height = height;
                                        viewPager.setLayoutParams(params);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                            }else{
                                ToastUtils.showToast(ServiceDetailActivity.this,"未查询到数据");
                            }

                        }else{
                            showErrorState();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AppLog.debug("fufufu","访问错误："+e.getMessage());
                        ToastUtils.showToast(ServiceDetailActivity.this,"获取数据失败，请重试");
                        showErrorState();
                    }
                });
    }

    /**
     * 切换状态界面
     */
    private void initStateView() {
        container = findViewById(R.id.container);
        stateHelper = new StatusView(this, container, this);
    }

    private void showErrorState(){
        stateHelper.showRetry(null, -1);
    }

    /**
     * Repeats the role choice made in initData, so the retry view reruns whichever loader this
     * role uses.
     */
    @Override
    public void onRetry() {
       if (UserSession.getRole() == UserSession.ROLE_LEADER){
           loadGroupDetail();
       }else{
           loadSuperDetail();
       }
    }

    /**
     * Reads the outer fragments and pageTitles fields on every call, so it reflects whatever the
     * latest load put there.
     */
    private class ServicePagerAdapter extends FragmentPagerAdapter {


        public ServicePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment at this index; FragmentPagerAdapter calls this only
            // when no fragment is stored for that position yet.
            return fragments.get(position);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed the same way as fragments, so pageTitles must be at least as long as
            // fragments.
            return pageTitles.get(position);
        }
    }
}
