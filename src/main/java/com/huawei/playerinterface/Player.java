package com.huawei.playerinterface;

import com.huawei.cloudplayer.sdk.HCPSubtitle;
import com.huawei.playerinterface.parameter.PlayerParameter;

/**
 * The common interface of players
 * <p>
 * All players must implement this interface which defines the common players logic.
 */
public interface Player {

    /**
     * Gets current position
     * 
     * @return current position
     */
    long getCurrentPosition();

    Object getProperties(PlayerParameter key);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnUpdateSubtitleListener(OnSubtitleListener listener);

    void setOnCameraChangedListener(OnCameraChangedListener listener);

    void setOnBulletTimeMp4ResultListener(OnBulletTimeMp4ResultListener listener);

    /**
     * Player prepared listener
     */
    interface OnPreparedListener {
        /**
         * Notifies player is ready
         * 
         * @param player the specific player notifies
         */
        void onPrepared(Player player);
    }

    /**
     * Player buffering updates listener
     */
    interface OnBufferingUpdateListener {
        /**
         * Notifies buffering updates
         * 
         * @param player the specific player notifies
         * @param percent buffering percent of buffer size
         */
        void onBufferingUpdate(Player player, int percent);

        /**
         * Notifies playback has started
         *
         * @param player the specific player notifies
         */
        void onStateChanged(Player player);
    }

    /**
     * Player completion listener
     */
    interface OnCompletionListener {
        /**
         * Notifies the program is completed
         *
         * @param player the specific player notifies
         */
        void onCompletion(Player player);
    }

    /**
     * Camera change listener
     */
    interface OnCameraChangedListener {
        /**
         * Notifies the camera shown now
         *
         * @param player the specific player notifies
         * @param cameraId the camera id, from 1
         */
        void onCameraChanged(Player player, int cameraId);
    }

    /**
     * Bullet-time MP4 result listener
     */
    interface OnBulletTimeMp4ResultListener {
        /**
         * Notifies whether the bullet-time MP4 was made
         *
         * @param player the specific player notifies
         * @param success true when it was made
         */
        void onBulletTimeMp4Result(Player player, boolean success);
    }

    /**
     * Player release listener
     */
    interface OnReleaseListener {
        /**
         * Notifies player is to be released
         * 
         * @param player the specific player notifies
         */
        void onRelease(Player player);
    }

    /**
     * Player seek complete listener
     */
    interface OnSeekCompleteListener {
        /**
         * Notifies seeking is completed
         * 
         * @param player the specific player notifies
         */
        void onSeekComplete(Player player);
    }

    /**
     * callback for the progress
     */
    interface OnProgressListener {

        /**
         * notifies the player is stopped
         *
         * @param player current player
         */
        void onStopped(Player player);

        /**
         * notifies the progress
         *
         * @param player current player
         * @param progress current progress
         */
        void onProgress(Player player, int progress);

    }

    /**
     * callback for the start and stop
     */
    interface OnStartStopListener {

        /**
         * notifies the player is started
         *
         * @param player current player
         */
        void onStarted(Player player);

        /**
         * notifies the player is stopped
         *
         * @param player current player
         */
        void onStopped(Player player);

    }

    /**
     * Player video resolution update listener
     */
    interface OnVideoSizeChangedListener {
        /**
         * Notifies video size change
         * 
         * @param player the specific player notifies
         * @param width the width of video
         * @param height the height of video
         */
        void onVideoSizeChanged(Player player, int width, int height);
    }

    /**
     * Player error listener
     */
    interface OnErrorListener {
        /**
         * Notifies error
         * 
         * @param player the specific player notifies
         * @param what MEDIA_ERROR_... or Exception_DRM_... error type
         * @param extra specific error code
         * @return true notifies has handled the error, whereas false does not
         */
        boolean onError(Player player, int what, int extra, Object errorInfo);
    }

    /**
     * Player info listener
     */
    interface OnInfoListener {
        /**
         * Notifies info
         * 
         * @param player the specific player notifies
         * @param what MEDIA_INFO_... info type
         * @param extra specific info value
         * @return true notifies has handled the info, whereas false does not
         */
        boolean onInfo(Player player, int what, int extra, Object infoJsonObj);
    }

    /**
     * Player subtitle listener
     */
    interface OnSubtitleListener {
        /**
         * Notifies subtitle
         *
         * @param player the specific player notifies
         * @param what info type
         * @param subtitle the subtitle
         * @return true notifies has handled the subtitle, whereas false does not
         */
        boolean onSubtitle(Player player, int what, HCPSubtitle subtitle);
    }

    /**
     * PEStateChange listener
     */
    interface OnStateChangeListener {
        /**
         * bufferstatus carries the buffering state reported with the change.
         */
        void onStateChanged(Player player, boolean bufferstatus);
    }

}
