/*
 * Unlike HuaweiCloudMultiPlayer, streams are known by position, not by View: addView takes arrays
 * of views and URLs in one call, and getBaseDisplay and setBaseDisplay use an int index. Several
 * calls return a boolean result instead of nothing. The listener callbacks carry neither the
 * player nor a view, so a listener can't tell which stream a report is about.
 */
package com.huawei.cloudplayer.sdk;

import android.view.View;

/**
 * Multi-view player of a set-top box: up to four views played by the box's own player, one of
 * them the base display. This defines the interface facing the application.
 */
public abstract class HuaweiCloudMultiPlayer4Stb {

    /**
     * Takes all views and URLs in one call as two arrays, rather than one pair per call; the
     * boolean is the subclass's result.
     */
    public abstract boolean addView(View[] views, String[] urls);

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void suspend();

    public abstract void destroy();

    public abstract void seek(long time);

    /**
     * Gives the base display as an int index, the same kind of value setBaseDisplay takes.
     */
    public abstract int getBaseDisplay();

    public abstract boolean setBaseDisplay(int index);

    public abstract boolean setFullScreen(boolean isFullScreen);

    public abstract boolean isScreenParamChanged();

    public abstract void setConfig(HCPConfig conf);

    public abstract boolean isMute();

    public abstract void setMute(boolean isMute);

    /**
     * The single float is named leftVolume; no right-channel value is taken.
     */
    public abstract void setVolume(float leftVolume);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract boolean isPlaying();

    public abstract int getBufferedLength();

    public abstract long getTotalDownloadByteNum();

    public abstract void setOnBufferingUpdateListener(OnStbBufferingUpdateListener listener);

    public abstract void setOnCompletionListener(OnStbCompletionListener listener);

    public abstract void setOnErrorListener(OnStbErrorListener listener);

    public abstract void setOnInfoListener(OnStbInfoListener listener);

    public abstract void setOnPreparedListener(OnStbPreparedListener listener);

    /**
     * Callbacks of these interfaces take no player or view argument, so one report can't be tied
     * to a stream.
     */
    public interface OnStbBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    public interface OnStbCompletionListener {
        void onCompletion();
    }

    public interface OnStbErrorListener {
        void onError(int errorCode, String message);
    }

    public interface OnStbPreparedListener {
        void onPrepared();
    }

    public interface OnStbInfoListener {
        /**
         * extra is a bare Object, so the listener must cast it according to what.
         */
        void onInfo(int what, Object extra);
    }
}
