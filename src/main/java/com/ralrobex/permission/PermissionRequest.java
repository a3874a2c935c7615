/*
 * Runs runtime permission requests and routes the outcome to annotated callback methods on the
 * requesting Activity or Fragment. A caller builds a request with from(), setRequestCode() and
 * setPermissions(), then calls execute(). Permissions still missing are requested from the system.
 * If none are missing, or the device is below Android 6.0, the @OnPermissionGranted method for
 * that request code is called at once. The host must forward its onRequestPermissionsResult to the
 * static method of that name, which picks the granted, rationale or denied callback whose
 * annotation value equals the request code. Callbacks are invoked by reflection with no arguments,
 * and a missing callback is silently skipped.
 */
package com.ralrobex.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.ralrobex.permission.annotation.OnPermissionDenied;
import com.ralrobex.permission.annotation.OnPermissionGranted;
import com.ralrobex.permission.annotation.OnShowRationale;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequest extends PermissionBase {
    /**
     * The object whose annotated methods receive the result; requestIfNeeded also casts it to
     * Activity or Fragment to issue the request.
     */
    private Object target;
    /**
     * Defaults to 0 when setRequestCode is not called, so callbacks annotated with 0 would then
     * match.
     */
    private int requestCode;
    /**
     * Stays null until setPermissions is called, and execute passes it on as it is.
     */
    private String[] permissions;

    private PermissionRequest(Object target) {
        this.target = target;
    }

    /**
     * The only public way to build a request, so execute always starts from an Activity target
     * even though requestIfNeeded also handles Fragment.
     */
    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    private static void notifyGranted(Object target, int requestCode) {
        Class clazz = target.getClass();
        Method method = findAnnotatedMethod(clazz, OnPermissionGranted.class, requestCode);
        invokeNoArgs(target, method);
    }

    /**
     * Reads the fields set by the builder calls, so both setters should be called before this.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void execute() {
        requestIfNeeded(target, requestCode, permissions);
    }

    private static void notifyRationale(Object target, int requestCode) {
        Class clazz = target.getClass();
        Method method = findAnnotatedMethod(clazz, OnShowRationale.class, requestCode);
        invokeNoArgs(target, method);
    }

    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 请求权限每一项如果有一项缺少则统一请求，简单处理，不做单项处理了
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestIfNeeded(Object target, int requestCode, String[] permissions) {
        // Android6.0之前的版本不需要动态申请权限
        if (!isOverMarshmallow()) {
            // Below Android 6.0 permissions are granted at install time, so success is reported
            // without checking anything.
            notifyGranted(target, requestCode);
            return;
        }

        Context context = getContext(target);

        List<String> deniedPermissions = findDeniedPermissions(context, permissions);
        // Only the permissions not yet held are asked for; the system answer comes back later
        // through onRequestPermissionsResult, not here.
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            if (target instanceof Activity) {
                ((Activity) target).requestPermissions(deniedPermissions.toArray(
                        new String[deniedPermissions.size()]), requestCode);
            } else if (target instanceof Fragment) {
                ((Fragment) target).requestPermissions(deniedPermissions.toArray(
                        new String[deniedPermissions.size()]), requestCode);
            } else {
                // Targets that are neither Activity nor Fragment have no way to issue the request,
                // so they fail loudly instead of staying silent.
                throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
            }
        } else {
            // Everything is already held, so the granted callback runs synchronously and no system
            // dialog appears.
            notifyGranted(target, requestCode);
        }
    }

    /**
     * 代理申请权限回调，在onRequestPermissionsResult中调用此方法
     * @param activity 申请权限的Activity
     * @param requestCode 申请时的请求码
     * @param permissions 申请的权限
     * @param grantResults 申请权限的结果
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        dispatchResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 划分权限，哪个权限申请通过，哪个权限申请不通过
     * @param target activity或者fragment
     * @param requestCode 申请权限请求码
     * @param permissions 表示申请过的权限
     * @param grantResults 权限申请结果，对应permissions顺序
     */
    private static void dispatchResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is matched to permissions by index. If grantResults is empty, nothing is
        // collected and the granted callback runs.
        List<String> deniedList = new ArrayList<String>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }

        if (deniedList.size() > 0) {// 申请权限失败
            Context context = getContext(target);
            // One denied permission that still allows a rationale is enough to route the whole
            // request to the rationale callback instead of the denied one.
            boolean isShow = shouldShowRationale(context, deniedList);
            if (isShow) {//允许显示
                notifyRationale(target, requestCode);
            } else {
                notifyDenied(target, requestCode);// 彻底拒绝
            }
        } else {
            notifyGranted(target, requestCode);//申请权限成功
        }
    }

    private static void notifyDenied(Object target, int requestCode) {
        Class clazz = target.getClass();
        Method method = findAnnotatedMethod(clazz, OnPermissionDenied.class, requestCode);
        invokeNoArgs(target, method);
    }

    /**
     * 查找带有指定注解且正好匹配申请时 requestCode 的方法
     */
    private static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class<A> annotationClass,
                                                                     int requestCode) {
        // getDeclaredMethods covers only methods declared on the target's own class, not inherited
        // ones. The first method whose annotation value matches wins, and the order among several
        // matches is not specified.
        for (Method method : clazz.getDeclaredMethods()) {
            // The null check comes first because matchesAnnotation reads the annotation without
            // checking it.
            if (method.getAnnotation(annotationClass) != null && matchesAnnotation(method, annotationClass, requestCode)) {
                return method;
            }
        }
        return null;
    }

    /**
     * The annotation type decides which value() to read; an annotation class not listed here never
     * matches.
     */
    private static boolean matchesAnnotation(Method method, Class annotationClass, int requestCode) {
        boolean match = false;
        if (annotationClass.equals(OnPermissionDenied.class)) {
            OnPermissionDenied onPermissionDenied = method.getAnnotation(OnPermissionDenied.class);
            match = requestCode == onPermissionDenied.value();
        } else if (annotationClass.equals(OnPermissionGranted.class)) {
            OnPermissionGranted onPermissionGranted = method.getAnnotation(OnPermissionGranted.class);
            match = requestCode == onPermissionGranted.value();
        } else if (annotationClass.equals(OnShowRationale.class)) {
            OnShowRationale onShowRationale = method.getAnnotation(OnShowRationale.class);
            match = requestCode == onShowRationale.value();
        }
        return match;
    }

    private static void invokeNoArgs(Object target, Method method) {
        invoke(target, method, new Object[0]);
    }

    private static void invoke(Object target, Method method, Object... params) {
        if (method != null) {
            try {
                // Makes private callback methods callable by reflection.
                if (!method.isAccessible()) method.setAccessible(true);
                // An exception thrown by the callback arrives wrapped in
                // InvocationTargetException, is printed and is not rethrown to the permission
                // flow.
                method.invoke(target, params);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
