package com.vallevan.freeplayer.xutils;

public class XUtil {

    /**
     * Hides the soft keyboard of the screen on top.
     */
    public static void closeSoftKeyboard() {
        // Relies on AppUtils having tracked a top activity.
        KeyboardUtils.hideSoftkeyboard(ActivityUtil.getCurrentActivity());
    }
}
