package com.huawei.cloudplayer.sdk;

/**
 * A video track (bitrate) of the stream.
 */
public interface HCPVideoTrackInfo {
    /**
     * Video tracks are told apart by their bitrate.
     */
    int getBitrate();

    int getTrackId();
}
