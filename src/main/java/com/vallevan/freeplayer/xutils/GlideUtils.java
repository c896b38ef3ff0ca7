package com.vallevan.freeplayer.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallevan.freeplayer.http.API;

/**
 * Image loading. The server gives image paths relative to API.BASE_URL; full URLs pass as they are.
 */
public class GlideUtils {

    public static void loadPic(Context context, String url, ImageView imageView, int placeholder) {
        // Unlike loadPicWithError, the url goes to Glide as given, with no base URL in front.
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /** Shows errorRes while loading and when the image cannot be had. */
    public static void loadPicWithError(Context context, String url, ImageView imageView, int errorRes) {
        Glide.with(context).load(fullUrl(url)).placeholder(errorRes).error(errorRes).into(imageView);
    }

    private static String fullUrl(String path) {
        // Null or empty paths come back as they are rather than turning into the bare base URL.
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return API.BASE_URL + path;
    }
}
