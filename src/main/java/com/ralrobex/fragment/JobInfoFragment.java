/*
 * Shows the signed-in user's name, project, area and roles, taken from stored preferences and the
 * user session, and offers logout and password change. initView binds the text views and the two
 * click targets. initData then fills those views, so it relies on initView having run first.
 * Logout goes through a confirm dialog; password change opens its own screen.
 */
package com.ralrobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.activity.user.ChangePasswordActivity;
import com.ralrobex.activity.user.LoginActivity;
import com.ralrobex.base.BaseFragment;
import com.ralrobex.util.StringUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.prefs.PrefsUtils;
import com.ralrobex.view.dialog.ConfirmDialog;

import java.util.List;

/**
 * 岗位信息页，含退出登录和修改密码入口
 */
public class JobInfoFragment extends BaseFragment implements View.OnClickListener {

    private TextView positionView, nameView, projectView, areaView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_job;
    }

    @Override
    protected void initView() {
        findView(R.id.tv_logout).setOnClickListener(this);
        findView(R.id.rl_update_pwd).setOnClickListener(this);
        positionView = findView(R.id.tv_position);
        nameView = findView(R.id.tv_name);
        projectView = findView(R.id.tv_project);
        areaView = findView(R.id.tv_area);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String userName = (String) PrefsUtils.getPref("employee_name", "");
        nameView.setText(StringUtils.nullToEmpty(userName));
        String projectName = (String) PrefsUtils.getPref("projectName", "");
        String areaName = (String) PrefsUtils.getPref("projectAreaName", "");
        // Director accounts have no project line, so the project view is hidden for them and shown
        // for every other role.
        if(UserSession.getRole()!= UserSession.ROLE_DIRECTOR){
            projectView.setVisibility(View.VISIBLE);
            projectView.setText("所属项目：" + StringUtils.nullToEmpty(projectName));
        }else{
            projectView.setVisibility(View.GONE);
        }
        areaView.setText("所属区域：" + StringUtils.nullToEmpty(areaName));
        // Role names are joined with a full-width comma. For example, ["A","B"] gives "A，B": role
        // starts null, and TextUtils.isEmpty(null) is true, so the first name is taken as-is.
        List<String> roleNames = UserSession.getRoleNames();
        String role = null;
        for(String r:roleNames) {
            if (TextUtils.isEmpty(role)) {
                role = r;
            } else {
                role = role + "，" + r;
            }
        }
        positionView.setText("岗位：" + role);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout:
                // Only confirm acts; cancel just closes the dialog and leaves the session alone.
                ConfirmDialog.showConfirmDialog(
                        activity, "是否确认退出登录？",
                        "确认", "取消", new ConfirmDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                // Preferences are cleared before the session, and the login screen
                                // opens only after both are reset; this fragment's activity then
                                // finishes, so back on the login screen does not return to it.
                                PrefsUtils.clearPrefs();
                                UserSession.clearSession();
                                startActivity(new Intent(activity, LoginActivity.class));
                                activity.finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
                break;
            case R.id.rl_update_pwd:
                // This activity is not finished here, so back from the password screen returns to
                // this page.
                startActivity(new Intent(activity, ChangePasswordActivity.class));
                break;
        }
    }
}
