package com.vallevan.freeplayer.xutils;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Tells the user which permissions were refused, and where to grant those that can no longer be
 * asked for.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissions(Activity activity, List<String> denied, boolean never,
                                  OnPermissionCallback callback) {
        callback.onDenied(denied, never);
        String names = PermissionNameConvert.getPermissionString(activity, denied);
        if (never) {
            Toast.makeText(activity, "请在系统设置中授予" + names + "权限", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "获取" + names + "权限失败", Toast.LENGTH_SHORT).show();
        }
    }
}
