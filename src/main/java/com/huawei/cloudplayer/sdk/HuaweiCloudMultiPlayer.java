/*
 * Defines only abstract methods, so call order, threading and error behaviour are left to the
 * subclass. A stream is known by its View: addDisplay pairs a View with a URL, removeDisplay and
 * setBaseDisplay take that View back, and every per-stream callback hands the View it is about to
 * the listener. One listener set through a setter can therefore serve all streams and tell them
 * apart by the View argument.
 */
package com.huawei.cloudplayer.sdk;

import android.view.View;

/**
 * Multi-view player: several streams, each shown in its own view and played in step, one of them
 * giving the sound (the base view). This defines the interface facing the application.
 */
public abstract class HuaweiCloudMultiPlayer {

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void suspend();

    public abstract void destroy();

    public abstract void seek(long position);

    public abstract void setSpeed(float speed);

    /**
     * The View is what identifies this stream in removeDisplay, setBaseDisplay and in the listener
     * callbacks.
     */
    public abstract void addDisplay(View view, String url);

    public abstract void removeDisplay(View view);

    /**
     * Names by its View the stream that gives the sound; the other streams follow it.
     */
    public abstract void setBaseDisplay(View view);

    public abstract void setConfig(HCPConfig config);

    public abstract boolean isMute();

    public abstract void setMute(boolean isMute);

    public abstract void setVolume(float volume);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract boolean isPlaying();

    /**
     * Returns an int while positions and durations are long, so a subclass has to fit its value
     * into int range.
     */
    public abstract int getBufferedLength();

    public abstract long getTotalDownloadByteNum();

    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    public abstract void setOnCompletionListener(OnCompletionListener listener);

    public abstract void setOnErrorListener(OnErrorListener listener);

    public abstract void setOnPreparedListener(OnPreparedListener listener);

    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public abstract void setOnInfoListener(OnInfoListener listener);

    public interface OnPreparedListener {
        /**
         * Both the player and the View are passed, so one listener object can be registered once
         * and still tell which stream became ready.
         */
        void onPrepared(HuaweiCloudMultiPlayer player, View view);
    }

    public interface OnCompletionListener {
        void onCompletion(HuaweiCloudMultiPlayer player, View view);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(HuaweiCloudMultiPlayer player, View view, int percent);
    }

    public interface OnErrorListener {
        /**
         * The error is reported per View, so one failing stream can be told apart from the others
         * that keep playing.
         */
        void onError(HuaweiCloudMultiPlayer player, View view, int errorCode, String message);
    }

    public interface OnVideoSizeChangedListener {
        /**
         * Reports the new size for the given View only; other streams keep their own sizes.
         */
        void onVideoSizeChanged(HuaweiCloudMultiPlayer player, View view, int width, int height);
    }

    /**
     * Info listener; no info is delivered through it yet.
     */
    public interface OnInfoListener {
    }
}
