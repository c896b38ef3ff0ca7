/*
 * Shared base for player implementations: it holds one optional listener per event kind, and most
 * notify methods copy the field into a local before the null check and then forward to it, so an
 * event with no listener set is dropped. A static counter tracks live players through the
 * constructor and releasePlayer, and each instance gets a random id that is used only in log
 * lines. Incoming subtitles pass through a fixed pool of ten SubtitleState slots: addSubtitle
 * rejects duplicates, claims an idle slot, stamps it with a rising serial number and hands it to
 * the subtitle listener.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.cloudplayer.sdk.HCPSubtitle;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.PlayerParameter;

import java.security.SecureRandom;

public abstract class PlayerBase implements Player {
    private static final String LOG_HEAD = "HAPlayer_PlayerBase";

    /**
     * Count of players created minus those released, shown in the constructor and release log
     * lines; it is shared by every instance.
     */
    private static int playerRefCount = 0;

    private Player.OnBufferingUpdateListener bufferingUpdateListener;

    protected Player.OnCompletionListener completionListener;

    private Player.OnBulletTimeMp4ResultListener bulletTimeMp4ResultListener;

    private Player.OnErrorListener errorListener;

    private Player.OnInfoListener infoListener;

    protected Player.OnPreparedListener preparedListener;

    private Player.OnCameraChangedListener cameraChangedListener;

    protected Player.OnProgressListener progressListener;

    private Player.OnSeekCompleteListener seekCompleteListener;

    protected Player.OnSubtitleListener subtitleListener;

    private Player.OnVideoSizeChangedListener videoSizeChangedListener;

    /**
     * Random value in 0..9999 from generateInstanceId, used to tag log lines; two players can draw
     * the same value.
     */
    protected long instanceId = 0;

    /**
     * Holds the what code of the most recent notifyError call, recorded even when no error
     * listener is set; it stays zero until the first error.
     */
    protected int lastErrorCode = 0;

    /**
     * Fixed pool of ten subtitle slots; every loop in this class uses the literal 10, so the array
     * size and those bounds must change together.
     */
    SubtitleState[] subtitleBuffers = new SubtitleState[10];

    /**
     * Raised by one for each subtitle handed to the listener, and the new value becomes the index
     * stored in both the slot and its HCPSubtitle.
     */
    public int subtitleSerial = 0;

    public PlayerBase() {
        instanceId = generateInstanceId();
        incrementPlayerRef();

        // Every slot is filled up front so the find methods can read enabled without null checks.
        for (int i = 0; i < 10; i++) {
            subtitleBuffers[i] = new SubtitleState();
        }
        PlayerLog.debug(LOG_HEAD,
                "InstanceId:" + instanceId + " PlayerBase create playerRef:" + playerRefCount);
    }

    public static void decrementPlayerRef() {
        --playerRefCount;
    }

    private static long generateInstanceId() {
        SecureRandom secureRnd = new SecureRandom();

        // nextInt(10000) yields 0 to 9999, which is widened to long.
        return secureRnd.nextInt(10000);
    }

    public static void incrementPlayerRef() {
        ++playerRefCount;
    }

    @Override
    public Object getProperties(PlayerParameter key) {
        // The switch has only a default branch, so every key is logged as unknown and the method
        // returns null.
        switch (key) {

            default: {
                PlayerLog.error(LOG_HEAD, "InstanceId:" + instanceId
                                + " getProperties fail no item:"
                                + key);
                break;
            }
        }
        return null;
    }

    public void notifyCameraChanged(Player mp, int extra) {
        Player.OnCameraChangedListener listener = this.cameraChangedListener;
        if (listener != null) {
            listener.onCameraChanged(mp, extra);
        }
    }

    public void notifyStopped(Player mp) {
        Player.OnProgressListener listener = this.progressListener;
        if (listener != null) {
            listener.onStopped(mp);
        }
    }

    protected int getLastErrorCode() {
        return lastErrorCode;
    }

    public void releasePlayer() {
        // Each call lowers the shared count, so releasing one player twice lowers it twice.
        decrementPlayerRef();

        PlayerLog.info(LOG_HEAD, "InstanceId:" + instanceId + " PlayerBase release playerRef:" + playerRefCount);
    }

    public void notifySeekComplete(Player mp) {
        Player.OnSeekCompleteListener listener = this.seekCompleteListener;
        if (listener != null) {
            listener.onSeekComplete(mp);
        }
    }

    public void notifyFirstFrame(Player mp) {
        Player.OnSeekCompleteListener listener = this.seekCompleteListener;
        if (listener != null) {
            listener.onSeekComplete(mp);
        }
    }

    public void notifyStateChanged(Player mp) {
        Player.OnBufferingUpdateListener listener = this.bufferingUpdateListener;
        if (listener != null) {
            listener.onStateChanged(mp);
        }
    }

    public void notifyPrepared(Player mp) {
        Player.OnPreparedListener listener = this.preparedListener;
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }

    /**
     * Claims the first slot whose enabled flag is false and sets the flag before returning its
     * index, so the caller owns that slot; returns -1 when all ten are in use.
     */
    public int findIdleSubtitleBuffer() {
        for (int i = 0; i < 10; i++) {
            if (!subtitleBuffers[i].enabled) {
                PlayerLog.warn(LOG_HEAD, "findIdleSubtitleBuffer:" + i);
                subtitleBuffers[i].enabled = true;
                return i;
            }
        }

        return -1;
    }

    @Override
    public void setOnPreparedListener(Player.OnPreparedListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnPreparedListener()");
        this.preparedListener = listener;
    }

    public boolean notifyInfo(Player mp, int what, int extra, Object obj) {
        if (infoListener != null) {
            PlayerLog.info(LOG_HEAD, "InstanceId:" + instanceId + " notifyInfo "
                            + " what:" + what + " extra:" + extra);
            // Returns the listener's answer, or false when none is set.
            return infoListener.onInfo(mp, what, extra, obj);
        }

        return false;
    }

    @Override
    public void setOnCompletionListener(Player.OnCompletionListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnCompletionListener()");
        this.completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(Player.OnBufferingUpdateListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnBufferingUpdateListener()");
        this.bufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(Player.OnVideoSizeChangedListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnVideoSizeChangedListener()");
        this.videoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(Player.OnErrorListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnErrorListener()" + " :" + listener);
        this.errorListener = listener;
    }

    @Override
    public void setOnInfoListener(Player.OnInfoListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnInfoListener()");
        this.infoListener = listener;
    }

    @Override
    public void setOnUpdateSubtitleListener(Player.OnSubtitleListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnUpdateSubtitleListener()");
        this.subtitleListener = listener;
    }

    @Override
    public void setOnCameraChangedListener(Player.OnCameraChangedListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnCameraChangedListener()");
        this.cameraChangedListener = listener;
    }

    @Override
    public void setOnBulletTimeMp4ResultListener(Player.OnBulletTimeMp4ResultListener listener) {
        PlayerLog.debug(LOG_HEAD, "InstanceId:" + instanceId + " setOnBulletTimeMp4ResultListener()");
        this.bulletTimeMp4ResultListener = listener;
    }

    /**
     * A slot counts as a duplicate only when it is enabled and its begin time, end time and text
     * all equal the incoming startTS, endTS and subtitle text; returns the first such index, or
     * -1.
     */
    public int findDuplicateSubtitleBuffer(PESubtitle subtitle) {
        for (int i = 0; i < 10; i++) {
            if (subtitleBuffers[i].enabled &&
                    subtitleBuffers[i].beginTime == subtitle.startTS &&
                    subtitleBuffers[i].endTime == subtitle.endTS &&
                    subtitleBuffers[i].subtitle.subtitle.equals(subtitle.subtitle)) {
                PlayerLog.warn(LOG_HEAD, "findDuplicateSubtitleBuffer!" + i);
                return i;
            }
        }

        return -1;
    }

    /**
     * A slot is stale when mediaTime is past its endTime or more than 200 before its beginTime;
     * with begin 5000 and end 8000, mediaTime 4700 is stale but 4800 is not. Each stale slot has
     * remainingTime cut by 100, and the lowest stale index is returned, or -1 when none; slots
     * stay enabled here.
     */
    public int findUsedSubtitleBuffer(long mediaTime) {
        // 99 serves as the none-found marker because any real index is below 10.
        int leastBuffer = 99;
        for (int i = 0; i < 10; i++) {
            if (subtitleBuffers[i].enabled &&
                    (mediaTime > subtitleBuffers[i].endTime ||
                            mediaTime < subtitleBuffers[i].beginTime - 200)) {
                PlayerLog.debug(LOG_HEAD, "findUsedSubtitleBuffer:" + i);

                subtitleBuffers[i].remainingTime -= 100;

                if (leastBuffer > i) {
                    leastBuffer = i;
                }
            }
        }

        if (leastBuffer < 10) {
            return leastBuffer;
        }
        return -1;
    }

    public void addSubtitle(Player mp, PESubtitle subtitle) {
        int subtitleIndex;

        // Skips a subtitle already held in a slot, so repeated delivery of the same cue reaches
        // the listener once.
        if (findDuplicateSubtitleBuffer(subtitle) >= 0) {
            return;
        }

        // With no listener set nothing is stored and no slot is claimed.
        if (subtitleListener != null) {
            subtitleIndex = findIdleSubtitleBuffer();

            // All ten slots are busy, so this subtitle is dropped.
            if (subtitleIndex == -1) {
                PlayerLog.warn(LOG_HEAD, "there is no subtitle buffer!");
                return;
            }

            subtitleSerial++;
            subtitleBuffers[subtitleIndex].index = subtitleSerial;
            subtitleBuffers[subtitleIndex].subtitle = new HCPSubtitle();
            subtitleBuffers[subtitleIndex].subtitle.subtitle = subtitle.subtitle;
            subtitleBuffers[subtitleIndex].subtitle.index = subtitleSerial;
            subtitleBuffers[subtitleIndex].subtitle.isShow = true;
            // Duration of the cue; startTS 1000 and endTS 3500 give 2500.
            subtitleBuffers[subtitleIndex].remainingTime = subtitle.endTS - subtitle.startTS;
            subtitleBuffers[subtitleIndex].beginTime = subtitle.startTS;
            subtitleBuffers[subtitleIndex].endTime = subtitle.endTS;

            PlayerLog.debug(LOG_HEAD, "pesubtitle.subtitle:" + subtitle.subtitle +
                    " hcpsubtitle.subtitle " + subtitleBuffers[subtitleIndex].subtitle.subtitle);

            subtitleListener.onSubtitle(mp, subtitleBuffers[subtitleIndex].index,
                    subtitleBuffers[subtitleIndex].subtitle);
        }
    }

    public void notifyCompletion(Player mp) {
        Player.OnCompletionListener listener = this.completionListener;
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    public void notifyBufferingUpdate(Player mp, int percent) {
        Player.OnBufferingUpdateListener listener = this.bufferingUpdateListener;
        if (listener != null) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    public void notifyVideoSizeChanged(Player mp, int width, int height) {
        Player.OnVideoSizeChangedListener listener = this.videoSizeChangedListener;
        if (listener != null) {
            listener.onVideoSizeChanged(mp, width, height);
        }
    }

    public void notifyBulletTimeResult(Player mp, boolean flag) {
        Player.OnBulletTimeMp4ResultListener listener = this.bulletTimeMp4ResultListener;
        if (listener != null) {
            listener.onBulletTimeMp4Result(mp, flag);
        }
    }

    public boolean notifyError(Player mp, int what, int extra, Object obj) {
        // The code is recorded before the listener check, so getLastErrorCode reflects errors even
        // when no listener is set; the result is false without a listener and otherwise the
        // listener's answer.
        lastErrorCode = what;

        Player.OnErrorListener listener = this.errorListener;
        return listener != null && listener.onError(mp, what, extra, obj);
    }

    /**
     * These detail objects reach the general info listener as its obj argument, in the same way as
     * the two methods below.
     */
    public void notifyHttpDownInfo(Player mp, int what, int extra, PEHttpDownInfo info) {
        Player.OnInfoListener listener = this.infoListener;
        if (listener != null) {
            listener.onInfo(mp, what, extra, info);
        }
    }

    public void notifyBWSwitchInfo(Player mp, int what, int extra, PEBWSwitchInfo info) {
        Player.OnInfoListener listener = this.infoListener;
        if (listener != null) {
            listener.onInfo(mp, what, extra, info);
        }
    }

    public void notifySegDownInfo(Player mp, int what, int extra, PESegDownInfo info) {
        Player.OnInfoListener listener = this.infoListener;
        if (listener != null) {
            listener.onInfo(mp, what, extra, info);
        }
    }
}
