/*
 * Shows audit dialogs over an Activity and sends the chosen decision for one record id to a URL
 * the caller supplies. Each show method builds a custom-styled AlertDialog, stores it in the
 * shared static dialog slot, and wires its two buttons to one of three post helpers. The helpers
 * differ only in body format: a JSON body with a remark, form fields with an optional remark, or
 * form fields with no remark. Every request shows the loading indicator first and hides it in both
 * callbacks. On response code 200 the dialog is dismissed and the Activity finishes with result
 * code 2, and any dismissal clears the slot.
 */
package com.ralrobex.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.model.BaseModel;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditDialog {
    /**
     * Holds the dialog currently shown by this class. Each show method overwrites it, every
     * dismissal sets it back to null, and the success callbacks dismiss it only while it is still
     * set.
     */
    public static AlertDialog dialog;

    /**
     * Sends id, state and remark as one JSON object in the request body. A JSONException while
     * filling the object is only printed, so the request still goes out with whatever keys were
     * put before the failure.
     */
    private static void postStateJson(final Activity activity, String state, long id, String remark, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("state", state);
            jsonObject.put("remark", remark);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingDialogHelper.showDialog(activity);

        OkHttpUtils.postString().content(jsonObject.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8")).url(url).build().execute(new JsonCallback<BaseModel>() {

            @Override
            public void onResponse(BaseModel response, int id) {
                LoadingDialogHelper.dismissDialog();
                // Only code 200 counts as success, which dismisses the audit dialog and closes the
                // Activity with result code 2. Any other code leaves the dialog open and toasts
                // the server message, so the user can try again.
                if (200 == response.getCode()) {
                    ToastUtils.showToast(activity, "审核提交成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.setResult(2);
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.dismissDialog();
                AppLog.error("fufufu", e.getMessage());
                ToastUtils.showToast(activity, "请求失败，请检查网络连接");

            }
        });
    }

    /**
     * Posts id, status and an optional remark as form fields. The remark goes under statusRemarks
     * and is left out when it is null or empty, so an empty field sends only id and status.
     */
    private static void postStatusForm(final Activity activity, String status, long id, String remake, String url) {
        Map<String, String> map = new HashMap<>();
        // The long id is sent as its decimal text, so 42 becomes "42".
        map.put("id", id + "");
        map.put("status", status);
        if (!TextUtils.isEmpty(remake)) {
            map.put("statusRemarks", remake);
        }
        LoadingDialogHelper.showDialog(activity);
        OkHttpUtils.post().url(url).params(map).build().execute(new JsonCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel response, int id) {
                LoadingDialogHelper.dismissDialog();
                // Handles the outcome as postStateJson does: code 200 dismisses the dialog and
                // finishes the Activity with result 2, and any other code shows the server
                // message.
                if (200 == response.getCode()) {
                    ToastUtils.showToast(activity, "审核提交成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.setResult(2);
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.dismissDialog();
                AppLog.error("fufufu", e.getMessage());
                ToastUtils.showToast(activity, "请求失败，请检查网络连接");
            }
        });
    }

    /**
     * Shows a two-button confirmation with no text input. leftContent fills the content text,
     * rightContent labels the dialog_confirm button and secondBtnTitle labels the dialog_cancel
     * button. Through postStatus, the confirm button posts status "2" and the cancel button posts
     * status "3".
     */
    public static void showConfirmAudit(final Activity activity, String title, String leftContent, String rightContent, String secondBtnTitle, String url, long id) {
        dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        // show() comes before setContentView because an AlertDialog installs its own content when
        // it is first shown, which would replace a layout set earlier. The findViewById calls
        // below depend on this order.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AuditDialog.dialog = null;

            }
        });

        final TextView et = dialog.getWindow().findViewById(R.id.tv_content);
        final TextView btn_left = dialog.getWindow().findViewById(R.id.dialog_confirm);
        TextView tv = dialog.getWindow().findViewById(R.id.tv_title);
        tv.setText(title);
        TextView btn_right = dialog.getWindow().findViewById(R.id.dialog_cancel);
        btn_right.setText(secondBtnTitle);
        et.setText(leftContent);
        btn_left.setText(rightContent);

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postStatus(activity, "3", id, url);
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postStatus(activity, "2", id, url);
            }
        });

    }

    /**
     * Shows a dialog whose remark field must be filled. Through postStateJson, the dialog_cancel
     * button sends state "2" and the dialog_confirm button sends state "1", and tip labels the
     * confirm button.
     */
    public static void showRemarkDialog(final Activity activity, String title, final String hint, String tip, String secondBtnTitle, final String url, final long id) {

        dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_remark);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AuditDialog.dialog = null;

            }
        });
        // lets the remark field bring up the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText et = dialog.getWindow().findViewById(R.id.tv_content);
        final TextView btn_left = dialog.getWindow().findViewById(R.id.dialog_confirm);
        TextView tv = dialog.getWindow().findViewById(R.id.tv_title);
        tv.setText(title);
        TextView btn_right = dialog.getWindow().findViewById(R.id.dialog_cancel);
        btn_right.setText(secondBtnTitle);
        et.setHint(hint);
        // Clears the field's gravity and caps it at ten visible lines.
        et.setGravity(Gravity.NO_GRAVITY);
        et.setMaxLines(10);
        btn_left.setText(tip);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = et.getText().toString();
                // An empty remark blocks the request, and the hint text is reused as the toast so
                // the user sees what is expected.
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showToast(activity, hint);
                    return;
                }

                postStateJson(activity, "2", id, remark, url);
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = et.getText().toString();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showToast(activity, hint);
                    return;
                }

                postStateJson(activity, "1", id, remark, url);
            }
        });

    }

    /**
     * Works like showRemarkDialog, but the remark may be empty and the decision goes out as form
     * fields through postStatusForm. dialog_cancel sends status "3", dialog_confirm sends status
     * "2", and leftBtnTitle labels the confirm button.
     */
    public static void showOptionalRemarkDialog(final Activity activity, String title, final String hint, final String leftBtnTitle, String secondBtnTitle, final String url, final long id) {

        dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_remark);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AuditDialog.dialog = null;

            }
        });
        // lets the remark field bring up the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText et = dialog.getWindow().findViewById(R.id.tv_content);
        final TextView btn_left = dialog.getWindow().findViewById(R.id.dialog_confirm);
        TextView tv = dialog.getWindow().findViewById(R.id.tv_title);
        tv.setText(title);
        TextView btn_right = dialog.getWindow().findViewById(R.id.dialog_cancel);
        btn_right.setText(secondBtnTitle);
        et.setHint(hint);
        et.setGravity(Gravity.NO_GRAVITY);
        et.setMaxLines(10);
        btn_left.setText(leftBtnTitle);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No emptiness check is needed here, because postStatusForm drops an empty remark
                // from the form.
                String remark = et.getText().toString();
                postStatusForm(activity, "3", id, remark, url);
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = et.getText().toString();
                postStatusForm(activity, "2", id, remark, url);
            }
        });

    }

    /**
     * Posts only id and status as form fields, for the confirmation dialog that has no remark
     * input.
     */
    private static void postStatus(final Activity activity, String status, long id, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("status", status);
        LoadingDialogHelper.showDialog(activity);
        OkHttpUtils.post().params(map).url(url).build().execute(new JsonCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel response, int id) {
                LoadingDialogHelper.dismissDialog();
                // Success dismisses the dialog and finishes the Activity with result 2, and other
                // codes show the server message.
                if (200 == response.getCode()) {
                    ToastUtils.showToast(activity, "审核提交成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    activity.setResult(2);
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialogHelper.dismissDialog();
                AppLog.error("fufufu", e.getMessage());
                ToastUtils.showToast(activity, "请求失败，请检查网络连接");

            }
        });
    }
}
