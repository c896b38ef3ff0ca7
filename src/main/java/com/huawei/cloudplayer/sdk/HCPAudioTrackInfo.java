package com.huawei.cloudplayer.sdk;

/**
 * An audio track of the stream.
 */
public interface HCPAudioTrackInfo {
    String getLanguage();

    String getName();

    /**
     * Marked deprecated; new code should not build track selection on it.
     */
    @Deprecated
    int getTrackId();
}
