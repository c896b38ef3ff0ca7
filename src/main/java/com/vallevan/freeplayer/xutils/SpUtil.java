package com.vallevan.freeplayer.xutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallevan.freeplayer.base.App;

/**
 * The app's own settings (token, consent flags, push id…) in one private preferences file.
 */
public class SpUtil {

    private static final String NAME = "freeplayer_sp";

    private static SharedPreferences sp() {
        // Looked up on every call. The platform keeps one instance per file name, so reads see
        // earlier apply writes at once.
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as the empty string.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void setString(String key, String value) {
        // apply updates memory now and writes to disk in the background.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void removeByKey(String key) {
        sp().edit().remove(key).apply();
    }
}
