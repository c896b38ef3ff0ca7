package com.huawei.playerinterface;

import com.huawei.cloudplayer.sdk.HCPSubtitle;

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

    /**
     * Player prepared listener
     */
    interface OnPreparedListener {
        /**
         * Notifies player is ready
         * 
         * @param player the specific player notifies
         */
        void onPrepared2(Player player);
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
        void onBufferingUpdate2(Player player, int percent);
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
         * notifies the program is completed
         *
         * @param player current player
         */
        void onCompletion2(Player player);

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
        void onVideoSizeChanged2(Player player, int width, int height);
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
        boolean onError2(Player player, int what, int extra, Object errorInfo);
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
        boolean onInfo2(Player player, int what, int extra, Object infoJsonObj);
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
