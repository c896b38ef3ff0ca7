package com.vallevan.freeplayer.xutils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.vallevan.freeplayer.base.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Tool {
    private static final int MAX_HISTORY = 10;

    /** The birthday picker built by initTimePicker. */
    public static TimePickerView pvTime;

    /** A mainland mobile number: 11 digits, starting with 13 to 19. */
    public static boolean isMobileNO(String mobile) {
        // matches tests the whole string, so surrounding spaces or a leading +86 fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Puts a search term at the front of the history (preferences "searchlist", key "record",
     * comma-joined, as SearchActivity reads it), without repeats, keeping the latest ten.
     */
    public static void setSearchList(String keyword) {
        SharedPreferences prefs = App.getInstance().getSharedPreferences("searchlist", Context.MODE_PRIVATE);
        List<String> history = new ArrayList<>();
        // The new term goes first, then the older ones without any copy of it, ten in total at
        // most.
        history.add(keyword);
        // Splitting the unset default gives one empty entry, which the isEmpty check drops.
        for (String old : prefs.getString("record", "").split(",")) {
            if (!old.isEmpty() && !old.equals(keyword) && history.size() < MAX_HISTORY) {
                history.add(old);
            }
        }
        prefs.edit().putString("record", TextUtils.join(",", history)).apply();
    }

    /** Builds pvTime, a date picker that writes the chosen date into target as yyyy-MM-dd. */
    public static void initTimePicker(TextView target, Activity activity) {
        // Locale.CHINA fixes the format whatever the device locale. Each call replaces pvTime.
        pvTime = new TimePickerBuilder(activity, (date, v) ->
                target.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date))).build();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
