/*
 * Each constant carries the native key and the value class given in its constructor, read back
 * through getPeKey and getValueType. The declaration order matters as well: valueOf(int) maps a
 * position in that order back to a constant, so the ordinal works as a second, numeric key. With
 * 86 constants, valueOf(0) gives ADD_MULTIPLAYER_ID, valueOf(85) gives VIDEO_TYPE and valueOf(86)
 * gives null.
 */
package com.huawei.playerinterface.parameter;

import android.graphics.Rect;
import android.view.Surface;

import com.huawei.PEPlayerInterface.PECoordinate;
import com.huawei.PEPlayerInterface.PERect;
import com.huawei.PEPlayerInterface.PEVolume;
import com.huawei.playerinterface.entity.DRMInfo;

/**
 * Settings a client can give a player: each has the core key it is passed under (0 when the
 * setting stays in Java) and the exact class its value must have.
 */
public enum HASetParam {
    /**
     * Constants are kept in alphabetical order; inserting a new one shifts the ordinal of every
     * constant after it, and with it what valueOf(int) returns for those positions.
     */
    ADD_MULTIPLAYER_ID(538972161, Integer.class),
    ADVANCE_TIME(1171085193, Integer.class),
    ASPECT_RATIO_USER(192259021, Float.class),
    AUDIO_PREFER_LANG(238880145, String.class),
    BWSWITCH_MONITOR(210098263, Integer.class),
    CAMERA_PANORAMIC(375776075, Integer.class),
    DEFAULT_BITRATE(700100001, Integer.class),
    /**
     * Many constants share key 0, so getPeKey alone can't tell those settings apart; the constant
     * itself or its ordinal has to be used.
     */
    DEFAULT_BUFFER_SIZE(0, Integer.class),
    DESIGNATED_BITRATE(204309409, Integer.class),
    /**
     * The value is a DRMInfo object, which applies itself to a PEPlayer through setDRMInfo rather
     * than being passed as one key and value.
     */
    DRM(0, DRMInfo.class),
    HISTORY_PLAY_POINT(0, Integer.class),
    HLS_LIVE_PLAYLIST_SIZE_LIMIT(376006110, Integer.class),
    HTTP_MONITOR(309978775, Integer.class),
    MAX_BITRATE(0, Integer.class),
    MAX_PLAYER_BITRATE(700100002, Integer.class),
    MIN_BITRATE(0, Integer.class),
    MIN_PLAYER_BITRATE(700100003, Integer.class),
    NETWORK_RESUME(406710045, String.class),
    NETWORK_SUSPEND(700100004, Integer.class),
    PERFORMANCE_ADAPTIVE(700100005, Integer.class),
    /**
     * PLAY_RATE expects Float while SET_PLAY_SPEED and the multiplayer speeds expect Double, so a
     * check by exact class rejects a float speed for those and a double rate here.
     */
    PLAY_RATE(510752545, Float.class),
    PROXY_ON(0, Integer.class),
    RTP_BUFFER_DELAY(538972536, Integer.class),
    SCALE_MODE(0, Integer.class),
    SEGMENT_MONITOR(490542999, Integer.class),
    SET_AAC_MAX_OUT_CHANNEL(190683021, Integer.class),
    SET_ADAPT_TYPE(34639978, Integer.class),
    SET_AUDIO_FADE_OUT(700100006, Integer.class),
    SET_BASEPLAYER_CHANGE(538972172, String.class),
    SET_BLACK_SWITCH(187785933, Integer.class),
    SET_BUFFERING_SIZE_LIMIT(700100007, Integer.class),
    SET_BUFFERING_TIME(490595102, Integer.class),
    SET_CC_ONOFF(490595149, Integer.class),
    SET_CC_SUBITITLE(490595158, String.class),
    SET_CDN_DISASTER_RECOVERY(0, Integer.class),
    SET_CLOSE_IPV6(0, Integer.class),
    SET_CONTENT_CODE(0, String.class),
    SET_CONTENT_NAME(0, String.class),
    SET_COOKIE(0, String.class),
    /**
     * Value classes are not only boxed numbers and String: Android types such as Surface and Rect
     * and core types such as PECoordinate, PERect and PEVolume appear too.
     */
    SET_FOV_WINDOW(700100008, Surface.class),
    SET_FRAME_SYNC_ENABLE(538972428, Integer.class),
    SET_FREEVIEW_BACKUP_URL(392553292, String.class),
    SET_FREEVIEW_MAIN_URL(636871502, String.class),
    SET_HTTP_LONG_CONNECTION(0, Integer.class),
    SET_IN_PLAY_STATE(0, Integer.class),
    SET_LOG_LEVEL(700100009, Integer.class),
    SET_LOG_OUTPUT_DIR(700100010, String.class),
    /**
     * The value is a PECoordinate, whose longitude and latitude are in radians.
     */
    SET_LONGI_LATI_RAD(700100011, PECoordinate.class),
    SET_LOW_LATENCY_CONTENT(374989645, Integer.class),
    SET_MAIN_CAMERA_ID(275186507, Integer.class),
    SET_MULTIPLAYER_BASE_ID(538972171, Integer.class),
    SET_MULTIPLAYER_PLAYSPEED(538972579, Double.class),
    SET_MULTIPLAYER_SYNC_PLAYSPEED(538972571, Double.class),
    SET_MULTIPLAYER_SYNC_STATE(538972182, Integer.class),
    SET_NO_CACHE(0, Integer.class),
    SET_PE_SELECT(0, String.class),
    SET_PHYSICAL_DEVICE_ID(0, String.class),
    SET_PLAY_BUFFER_PARA(0, String.class),
    SET_PLAY_SPEED(188848606, Double.class),
    SET_ROTATE_FRAMES_ONE_CAMERA(1642489418, Integer.class),
    SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD(391713686, Integer.class),
    SET_SMPTE_LANGUAGE(0, String.class),
    SET_STB_PROGRESSIVE_SCAN(375776076, Integer.class),
    SET_STB_ZOOM(18068231, PERect.class),
    SET_SUBSCRIBE_ID(0, String.class),
    SET_SURFACE_SIZE(0, Rect.class),
    SET_THREE_TCP_SLICE_SIZE(0, Integer.class),
    SET_THREE_TCP_THREADS(0, Integer.class),
    SET_USER_AGENT(0, String.class),
    SET_VIDEO_FLIP(700100012, Integer.class),
    /**
     * Long matches the long rotZ field of PERotation; an Integer value fails an exact class check.
     */
    SET_VIDEO_ROTATION(544315275, Long.class),
    SET_VIDEO_SCALING(700100013, Integer.class),
    /**
     * The value is a PEVolume, whose volume runs from 0 to 10000 together with a mute flag.
     */
    SET_VOLUME(700100014, PEVolume.class),
    SET_VR_ASPECT(0, Float.class),
    STOP_REQUEST_STREAM(0, Integer.class),
    SUBTITLE_FONT_FILE_PATH(490837534, String.class),
    SWITCH_AUDIO_TRACK(192735132, String.class),
    SWITCH_BANDWIDTH_MODE(700100015, Integer.class),
    SWITCH_BANDWIDTH_SMOOTH(210098066, Integer.class),
    SWITCH_ROTATION_BITRATE(81671155, Integer.class),
    SWITCH_SMPTE_SUBTITLE(0, String.class),
    SWITCH_SUBTITLES_TRACK(494716828, String.class),
    TEXT_PREFER_LANG(238880606, String.class),
    /**
     * Long, not Integer, although most other numeric settings use Integer.
     */
    TIME_DIFF_UTC(512873421, Long.class),
    TSTV_LENGTH(0, Integer.class),
    VIDEO_TYPE(389592986, Integer.class);

    private final int peKey;

    private final Class<?> valueType;

    HASetParam(int peKey, Class<?> valueType) {
        this.peKey = peKey;
        this.valueType = valueType;
    }

    public int getPeKey() {
        return peKey;
    }

    public Class<?> getValueType() {
        return valueType;
    }

    /**
     * The setting at the given position of this list, or null when there is none.
     */
    public static HASetParam valueOf(int index) {
        // values() returns a new copy of the array on each call, so every lookup allocates one.
        HASetParam[] params = values();
        // Out-of-range positions, negative or 86 and above, give null rather than an
        // ArrayIndexOutOfBoundsException, so callers must check for null.
        if (index < 0 || index >= params.length) {
            return null;
        }
        return params[index];
    }
}
