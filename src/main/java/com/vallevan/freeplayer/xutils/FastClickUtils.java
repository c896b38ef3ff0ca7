package com.vallevan.freeplayer.xutils;

/**
 * Guards buttons against repeated taps.
 */
public class FastClickUtils {

    private static final long MIN_DELAY_TIME = 1000;
    /**
     * Shared by every caller: one allowed click anywhere blocks all guarded buttons for a second.
     */
    private static long lastClickTime;

    /**
     * True when the click is allowed: at least a second since the last allowed one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
