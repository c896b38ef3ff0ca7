/*
 * Reads the running app's version name and version code from PackageManager through
 * AppUtils.getApp, so AppUtils.init must already have run. A NameNotFoundException gives "" for
 * the name and 0 for the code.
 */
package com.vallevan.freeplayer.xutils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceUtile {

    public static String getAppVersionName() {
        try {
            PackageInfo info = AppUtils.getApp().getPackageManager().getPackageInfo(AppUtils.getApp().getPackageName(), 0);
            return info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getAppVersion() {
        int version = 0;
        try {
            PackageInfo info = AppUtils.getApp().getPackageManager().getPackageInfo(AppUtils.getApp().getPackageName(), 0);
            // Reads the integer versionCode field of PackageInfo; 0 remains only when the lookup
            // throws.
            version = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
