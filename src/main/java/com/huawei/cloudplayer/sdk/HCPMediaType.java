package com.huawei.cloudplayer.sdk;

/**
 * Kind of content a player plays.
 */
public enum HCPMediaType {
    /**
     * UNKNOWN stands first; add new kinds at the end so existing ordinals keep their place.
     */
    MEDIA_TYPE_UNKNOWN,
    MEDIA_TYPE_VOD,
    MEDIA_TYPE_LIVE,
    MEDIA_TYPE_TSTV,
    MEDIA_TYPE_CUTV
}
