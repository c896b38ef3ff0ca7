package com.vallevan.freeplayer.xutils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class DisplayUtils {

    /**
     * The orientation the activity has now; right after a toggle it still reports the old one
     * until the configuration changes.
     */
    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Portrait goes to landscape (full screen) and back.
     */
    public static void toggleScreenOrientation(Activity activity) {
        // Any orientation other than portrait, undefined included, counts as landscape here and
        // toggles back to portrait.
        if (isPortrait(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Width goes through Tool and height reads the same display metrics directly, so both follow
     * the current orientation.
     */
    public static int getScreenWidthPixels(Activity activity) {
        return Tool.getScreenWidth(activity);
    }

    public static int getScreenHeightPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
