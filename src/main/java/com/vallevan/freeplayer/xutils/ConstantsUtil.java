/*
 * Shared constants for content type codes, schedule type codes and UI strings, together with
 * mutable static flags and helpers that turn a content type code into a badge background or label.
 * getDrawable gives a colored rectangle rounded only on its bottom corners, getDrawableSub a
 * rectangle with all corners rounded, and getDrawableTev the matching text. Each drawable call
 * builds a new GradientDrawable and also stores it in the shared static field.
 */
package com.vallevan.freeplayer.xutils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

public class ConstantsUtil {
    public static boolean isEdit = false;
    public static int type;

    public static final String WONDERFUL = "精彩瞬间";
    public static final String TITLE_RECOMMEND = "推荐视频";
    public static final int PREVIEW_MATCH = 2;
    public static final int HOT_MATCH = 1;
    public static final int OVERDUE = 1002;
    public static final int FREE_PERSPECTIVE = 1;
    public static final int MORE_PERSPECTIVE = 2;
    public static int PLAY = 1;

    private static GradientDrawable drawable = new GradientDrawable();
    private static int radius = 10;
    private static int radiusSub = 100;

    /**
     * setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
     * top corners are square and the bottom ones use a radius of 10 pixels.
     */
    static float[] radii = {0, 0, 0, 0, radius, radius, radius, radius};
    /**
     * All four corners use a radius of 100 pixels.
     */
    static float[] radiiSub = {radiusSub, radiusSub, radiusSub, radiusSub, radiusSub, radiusSub, radiusSub, radiusSub};

    public static String MORE_PERSPECTIVE_STRING = "";
    /**
     * 未确定
     */
    public static final String TYPE_0 = "0";
    /**
     * 点播
     */
    public static final String TYPE_10001 = "10001";
    /**
     *   直播
     */
    public static final String TYPE_10002 = "10002";
    /**
     *   回播
     */
    public static final String TYPE_10003 = "10003";
    /**
     *   预告
     */
    public static final String TYPE_10004 = "10004";
    public  static final String SCHEDULE_TYPE_LOOK_BACK = "1";//回放
     public static final String SCHEDULE_TYPE_LIVE = "2";//直播
        public static final String SCHEDULE_TYPE_APPOINTMENT = "3";//预约
    public static final String SCHEDULE_TYPE_ALREADY_APPOINTMENT = "4";//已预约
    /**
     * 登录失效提示
     */
    public static final String LOGIN_OUT = "请重新登录";

    public static Drawable getDrawable(String scheduleType) {
        // Null or empty input returns null rather than a drawable.
        if (TextUtils.isEmpty(scheduleType)) {
            return null;
        }
        // A fresh instance per call keeps drawables returned earlier from changing color when this
        // is called again.
        drawable=new GradientDrawable();
        // 设置矩形
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A code outside the five cases gets no color but is still returned with rounded corners.
        switch (scheduleType) {
            case TYPE_0:
            case TYPE_10001:
                drawable.setColor(Color.parseColor("#3978FF"));
                break;
            case TYPE_10002:
                drawable.setColor(Color.parseColor("#EA463C"));
                break;
            case TYPE_10003:
                drawable.setColor(Color.parseColor("#3EB373"));
                break;
            case TYPE_10004:
                drawable.setColor(Color.parseColor("#31A5F7"));
                break;
        }

        drawable.setCornerRadii(radii);
        return drawable;
    }
    /**
     * The Boolean is unboxed at the if, so passing null throws NullPointerException.
     */
    public static Drawable getDrawableSub(Boolean isPaly) {
        drawable = new GradientDrawable();
        // 设置矩形
        drawable.setShape(GradientDrawable.RECTANGLE);
        // True gives the same fill as TYPE_10001 in getDrawable; false gives a light fill.
        if (isPaly) {
            drawable.setColor(Color.parseColor("#3978FF"));
        } else {
            drawable.setColor(Color.parseColor("#F2F3F8"));
        }
        drawable.setCornerRadii(radiiSub);

        return drawable;
    }

    public static String getDrawableTev(String scheduleType) {
        String text = "";
        if (TextUtils.isEmpty(scheduleType)) {
            return "";
        }
        // Uses the same codes as getDrawable; any other non-empty code returns "".
        switch (scheduleType) {
            case TYPE_0:
                text = "未知";
                break;
            case TYPE_10001:
                text = "点播";
                break;
            case TYPE_10002:
                text = "直播";
                break;
            case TYPE_10003:
                text = "回看";
                break;
            case TYPE_10004:
                text = "预告";
                break;
        }
        return text;

    }

}
