package com.vallevan.freeplayer.xutils;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Tells the user which permissions were refused, and where to grant those that can no longer be
 * asked for.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissions(Activity activity, List<String> denied, boolean never,
                                  OnPermissionCallback callback) {
        // The caller hears of the denial before the toast. never means the system will not ask for
        // these again.
        callback.onDenied(denied, never);
        String names = PermissionNameConvert.getPermissionString(activity, denied);
        if (never) {
            ToastUtils.show("请在系统设置中授予" + names + "权限");
        } else {
            ToastUtils.show("获取" + names + "权限失败");
        }
    }
}
