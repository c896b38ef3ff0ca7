package com.huawei.cloudplayer.sdk;

/**
 * A subtitle track of the stream.
 */
public interface HCPSubtitleTrackInfo {
    String getLanguage();

    String getName();

    /**
     * Unlike the audio track id, this id is not deprecated.
     */
    int getTrackId();
}
