/*
 * Lets the user change the password. The confirm button calls validateInput, which checks the
 * three fields in order. Only when all checks pass does it call submitPasswordChange, which posts
 * the old and new password as form parameters. A loading dialog covers the request and is
 * dismissed in both callbacks. The screen closes only when the response code is "200".
 */
package com.ralrobex.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.StringCallback;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements TitleBarLayout.TitleBarListener, View.OnClickListener {

    private TitleBarLayout titleBar;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(this);

        oldPasswordEdit = findViewById(R.id.edit_old_pwd);
        newPasswordEdit = findViewById(R.id.edit_new_pwd);
        confirmPasswordEdit = findViewById(R.id.edit_confirm);

        findViewById(R.id.button_confirm).setOnClickListener(this);
    }


    /**
     * Checks stop at the first failure with one toast each: old empty, new empty, confirm empty,
     * then mismatch. The fields are not trimmed, so a single space counts as filled. The
     * comparison is exact and case-sensitive, so "abc" against "abd" or "ABC" shows the mismatch
     * toast and sends nothing.
     */
    void validateInput() {

        String oldPwd = oldPasswordEdit.getText().toString();
        String newPwd = newPasswordEdit.getText().toString();
        String confirmPwd = confirmPasswordEdit.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showToast(ChangePasswordActivity.this, "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(ChangePasswordActivity.this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast(ChangePasswordActivity.this, "请再次输入新密码");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showToast(ChangePasswordActivity.this, "两次输入的新密码不一致，请重新输入");
            return;
        }

        //开始请求
        submitPasswordChange();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_confirm) {
            validateInput();
        }
    }


    private void submitPasswordChange() {

        // The fields are read again here. The confirmation is not sent because it has already been
        // checked to equal the new password.
        String oldPwd = oldPasswordEdit.getText().toString();
        String newPwd = newPasswordEdit.getText().toString();

        //发起请求
        Map<String, String> params = new HashMap<>();
        params.put("password", oldPwd);
        params.put("newPassword", newPwd);

        // The dialog blocks further taps while the request runs, and each callback dismisses it
        // first.
        LoadingDialogHelper.showDialog(this);
        OkHttpUtils.post()
                .params(params)
                .url(NetTools.EDIT_PASSWORD_CMD)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // JSONObject.getString converts a numeric code to text, so both 200
                            // and "200" pass this check.
                            if ("200".equals(json.getString("code"))) {
                                ToastUtils.showToast(ChangePasswordActivity.this, "密码修改成功！");
                                finish();
                            } else {
                                ToastUtils.showToast(ChangePasswordActivity.this, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialogHelper.dismissDialog();
                        AppLog.error("fufufu", e.getMessage());
                        ToastUtils.showToast(ChangePasswordActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }
}
