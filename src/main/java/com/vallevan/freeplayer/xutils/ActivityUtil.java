package com.vallevan.freeplayer.xutils;

import android.app.Activity;

/**
 * The activity on top, as AppUtils tracks it (from onCreate on, so it is already set while the
 * new activity builds its views).
 */
public class ActivityUtil {

    /**
     * Null when no activity has been tracked yet or the tracked one has already been collected.
     */
    public static Activity getCurrentActivity() {
        return AppUtils.sTopActivityWeakRef == null ? null : AppUtils.sTopActivityWeakRef.get();
    }
}
