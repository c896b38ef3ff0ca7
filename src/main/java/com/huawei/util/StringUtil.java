package com.huawei.util;

import java.util.Arrays;

/**
 * Text helpers for log lines.
 */
public class StringUtil {
    /**
     * Gives the contents of an array, or the plain text of any other value ("null" for null).
     */
    public static String toLogString(Object value) {
        if (value instanceof Object[]) {
            return Arrays.toString((Object[]) value);
        }
        // int[] is not an Object[], so it needs its own case; other primitive arrays print as type
        // and hash.
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        }
        return String.valueOf(value);
    }
}
