package com.vallevan.freeplayer.xutils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevan.freeplayer.bean.VideoHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists of notification entries as JSON in SpUtil's preferences.
 */
public class PreferenceUtil {

    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private final Gson gson = new Gson();

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Never null: an unset key gives an empty list.
     */
    public List<VideoHistoryBean> getDataList(String key) {
        String json = SpUtil.getString(key);
        // Relies on SpUtil giving the empty string, not null, for an unset key.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The TypeToken makes Gson build VideoHistoryBean elements rather than generic maps.
        return gson.fromJson(json, new TypeToken<List<VideoHistoryBean>>() {
        }.getType());
    }

    public void setDataList(String key, List<VideoHistoryBean> list) {
        SpUtil.setString(key, gson.toJson(list));
    }
}
