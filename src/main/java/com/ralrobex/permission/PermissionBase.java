/*
 * Static helpers for runtime permissions: whether the platform asks at run time at all, which
 * Context a screen object gives, which permissions are not yet granted, and whether any of them
 * should first be explained.
 */
package com.ralrobex.permission;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks that PermissionRequest builds on.
 */
public class PermissionBase {

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Only an Activity or an androidx Fragment is accepted; a Fragment not attached to an activity
     * yields null.
     */
    public static Context getContext(Object target) {
        if (target instanceof Activity) {
            return (Activity) target;
        } else if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
    }

    public static List<String> findDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Context.checkSelfPermission needs API 23, the level isOverMarshmallow tests for.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static boolean shouldShowRationale(Context context, List<String> permissions) {
        // Only an Activity can be asked for a rationale; other contexts answer false, as does an
        // empty list.
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : permissions) {
            if (((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
