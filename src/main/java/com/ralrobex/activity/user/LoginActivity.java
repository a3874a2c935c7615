/*
 * Signs the user in. login requires the privacy checkbox to be ticked and a non-empty username and
 * password, then posts them as form parameters. On response code 200 it clears the old session,
 * stores the login flag and the returned account fields in preferences, opens MainActivity and
 * closes itself. Failures show either the server message or a toast chosen from the exception
 * text. The forgot-password link opens UserPrivacyActivity.
 */
package com.ralrobex.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.activity.MainActivity;
import com.ralrobex.util.UserSession;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.WindowUtils;
import com.ralrobex.util.prefs.PrefsUtils;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.model.user.LoginDataModel;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private CheckBox privacyCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        WindowUtils.setFullScreen(this);

        usernameEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);
        findViewById(R.id.button_confirm).setOnClickListener(this);
        findViewById(R.id.text_forget_pwd).setOnClickListener(this);
        privacyCheckBox = findViewById(R.id.checkBox);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_confirm) {
            login();
        } else if (id == R.id.text_forget_pwd) {
            Intent intent = new Intent( this, UserPrivacyActivity.class );
            startActivity( intent );
        }
    }


    private void login() {

        // The checkbox is checked before the fields, so an unticked box is reported even when the
        // fields are empty.
        if(!privacyCheckBox.isChecked()){
            ToastUtils.showToast( LoginActivity.this, "请勾选用户隐私政策后再登录");
            return ;
        }

        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();


        if (TextUtils.isEmpty( username )) {
            ToastUtils.showToast( LoginActivity.this, "请输入帐号" );
            return;
        }
        if (TextUtils.isEmpty( password )) {
            ToastUtils.showToast( LoginActivity.this, "请输入密码" );
            return;
        }


        // The dialog is shown only after local validation passes, so early returns never leave it
        // open.
        LoadingDialogHelper.showDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put( "username", username );
        params.put( "password", password );


        OkHttpUtils
                .post()
                .url(NetTools.LOGIN_CMD)
                .params(params)
                .build()
                .execute(new JsonCallback<LoginDataModel>() {

                    @Override
                    public void onResponse(LoginDataModel loginResult, int id) {

                        LoadingDialogHelper.dismissDialog();

                        if (loginResult.getCode() == 200 ) {
                            ToastUtils.showToast( LoginActivity.this, "登录成功" );

                            // The previous session is cleared first, then each field of the
                            // response data is written under its own key.
                            UserSession.clearSession();

                            //设置登录状态，存储token等信息

                            PrefsUtils.putPref( "is_login", true );

                            PrefsUtils.putPref( "TOKEN", loginResult.getData().getAuthorization() );
                            PrefsUtils.putPref( "POSTS", loginResult.getData().getPost() );
                            PrefsUtils.putPref( "employee_name", loginResult.getData().getEmployeeName() );
                            PrefsUtils.putPref( "projectId", loginResult.getData().getProjectId() );
                            PrefsUtils.putPref( "projectName", loginResult.getData().getProjectName() );
                            PrefsUtils.putPref( "projectAreaName", loginResult.getData().getProjectAreaName() );

                            Intent intent = new Intent( LoginActivity.this, MainActivity.class );
                            startActivity( intent );
                            // Finishing removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            finish();
                        } else {
                            ToastUtils.showToast(LoginActivity.this, loginResult.getMessage() );
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppLog.debug( "fufufu", "访问错误："+e.getMessage() );

                        // This is an exact match on the exception message. Any other wording,
                        // including other HTTP error codes, falls through to the generic failure
                        // toast.
                        if("request failed , reponse's code is : 401".equals(e.getMessage())){

                            ToastUtils.showToast( LoginActivity.this, "帐号密码错误" );

                        }else{
                            ToastUtils.showToast( LoginActivity.this, "登录失败" );
                        }

                        // Dismissed after the toast in both branches, mirroring onResponse, which
                        // dismisses it first.
                        LoadingDialogHelper.dismissDialog();
                    }


                });
    }


}
