/*
 * Home screen that loads a list of reminder rows from the server for the current role and opens
 * the matching screen when a row is tapped. loadData posts to the index command with the role
 * number appended. On a 200 reply it rebuilds the shared messages list from the reply, plus one
 * locally built work reminder, and picks the rows for the role. Taps are dispatched by row title,
 * and most report the row's ids through postClick with a per-title type number. Reloads come from
 * the first view setup, pull-to-refresh, retry, onResume, an attendance result, and MessageChange
 * or JobChange events on EventBus.
 */
package com.ralrobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.R;
import com.ralrobex.activity.business.kaoqin.AddKaoQinActivity;
import com.ralrobex.activity.business.kaoqin.JiaBanActivity;
import com.ralrobex.activity.business.kaoqin.JiaBanListActivity;
import com.ralrobex.activity.business.other.ExpenseApplyActivity;
import com.ralrobex.activity.business.other.ExpenseApplyListActivity;
import com.ralrobex.activity.business.other.JiangChengApplyActivity;
import com.ralrobex.activity.business.other.JiangChengApplyListActivity;
import com.ralrobex.activity.business.other.NoticeListActivity;
import com.ralrobex.activity.business.person.EntryApplyListActivity;
import com.ralrobex.activity.business.person.QuitListActivity;
import com.ralrobex.activity.business.person.TrainListActivity;
import com.ralrobex.activity.business.plan.CustomerScoreActivity;
import com.ralrobex.activity.message.HomeReportActivity;
import com.ralrobex.activity.message.ReportActivity;
import com.ralrobex.activity.message.ServiceListActivity;
import com.ralrobex.activity.message.UseWarnListActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.message.MessageAdapter;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.model.BaseModel;
import com.ralrobex.model.eventbus.JobChange;
import com.ralrobex.model.eventbus.MessageChange;
import com.ralrobex.model.message.HomeReport;
import com.ralrobex.model.message.MessageListModel;
import com.ralrobex.model.message.MessageModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.prefs.PrefsUtils;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.view.state.StatusView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home message list; which reminder rows appear depends on the current role from UserSession.
 */
public class HomeFragment extends BaseFragment implements StatusView.RetryListener {

    /**
     * Status overlay placed in stateContainer; its retry action calls onRetry, which reloads with
     * the indicator showing.
     */
    private StatusView indicatorView;
    private LinearLayout stateContainer;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter once and then cleared and refilled in place,
     * so notifyDataSetChanged is enough to show new rows.
     */
    private List<MessageModel> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * The first onResume is skipped because onCreateView has already started a load through
     * initData; later resumes, such as returning from another screen, reload without the loading
     * indicator.
     */
    private boolean firstResume = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 triggers a reload; request 1 is the attendance
        // screen started from the row click handler.
        if (resultCode == 1) {
            if (requestCode == 1) {
                loadData(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events keep arriving while the fragment is
        // hidden or its view is recreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息提醒广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageChange messageChange) {
        AppLog.debug("fufufu", "接收消息提醒广播evenbus启用:  " + messageChange.isChange());
        // A false flag is ignored; a true flag reloads with the loading indicator.
        if (messageChange.isChange()) {
            loadData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            loadData(false);
        }
    }

    @Override
    protected void initView() {
        // Registration happens here, on the first view creation (a recreated view finds it
        // registered already), while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initIndicator();
        recyclerView = findView(R.id.recyclerView);
        refreshLayout = findView(R.id.refreshLayout);

        SinaRefreshView refreshView = new SinaRefreshView(activity);
        refreshView.setArrowResource(R.drawable.gallery_arrow_up);
        refreshView.setTextColor(-9151140);
        refreshLayout.setHeaderView(refreshView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override

            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                // A pull-down reloads with the indicator; the reply handler then stops the refresh
                // animation.
                loadData(true);

            }


            @Override

            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Initial load, run during onCreateView; the arguments are not used.
        loadData(true);
    }

    private void stopIndicator() {
        indicatorView.hide();
    }

    private void initIndicator() {
        // The status overlay lives inside the view with id tabLayout.
        stateContainer = findView(R.id.tabLayout);
        indicatorView = new StatusView(activity, stateContainer, this);
    }

    private void showEmpty() {
        indicatorView.showIcon(null, -1);
    }

    private void showLoading() {
        indicatorView.showLoading();
    }

    @Override
    public void onRetry() {
        loadData(true);
    }

    /**
     * 请求消息列表
     */
    private void loadData(boolean refresh) {
        // refresh = true shows the loading state, and on reply stops the refresh animations, hides
        // the indicator and reports errors to the user. refresh = false (resume, activity result)
        // updates the list silently and keeps the old rows on failure.
        if (refresh) {
            showLoading();
        }
        // The role number is appended to the URL, so the reply's counts belong to the role active
        // at request time; a role change needs a new request.
        OkHttpUtils.post()
                .url(NetTools.HOME_INDEX_CMD + UserSession.getRole())
                .build()
                .execute(new JsonCallback<MessageListModel>() {
                    @Override
                    public void onResponse(MessageListModel response, int id) {
                        if (refresh) {
                            refreshLayout.finishRefreshing();//结束下拉刷新
                            refreshLayout.finishLoadmore(); //结束上拉加载
                            stopIndicator();
                        }
                        MessageListModel.MessageListDataModel data = response.getData();

                        // Only a 200 code rebuilds the list; any other code leaves the current
                        // rows in place.
                        if (response.getCode() == 200) {
                            messages.clear();
                            String nowTime = DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd");
                            // The work reminder row is built locally, not from the reply. Its
                            // number is -1 when the is_work_read preference is true and 0
                            // otherwise; tapping the row as leader or supervisor writes false to
                            // that preference.
                            boolean readHome = (boolean) PrefsUtils.getPref("is_work_read", false);
                            MessageModel workWarn = new MessageModel();//工作提醒
                            workWarn.setTitle("工作提醒");
                            workWarn.setText("工作汇报");
                            workWarn.setTime(nowTime);
                            workWarn.setNumber(readHome ? -1 : 0);

                            // The attendance row takes its object from the reply but rewrites it.
                            // A server number of 0 gives the "新增每日考勤" text and number -1. Any
                            // other value, for example 2, gives "今日已打卡" and number 0. After this
                            // the server count is no longer held in the row.
                            MessageModel kaoqinWarn = data.getAttendance();//考勤提醒
                            kaoqinWarn.setTitle("打卡提醒");
                            kaoqinWarn.setText(kaoqinWarn.getNumber() == 0 ? "新增每日考勤" : "今日已打卡");
                            kaoqinWarn.setTime(nowTime);
                            kaoqinWarn.setNumber(kaoqinWarn.getNumber() == 0 ? -1 : 0);


                            // The remaining rows use the reply objects as they are and only get
                            // titles. The click handler dispatches on these exact titles, so
                            // changing a title here also changes which screen a tap opens.
                            MessageModel noticeWarn = data.getMsg();//公告通知
                            noticeWarn.setTitle("公告通知");

                            MessageModel useWarn = data.getMatterStock();//消耗异常
                            useWarn.setTitle("消耗异常");

                            MessageModel advisoryWarn = data.getImpression();//印象评价
                            advisoryWarn.setTitle("印象评价");

                            MessageModel pxWarn = data.getTrain();//培训通知
                            if (pxWarn != null) {
                                pxWarn.setTitle("培训通知");
                            }

                            MessageModel ruzhi = data.getEntry();//入职
                            ruzhi.setTitle("入职报告审核");
                            MessageModel lizhi = data.getQuit();//离职
                            lizhi.setTitle("离职报告审核");
                            MessageModel overtimeReport = data.getWorkOvertime();//加班报告审核
                            overtimeReport.setTitle("加班报告审核");

                            MessageModel gzbg = data.getWorkReport();//工作汇报
                            // This server row shares its title with the local work reminder, so
                            // both reach the same click branch, where the role picks the route.
                            gzbg.setTitle("工作提醒");

                            MessageModel sep = data.getServiceReport();//服务评价
                            sep.setTitle("服务评价");

                            MessageModel jbsp = data.getWorkOvertimeApply();//加班申请
                            jbsp.setTitle("加班申请");

                            MessageModel bx = data.getBaoxiao();//报销
                            bx.setTitle("报销");

                            MessageModel jc = data.getReward();//奖惩
                            jc.setTitle("奖惩");

                            // Row order per role: a leader gets work, attendance, notice and
                            // service rows, plus training when present (4 or 5 rows). A supervisor
                            // gets work, notice, service, impression and consumption rows, plus
                            // training (5 or 6). A director gets nine server rows. Any other role
                            // value leaves the list empty.
                            if (UserSession.getRole() == UserSession.ROLE_LEADER) {//领班
                                messages.add(workWarn);
                                messages.add(kaoqinWarn);
                                messages.add(noticeWarn);
                                messages.add(sep);
                                // pxWarn is null when the server leaves the training entry out.
                                if (pxWarn != null) {
                                    messages.add(pxWarn);
                                }
                            }
                            if (UserSession.getRole() == UserSession.ROLE_SUPERVISOR) {//主管
                                messages.add(workWarn);
                                messages.add(noticeWarn);
                                messages.add(sep);
                                messages.add(advisoryWarn);
                                messages.add(useWarn);
                                if (pxWarn != null) {
                                    messages.add(pxWarn);
                                }
                            }
                            if (UserSession.getRole() == UserSession.ROLE_DIRECTOR) {//督导
                                messages.add(ruzhi);
                                messages.add(lizhi);
                                messages.add(overtimeReport);
                                messages.add(gzbg);
                                messages.add(sep);
                                messages.add(advisoryWarn);
                                messages.add(jbsp);
                                messages.add(bx);
                                messages.add(jc);
                            }
                            // The adapter and its click listener are created on the first
                            // successful load only; later loads just notify it.
                            if (adapter == null) {
                                adapter = new MessageAdapter(activity, messages);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MessageModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, MessageModel data) {
                                        if ("工作提醒".equals(data.getTitle())) {
                                            // Leaders and supervisors open the report screen
                                            // directly. Other roles fetch report content first
                                            // through loadHomeReport and report the click as type
                                            // 14.
                                            if ((UserSession.getRole() == UserSession.ROLE_SUPERVISOR) || (UserSession.getRole() == UserSession.ROLE_LEADER)) {//主管+领班
                                                // messages.get(0) is the work reminder here, because
                                                // the leader and supervisor lists both add workWarn
                                                // first; changing that order would reset the wrong
                                                // row's number.
                                                PrefsUtils.putPref("is_work_read", false);
                                                messages.get(0).setNumber(0);
                                                adapter.notifyDataSetChanged();
                                                Intent intent = new Intent(activity, ReportActivity.class);
                                                startActivity(intent);
                                            } else {
                                                loadHomeReport();
                                                postClick(14, data.getIdList());
                                            }
                                        } else if ("打卡提醒".equals(data.getTitle())) {//新增每日考勤
                                            // Started with request code 1 so that onActivityResult
                                            // reloads the list silently when the attendance screen
                                            // returns result code 1.
                                            PrefsUtils.putPref("is_kao_qin_read", false);
                                            adapter.notifyDataSetChanged();
                                            Intent intent = new Intent(activity, AddKaoQinActivity.class);
                                            startActivityForResult(intent, 1);
                                        } else if ("公告通知".equals(data.getTitle())) {
                                            Intent intent = new Intent(activity, NoticeListActivity.class);
                                            startActivity(intent);
                                            // Each branch reports its row's ids with its own type:
                                            // notice 1, impression 2, training 3, consumption 4,
                                            // entry 11, quit 12, overtime report 13, work report
                                            // 14, service 15, overtime apply 16, expense 17,
                                            // reward 18.
                                            postClick(1, data.getIdList());
                                        } else if ("消耗异常".equals(data.getTitle())) {
                                            Intent intent = new Intent(activity, UseWarnListActivity.class);
                                            startActivity(intent);
                                            postClick(4, data.getIdList());
                                        } else if ("印象评价".equals(data.getTitle())) {
                                            Intent intent = new Intent(activity, CustomerScoreActivity.class);
                                            startActivity(intent);
                                            postClick(2, data.getIdList());
                                        } else if ("培训通知".equals(data.getTitle())) {
                                            Intent intent = new Intent(activity, TrainListActivity.class);
                                            startActivity(intent);
                                            postClick(3, data.getIdList());
                                        } else if ("入职报告审核".equals(data.getTitle())) {
                                            Intent intent = new Intent(activity, EntryApplyListActivity.class);
                                            // The three review lists are opened with jumpFrom 1
                                            // and comeFromMessage true; the overtime-apply branch
                                            // below uses jumpFrom 0 instead.
                                            intent.putExtra("jumpFrom", 1);
                                            intent.putExtra("comeFromMessage", true);
                                            startActivity(intent);
                                            postClick(11, data.getIdList());
                                        } else if ("离职报告审核".equals(data.getTitle())) {
                                            Intent intent = new Intent(activity, QuitListActivity.class);
                                            intent.putExtra("jumpFrom", 1);
                                            intent.putExtra("comeFromMessage", true);
                                            startActivity(intent);
                                            postClick(12, data.getIdList());
                                        } else if ("加班报告审核".equals(data.getTitle())) {
                                            Intent intent = new Intent(activity, JiaBanListActivity.class);
                                            intent.putExtra("jumpFrom", 1);
                                            intent.putExtra("comeFromMessage", true);
                                            startActivity(intent);
                                            postClick(13, data.getIdList());
                                        } else if ("服务评价".equals(data.getTitle())) {
                                            Intent intent = new Intent(activity, ServiceListActivity.class);
                                            startActivity(intent);
                                            postClick(15, data.getIdList());
                                        } else if ("加班申请".equals(data.getTitle())) {
                                            // The route depends on the role at tap time: leader or
                                            // supervisor opens the apply form, and any other role
                                            // opens the list.
                                            if ((UserSession.getRole() == UserSession.ROLE_LEADER) || (UserSession.getRole() == UserSession.ROLE_SUPERVISOR)) {
                                                Intent intent = new Intent(activity, JiaBanActivity.class);
                                                intent.putExtra("jumpFrom", 0);
                                                activity.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(activity, JiaBanListActivity.class);
                                                intent.putExtra("jumpFrom", 0);
                                                activity.startActivity(intent);
                                            }
                                            postClick(16, data.getIdList());
                                        } else if ("报销".equals(data.getTitle())) {
                                            // Only ROLE_SUPERVISOR opens the expense apply form;
                                            // every other role opens the expense list. The reward
                                            // branch below follows the same rule.
                                            if ((UserSession.getRole() == UserSession.ROLE_SUPERVISOR)) {
                                                Intent intent = new Intent(activity, ExpenseApplyActivity.class);
                                                activity.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(activity, ExpenseApplyListActivity.class);
                                                activity.startActivity(intent);
                                            }
                                            postClick(17, data.getIdList());
                                        } else if ("奖惩".equals(data.getTitle())) {
                                            if ((UserSession.getRole() == UserSession.ROLE_SUPERVISOR)) {
                                                Intent intent = new Intent(activity, JiangChengApplyActivity.class);
                                                activity.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(activity, JiangChengApplyListActivity.class);
                                                activity.startActivity(intent);
                                            }
                                            postClick(18, data.getIdList());
                                        }
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failed reply shows the empty state and the server message only for
                            // a visible refresh; silent reloads keep the previous rows.
                            if (refresh) {
                                showEmpty();
                                ToastUtils.showToast(activity, response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        // Network failures are logged in every case; the toast, the end of the
                        // refresh animation and the empty state happen only when refresh is true.
                        if (refresh) {
                            ToastUtils.showToast(activity, "获取数据失败，请重试");
                            refreshLayout.finishRefreshing();//结束下拉刷新
                            refreshLayout.finishLoadmore(); //结束上拉加载
                            showEmpty();
                        }
                    }
                });
    }

    /**
     * 上报点击查看已读的消息
     */
    private void postClick(int messageType, List<Long> idList) {
        // Builds a body of the form {"ids":[...]}. A null or empty idList gives an empty array,
        // and the request is still sent. The type is appended to the URL, the reply is ignored and
        // errors are only logged.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (idList != null && idList.size() > 0) {
            for (Long id : idList) {
                jsonArray.add(id);
            }
        }
        jsonObject.put("ids", jsonArray);

        OkHttpUtils.postString()
                .url(NetTools.HOME_CLICK_CMD + messageType)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseModel response, int id) {
                    }
                });
    }

    /**
     * 工作汇报
     */
    public void loadHomeReport() {
        // A modal loading dialog is shown and is dismissed on both the reply and the error path. A
        // 200 reply with empty data shows a toast; otherwise the text is passed to
        // HomeReportActivity as the "content" extra.
        LoadingDialogHelper.showDialog(activity);
        OkHttpUtils.post()
                .url(NetTools.HOME_REPORT_CMD)
                .build()
                .execute(new JsonCallback<HomeReport>() {
                    @Override
                    public void onResponse(HomeReport response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        if (response.getCode() == 200) {
                            if (TextUtils.isEmpty(response.getData())) {
                                ToastUtils.showToast(activity, "未查询到汇报内容");
                            } else {
                                Intent intent = new Intent(activity, HomeReportActivity.class);
                                intent.putExtra("content", response.getData());
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToast(activity, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug("fufufu", "访问错误：" + e.getMessage());
                        LoadingDialogHelper.dismissDialog();
                    }
                });
    }

    /**
     * 接收角色变更广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JobChange jobChange) {
        AppLog.debug("fufufu", "角色变更evenbus启用:  " + jobChange.isChange());
        // Posted by BusinessFragment after a role switch; reloading with the indicator requests
        // data for the new role and rebuilds the rows for it.
        if (jobChange.isChange()) {
            loadData(true);
        }
    }
}
