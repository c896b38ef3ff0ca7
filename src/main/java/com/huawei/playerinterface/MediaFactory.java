package com.huawei.playerinterface;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.player.dmpbase.DmpBase;
import com.huawei.player.dmpbase.PlayerLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Media Factory API
 * <p>
 * MediaFactory acts as the factory to produce players and to determine the type of given media.
 */
public final class MediaFactory {

    static {
        // Runs once when the class loads; a failed native load is only logged, and factory calls
        // still go ahead.
        if (!DmpBase.isInitialized()) {
            PlayerLog.error("HAPlayer_MediaFactory", "DmpBase is loaded fail");
        }
    }

    /**
     * Expects input already lowercased, so keys match only in lowercase.
     */
    private static boolean isRtpUrl(String sourceUrl) {
        // Requires both '?' and '&', so a query with a single parameter is never RTP.
        if (sourceUrl.contains("?") && sourceUrl.contains("&")) {
            String searchString = sourceUrl.substring(sourceUrl.indexOf("?") + 1);
            String[] paramChunk = searchString.split("&");
            String serviceType;
            String callMethod;
            String[] keyValue;
            Map<String, String> paramMap = new HashMap<>();
            for (String item : paramChunk) {
                // A parameter without '=' throws ArrayIndexOutOfBoundsException, and a value
                // containing '=' is cut off at the first one.
                keyValue = item.split("=");
                // With a duplicate key, the last occurrence wins.
                paramMap.put(keyValue[0], keyValue[1]);
            }
            if (paramMap.containsKey("servicetype")) {
                serviceType = paramMap.get("servicetype");
            } else {
                serviceType = "";
            }
            if (paramMap.containsKey("m")) {
                callMethod = paramMap.get("m");
            } else {
                callMethod = "";
            }
            return serviceType.equals("1") && callMethod.equals("rtp");
        }
        return false;
    }

    /* according to the url determine stream type!
    * the suffix may be placed in the back for query, so you need to remove the query first;
    * when judge rtp stream, by default when servicetype = 1 and m = rtp, it is rtp stream;
    * when url con not recognize type, will return undetermined */
    /**
     * Returns protocol type(HLS/DASH/RTSP) of media stream according to the given url.
     * 
     * @param parserUrl the url to be parsed
     * @return the int value of the media type
     */
    public static int parseUrlType(String parserUrl) {
        int mediaType = 103; // undetermined
        if (TextUtils.isEmpty(parserUrl)) {
            PlayerLog.error("HAPlayer_MediaFactory", "HAPlayer parserUrl is null! ");
            return mediaType;
        }
        // The suffix checks use the URL without its query; isRtpUrl reads the query, so it is
        // given the whole lowercased URL.
        String loweredUrl = stripQuery(parserUrl).trim().toLowerCase(Locale.ROOT);
        if (loweredUrl.startsWith("http://") || loweredUrl.startsWith("https://")) {
            if (loweredUrl.endsWith(".m3u8")) {
                mediaType = 100; // HLS
            } else if (loweredUrl.endsWith(".mpd")) {
                mediaType = 102; // MPEG-DASH
            } else if (loweredUrl.endsWith(".mp4")) {
                mediaType = 104; // MP4
            } else if (isRtpUrl(parserUrl.trim().toLowerCase(Locale.ROOT)) || loweredUrl.endsWith(".sdp")) {
                mediaType = 106; // RTSP
            }
        } else if (loweredUrl.startsWith("file://")) {
            // Any file URL counts as local regardless of its suffix.
            mediaType = 105; // local file
        }
        return mediaType;
    }

    private static String stripQuery(final String url) {
        int index = url.indexOf('?');
        if (index < 0) {
            return url;
        } else {
            return url.substring(0, index);
        }
    }

    /**
     * Creates a player.
     * 
     * @param context the specific Context
     * @return the new player
     */
    public static PowerPlayer createPlayer(Context context) {

        PlayerLog.info(
            "HAPlayer_MediaFactory",
            "Video engine create, version:" + DmpBase.getPlayerVersion());

        return new PowerPlayer(context);
    }

}
