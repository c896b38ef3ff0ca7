/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves:
 * a hook between the system's answer and the app's callback.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    default void grantedPermissions(Activity activity, List<String> granted, boolean all,
                                    OnPermissionCallback callback) {
        callback.onGranted(granted, all);
    }

    default void deniedPermissions(Activity activity, List<String> denied, boolean never,
                                   OnPermissionCallback callback) {
        callback.onDenied(denied, never);
    }
}
