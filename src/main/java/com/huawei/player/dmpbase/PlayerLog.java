/*
 * Offers level-named static logging calls over one shared threshold. Every wrapper except
 * forwardError goes through log to the Android logger; forwardError routes level 3 through
 * DmpBase.writeLog to native instead.
 */
package com.huawei.player.dmpbase;

import android.util.Log;

/**
 * Log helper
 * <p>
 * Writes logs either to the Android system logger or to native through DmpBase.
 */
public class PlayerLog {
    /**
     * A message passes only when its level is at least logLevel; with the initial value 10, levels
     * 0 to 3 are all dropped.
     */
    private static int logLevel = 10;

    public static void log(int level, String tag, String message) {
        if (logLevel > level) {
            return;
        }
        // A level outside 0–3 that passes the threshold falls through the switch and is silently
        // not logged.
        switch (level) {
            case 0:
                Log.d(tag, message);
                break;
            case 1:
                Log.i(tag, message);
                break;
            case 2:
                Log.w(tag, message);
                break;
            case 3:
                Log.e(tag, message);
                break;
        }
    }

    private static void logIfEnabled(int level, String tag, String message) {
        if (logLevel > level) {
            return;
        }

        // Applies the same threshold as log but sends the message to native rather than the
        // Android logger.
        DmpBase.writeLog(level, tag, message);
    }

    public static void debug(String tag, String message) {
        log(0, tag, message);
    }

    public static void info(String tag, String message) {
        log(1, tag, message);
    }

    /**
     * kpi messages share level 1 with info and are indistinguishable from it in the output.
     */
    public static void kpi(String tag, String message) {
        log(1, tag, message);
    }

    public static void warn(String tag, String message) {
        log(2, tag, message);
    }

    public static void error(String tag, String message) {
        log(3, tag, message);
    }

    public static void exception(String tag, Throwable e) {
        log(3, tag, Log.getStackTraceString(e));
    }

    public static void forwardError(String tag, String message) {
        logIfEnabled(3, tag, message);
    }

}
