/*
 * Gives every PlayerCallback method an empty body, so a subclass can override just the events it
 * cares about. Because each body is empty, calling super from an override does nothing, and any
 * event the subclass does not override is silently dropped.
 */
package com.vallevan.freeplayer.listener;

import com.huawei.cloudplayer.sdk.HuaweiCloudMultiFreeViewPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;

public class SimplePlayerCallback implements PlayerCallback {

    @Override
    public void onStateChanged(int playbackState) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * The overloads differ only by the player type of the first parameter, so an override must
     * declare exactly that type. A different type makes a new overload, and the event still lands
     * in this empty method.
     */
    @Override
    public void onError(HuaweiCloudPlayer cloudPlayer, int errorCode, String errorDes) {

    }

    @Override
    public void onPrepared(HuaweiCloudPlayer cloudPlayer) {

    }

    @Override
    public void onCompletion(HuaweiCloudPlayer cloudPlayer) {

    }

    @Override
    public void onBufferingUpdate(HuaweiCloudPlayer cloudPlayer, int percent) {

    }

    @Override
    public void onVideoSizeChanged(HuaweiCloudPlayer cloudPlayer, int width, int height) {

    }

    /**
     * The free-view player overloads begin here. A subclass handling only single-player events can
     * leave these untouched.
     */
    @Override
    public void onError(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer, int errorType, String errorDes) {

    }

    @Override
    public void onPrepared(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer) {

    }

    @Override
    public void onCompletion(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer) {

    }

    @Override
    public void onBufferingUpdate(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer, int percent) {

    }

    @Override
    public void onVideoSizeChanged(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer, int width, int height) {

    }

    /**
     * With a null first argument, a caller must cast it to one player type, or the call to these
     * overloads is ambiguous and won't compile.
     */
    @Override
    public void onError(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, int errorType, String errorDes) {

    }

    @Override
    public void onPrepared(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer) {

    }

    @Override
    public void onCompletion(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer) {

    }

    @Override
    public void onBufferingUpdate(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, int percent) {

    }

    @Override
    public void onVideoSizeChanged(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, int width, int height) {

    }
}
