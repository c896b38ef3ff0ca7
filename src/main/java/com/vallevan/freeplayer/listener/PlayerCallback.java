/*
 * Declares playback event callbacks: two player-wide events for state and loading, then the same
 * five events (error, prepared, completion, buffering and video size) overloaded once for each of
 * three SDK player types, so one implementation can receive events from any of them. Which
 * overload runs depends on the player type passed as the first argument.
 */
package com.vallevan.freeplayer.listener;

import com.huawei.cloudplayer.sdk.HuaweiCloudMultiFreeViewPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;

public interface PlayerCallback {

    /**
     * playbackState is a raw int passed through unchanged from the caller.
     */
    void onStateChanged(int playbackState);

    void onLoadingChanged(boolean isLoading);

    /**
     * The single-player overload names its int errorCode, while the two multi-player overloads
     * name it errorType.
     */
    void onError(HuaweiCloudPlayer cloudPlayer, int errorCode, String errorDes);

    void onPrepared(HuaweiCloudPlayer cloudPlayer);

    void onCompletion(HuaweiCloudPlayer cloudPlayer);

    void onBufferingUpdate(HuaweiCloudPlayer cloudPlayer, int percent);

    void onVideoSizeChanged(HuaweiCloudPlayer cloudPlayer, int width, int height);

    void onError(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer, int errorType, String errorDes);

    void onPrepared(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer);

    void onCompletion(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer);

    void onBufferingUpdate(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer, int percent);

    void onVideoSizeChanged(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer, int width, int height);

    void onError(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, int errorType, String errorDes);

    void onPrepared(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer);

    void onCompletion(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer);

    void onBufferingUpdate(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, int percent);

    void onVideoSizeChanged(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, int width, int height);
}
