/*
 * Drives a native playback core (PEPlayer) and a download proxy (PlayerProxy) on behalf of the
 * PlayerLogic base, covering source opening, prepare, start, pause, seek, suspend, resume and
 * release. Core callbacks are turned into messages, and handlePlayerEvent then reacts to them on
 * the logic thread; onBufferUpdate and onBufferFinish start the core once buffering reaches 100,
 * if playerParams says the caller wants to play. Behaviour branches on the content type: 0, 3 and
 * 4 are seekable VOD-style content, 1 is TV, which ignores seeks, and 2 is time shift. Time-shift
 * position is held in a TimeShiftTimer, which reads the program time back from this class through
 * getTime. Settings pass through setProperties, which checks the value type and the blackout
 * state; applyProperty then stores each value in playerParams and forwards it, so
 * applyPlayerParams can replay the stored values each time restartPlayer reopens the core.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.PEPlayerInterface.PEAspectRatio;
import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECCMulLangs;
import com.huawei.PEPlayerInterface.PEDataType;
import com.huawei.PEPlayerInterface.PEDisplay;
import com.huawei.PEPlayerInterface.PEError;
import com.huawei.PEPlayerInterface.PEFontStyle;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PEPlayerListener;
import com.huawei.PEPlayerInterface.PERotation;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.PEPlayerInterface.PEVideoFrame;
import com.huawei.PEPlayerInterface.PEVideoInfo;
import com.huawei.player.dmpbase.DmpBase;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerParameter;
import com.huawei.playerinterface.parameter.PlayerParameters;
import com.huawei.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Is both the listener the core reports events to and the time source of its own TimeShiftTimer.
 * Most public entry points first ask shouldHandle and return a neutral value when it refuses.
 */
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeSource {
    /**
     * onPeriodicTick compares tickCount before incrementing it, so checkDuration runs on every
     * 11th tick, not every 10th.
     */
    private static final int DURATION_CHECK_CYCLES = 10;

    private static final String TAG = "HAPlayer_PowerPlayer";

    /**
     * Sentinel for "unset", used for the history play point, fovQuality and pePreparedValue;
     * getTime also returns it when the core is not in state 4.
     */
    private static final int DEF_VALUE = -1;

    /**
     * VOD seeks are kept this far before the end. With a duration of 60000, a seek to 59800
     * becomes 59000, in the core's duration units.
     */
    private static final int KEEP_VOD_DISTANCE = 1000;

    /**
     * Turns a user aspect ratio into the integer width share of a 100-high ratio: 1.5 becomes 150.
     */
    private static final int PERCENT_MULTIPLIER = 100;

    /**
     * Detail error code meaning that no detail exists; recordBufferCheckError then falls back to
     * its own generic code.
     */
    private static final int DETAIL_ERROR_INFO_NOT_EXISTS = 0;

    /**
     * Kept after the DRM key is set so that applyPlayerParams can hand it to the core again on
     * each reopen; resetSessionState and releasePlayer clear it.
     */
    private DRMInfo drmInfo = null;

    /**
     * Set by the buffer-finish event. Start, stop, seek, bitrate switch and audio switch clear it,
     * and while it is true the start paths no longer wait for the percentage to reach 100.
     */
    protected boolean bufferFinished = false;

    /**
     * Becomes null once releasePlayer runs; the callbacks check for that, and most other calls
     * rely on shouldHandle instead.
     */
    protected PEPlayer pePlayer = null;

    /**
     * Read and written under the lock on this, so a second prepareSource is ignored until stop or
     * resetSessionState clears the flag.
     */
    private boolean prepared = false;

    /**
     * Maps each subtitle track name to 1 when it came from the first (WebVTT) list, or 2 for the
     * second (SMPTE) list. Insertion order is kept, and getSubtitleTracks rebuilds the map on
     * every call.
     */
    private Map<String, Integer> subtitleTypes = new LinkedHashMap<String, Integer>();

    /**
     * Last bitrate reported upward; the bitrate-change event compares against it so that repeated
     * values are not reported again.
     */
    private int lastBitrate = 0;

    /**
     * Keys whose stored values are re-sent when the core reports it is prepared; restartPlayer
     * leaves only the subtitle-track key here.
     */
    private List<HASetParam> pendingParams = new ArrayList<HASetParam>();

    /**
     * Filled from the GET_MEDIA_TYPE property when the core reports it is prepared, or 0 if that
     * property is null.
     */
    private int mediaType = 0;

    private int tickCount = 0;

    /**
     * Base value restartPlayer adds to when it computes the time-shift advance time for a seek
     * reopen.
     */
    private int advanceTime = 0;

    /**
     * Set when suspend only paused an interrupted non-live stream; the next resume then calls
     * notifyStart once and clears the flag.
     */
    private boolean resumeAfterStop = false;

    /**
     * While true, setProperties refuses every key except SET_BLACK_SWITCH and returns 803;
     * setBlackOut toggles it.
     */
    private boolean blackOut = false;

    /**
     * First core duration read after prepareSource. readDuration returns it instead when the core
     * later reports a duration of zero or less; prepareSource sets it back to 0.
     */
    private int vodDuration = 0;

    /**
     * Marks a seek whose completion is not yet reported. The first full-buffer update or
     * buffer-finish event clears it and sends message 4 exactly once; stopPEPlayer drops it.
     */
    private boolean seekPending = false;

    /**
     * Set by suspend for prepared values 2 and 3 when the core was in state 5. The next full
     * buffer then pauses the core instead of playing it.
     */
    private boolean pauseOnBuffer = false;

    /**
     * Last positive program date, returned by getPlayProgramTime whenever the core reports zero or
     * less.
     */
    private long lastProgramTime = 0;

    /**
     * Last speed sent by either speed key. Both keys compare against this one value, so repeating
     * the current speed returns 0 without calling the core.
     */
    private double playSpeed = 1;

    private boolean suspendedFlag = false;

    /**
     * Number of accepted FOV quality changes, sent with each trace event.
     */
    private long fovQualityChangeCount = 0L;

    /**
     * Read from the core once, at the first prepared event. Values 2 and 3 make suspend stop the
     * core and make resume reopen it.
     */
    private int pePreparedValue = DEF_VALUE;

    /**
     * Makes sure the end-of-session trace events are reported once between prepareSource and stop
     * or releasePlayer.
     */
    private boolean released = false;

    /**
     * Last buffer percentage sent upward, or -1 when none has been sent since the last start, seek
     * or stop. -1 also makes the first update trace a buffer event.
     */
    private int lastBufferPercent = -1;

    /**
     * Uptime at which buffering was first seen in state 3, or -1 when no buffering interval is
     * open.
     */
    private long bufferStartTime = -1;

    /**
     * Length of the last completed buffering interval; restartPlayer adds it to the advance time
     * for a time-shift seek reopen.
     */
    private long bufferDuration = 0;

    /**
     * Starts at -1, so the first setFovQuality call always counts as a change.
     */
    int fovQuality = DEF_VALUE;

    /**
     * Set when the core reports it is prepared, to 1 if the core gives no value. Time-shift seeks
     * stay this far before the end of the window.
     */
    private int segmentDuration = 0;

    /**
     * Runs initialisation before the timer and context are set. On failure, no timer is created
     * and only an error is logged; later calls rely on shouldHandle and null checks.
     */
    public PowerPlayer(Context context) {
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " Startup_KPI PowerPlayer init");
        // The logic thread is started before initPlayer, which posts its failure messages through
        // sendMessageAtPeriod.
        startLogicThread();
        int initRet = initPlayer();
        if (initRet > 0) {
            // The timer takes the content type from the parameters as they stand at construction;
            // resetSessionState later replaces it with one built for type 0.
            this.timeShiftTimer = new TimeShiftTimer(playerParams.getContentType(), this);
            setContext(context);
            playerProxy.setPlaylistSizeLimit(0);
        } else {
            PlayerLog.error(TAG, "powerplayer construct fail!!!");
        }
    }

    private boolean isValidUrl(String url) {
        boolean valid = true;
        if (!TextUtils.isEmpty(url) && url.length() <= 4095) {
            String str = url.trim();
            if (!str.startsWith("file://") && !str.startsWith("https://")
                && !str.startsWith("http://")) {
                super.setLastError(30001002L);
                valid = false;
            }
        } else {
            super.setLastError(30001001L);
            valid = false;
        }
        return valid;
    }

    /**
     * Builds a one-key JSON object for DmpBase.setJsonConfig; content types 1 and 2 use the
     * live-TV key, all others the VOD key.
     */
    private void applyInitialBuffer(String str) {
        int contentType = playerParams.getContentType();
        String jsonString;
        if (contentType == 1 || contentType == 2) {
            jsonString = "{\"INITIIAL_BUFFER_START_UP_PARA\": { \"INITIIAL_BUFFER_LIVE_TV\":\"" + str + "\"}}";
        } else {
            jsonString = "{\"INITIIAL_BUFFER_START_UP_PARA\": { \"INITIIAL_BUFFER_VOD\":\"" + str + "\"}}";
        }
        if (jsonString.length() > 0) {
            PlayerLog.info(TAG, "setAlgPara:" + jsonString);
            DmpBase.setJsonConfig(jsonString);
        }
    }

    /**
     * An empty name turns both subtitle kinds off. Any other name is looked up in a fresh track
     * map: type 1 is switched through the WebVTT switch with SMPTE mode 0, and type 2 sets SMPTE
     * mode 1 and the track, then clears the WebVTT switch. Unknown names change nothing, not even
     * the stored text language.
     */
    private void switchSubtitle(String trackName) {

        if (TextUtils.isEmpty(trackName)) {
            pePlayer.pePlayer_Switch(494716828, "");
            pePlayer.pePlayer_SetParam(492677017, 0);
        } else {
            getSubtitleTracks();
            // A name listed both as WebVTT and as SMPTE is typed 1 by getSubtitleTracks, so it
            // always takes the WebVTT branch.
            if (subtitleTypes.containsKey(trackName)) {
                Integer sType = subtitleTypes.get(trackName);
                if (sType == 1) {
                    PlayerLog.debug(TAG, "InstanceId:" + instanceId + " switch to webvtt:" + trackName);
                    pePlayer.pePlayer_Switch(494716828, trackName);
                    pePlayer.pePlayer_SetParam(492677017, 0);
                } else if (sType == 2) {
                    PlayerLog.debug(TAG, "InstanceId:" + instanceId + " switch to smpte:" + trackName);
                    pePlayer.pePlayer_SetParam(492677017, 1);
                    pePlayer.pePlayer_SetParam(492677014, trackName);
                    pePlayer.pePlayer_Switch(494716828, "");
                }
                playerParams.setTextLang(trackName);
            }
        }
    }

    /**
     * Called for the two core events about time-shift stream discontinuity and overrun.
     */
    private void exitTstvMode() {
        if (playerParams.isInTstvMode()) {
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " exit tstv mode");
            playerParams.setInTstvMode(false);
            timeShiftTimer.reset();
            playerParams.setHistoryPlayPoint(DEF_VALUE);
        }
        // Runs even when tstv mode was already off, so every such event reopens the core.
        this.stopAndReset();
    }

    /**
     * Returns 1 only when the protocol-specific start path should run. It returns 0 when
     * shouldHandle refuses, when the core is missing or already in state 4, or while buffering is
     * under 100 and not finished; state 5 skips that buffering test. States 2 and 3 hand over to
     * onBufferUpdate and also return 0.
     */
    private int tryStart() {

        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " start()")) {
            return 0;
        } else if (pePlayer == null) { // NOSONAR:S2259
            PlayerLog.error(TAG, "InstanceId:" + instanceId + "  start() :failed, pePlayer is null");
            return 0;
        }

        // The play intent is set before the gates, so a start refused for buffering still plays
        // once onBufferUpdate sees 100.
        playerParams.setInPlayState(true);

        int playerState = pePlayer.pePlayer_GetState();
        PlayerLog.info(TAG,
            "Startup_KPI start():playerState = " + playerState + " percentage:" + bufferPercent
                + " " + "bufferFinish:" + bufferFinished);

        // Example: state 3 with bufferPercent 40 and buffering unfinished returns here; state 5
        // with the same numbers falls through to the next test.
        if ((playerState == 4 || (bufferPercent < 100 && !bufferFinished))
            && playerState != 5) {
            return 0;
        }
        // With the buffer already full in state 2 or 3, onBufferUpdate reports 100 and starts the
        // core itself.
        if (playerState == 3 || playerState == 2) {
            PlayerLog.info(TAG, "onPeBufferUpdate in start  ");
            onBufferUpdate();
            return 0;
        }
        playerState = pePlayer.pePlayer_GetState();
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " Startup_KPI start():playerState = "
            + playerState);
        return 1;
    }

    /**
     * Types 0, 1, 3 and 4 simply play. Type 2 first enters tstv mode by reopening the core; on
     * later starts it clamps the timer's relative time into the seekable window.
     */
    private void startDashPath() {
        int contentType = playerParams.getContentType();
        switch (contentType) {
            case 0:
            case 3:
            case 4:
                PlayerLog.debug(TAG, "InstanceId:" + instanceId
                    + "  "
                    + "start():playerstate is PEState.PE_STATE_PAUSE,call -> " + "startPEPlayer;");
                startPePlayer();
                return;

            case 1:
                startPePlayer();
                return;

            case 2:
                if (playerParams.isInPlayState()) {
                    timeShiftTimer.go(streamFormat);
                }
                // The relative time is read after the timer may have been restarted above.
                int relativeTime = timeShiftTimer.getRelativeTime();
                if (!playerParams.isInTstvMode()) {
                    PlayerLog.debug(TAG, "InstanceId:" + instanceId + " enter tstv mode");
                    playerParams.setInTstvMode(true);
                    this.stopAndReset();
                    timeShiftTimer.hold();
                    // The play position counts from the start of the window: duration 3600 and
                    // relative time 600 give 3000.
                    playerParams.setPlayPosition(playerParams.getMediaDuration() - relativeTime);
                    return;
                }

                // Example: duration 3600 and segment 10 turn a relative time of 3595 into
                // seekToTime(3590), and a negative relative time becomes seekToTime(0); anything
                // between just plays.
                if (relativeTime < 0) {
                    seekToTime(0);
                    return;
                } else if (relativeTime > playerParams.getMediaDuration() - getSegmentDuration()) {
                    seekToTime(playerParams.getMediaDuration() - getSegmentDuration());
                    return;
                } else {
                    startPePlayer();
                    return;
                }

            default:
                return;
        }
    }

    // streaFormat is HLS, call start()
    private void startHlsPath() {
        // HLS start after tryStart has let it through; types 0, 1, 3 and 4 play directly.
        int contentType = playerParams.getContentType();
        switch (contentType) {
            case 0:
            case 3:
            case 4:
                PlayerLog.debug(TAG, "InstanceId:" + instanceId
                    + "  "
                    + "start():playerstate is PEState.PE_STATE_PAUSE,call ->startPEPlayer;");
                startPePlayer();
                return;
            case 1:
                PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  start():1");
                startPePlayer();
                return;
            // For time shift, a relative time beyond the window restarts from the beginning with
            // play intent 1; otherwise proxy downloading resumes before the core plays.
            case 2:
                if (playerParams.isInPlayState()) {
                    timeShiftTimer.go(streamFormat);
                }
                if (streamFormat == StreamProtocol.HLS) {
                    if (timeShiftTimer.getRelativeTime() > playerParams.getMediaDuration()) {
                        seekTo(0, 1);
                        return;
                    } else {
                        playerProxy.resumeDownload();
                        startPePlayer();
                    }
                }
                return;
            default:
                return;

        }
    }

    // rtp, call start()
    private void startRtpPath() {
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " rtp start():1");
        startPePlayer();
    }

    /**
     * Clears per-session state. The timeShiftTimer is stopped and replaced by a fresh one,
     * so a later time-shift prepare can start it. Only the decode type survives into the fresh
     * parameter set.
     */
    private void resetSessionState() {
        drmInfo = null;
        fovQuality = DEF_VALUE;
        bufferFinished = false;
        // Taken under the same lock that prepareSource uses to test and set this flag.
        synchronized (this) {
            prepared = false;
        }
        bufferPercent = 0;
        if (subtitleTypes != null) {
            subtitleTypes.clear();
        }
        if (pendingParams != null) {
            pendingParams.clear();
        }
        tickCount = 0;
        blackOut = false;
        if (timeShiftTimer != null) {
            timeShiftTimer.stop();
            timeShiftTimer = new TimeShiftTimer(0, this);
        }

        PlayerParameters params = new PlayerParameters();
        params.setDecodeType(playerParams.getDefaultDecodeType());
        params.setDefaultDecodeType(playerParams.getDefaultDecodeType());
        playerParams = params;
        // Trace reporting for the session ends together with the parameter reset.
        traceReporter.stop();
    }

    /**
     * Asks for the current WebVTT track first and falls back to the SMPTE track when that is
     * empty; the result may still be empty or null.
     */
    private String getCurrentSubtitle() {
        String value = (String) pePlayer.pePlayer_GetInfo(442120030);
        if (!TextUtils.isEmpty(value)) {
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " getCurrentSubtitle webvttSubtitle:"
                + value);
        } else {
            value = (String) pePlayer.pePlayer_GetInfo(292910733);
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " getCurrentSubtitle smpteSubtitle:"
                + value);
        }
        return value;
    }

    /**
     * Returns WebVTT names first, then SMPTE names not already listed. Example: WebVTT ["en"] and
     * SMPTE ["en","fr"] give {en:1, fr:2} and return ["en","fr"].
     */
    private String[] getSubtitleTracks() {

        String[] webvttArray = (String[]) pePlayer.pePlayer_GetInfo(494716318);
        String[] smpteArray = (String[]) pePlayer.pePlayer_GetInfo(292910742);
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " webvttArray:"
            + StringUtil.toLogString(webvttArray));
        PlayerLog.debug(TAG,
            "InstanceId:" + instanceId + " smpteArray:"
                + StringUtil.toLogString(smpteArray));
        // The map is emptied first, so tracks that disappear from both lists are forgotten.
        subtitleTypes.clear();

        if (webvttArray != null) {
            for (int i = 0; i < webvttArray.length; i++) {
                if (!subtitleTypes.containsKey(webvttArray[i])) {
                    subtitleTypes.put(webvttArray[i], 1);
                }
            }
        }

        if (smpteArray != null) {
            for (int i = 0; i < smpteArray.length; i++) {
                if (!subtitleTypes.containsKey(smpteArray[i])) {
                    subtitleTypes.put(smpteArray[i], 2);
                }
            }
        }

        return subtitleTypes.keySet().toArray(new String[subtitleTypes.size()]);
    }

    /**
     * Returns 1 on success, -1 when the core fails to initialise and -2 when the proxy does. Each
     * failure schedules message 100 with code 116 and detail 1 or 2 after 50.
     */
    private int initPlayer() {
        pePlayer = new PEPlayer();
        playerProxy = new PlayerProxy();
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " Startup_KPI pePlayer_Init ");
        // The instance registers itself for both listener arguments, so all core callbacks come
        // back into this class.
        if (pePlayer.pePlayer_Init(this, this) < 0) {
            sendMessageAtPeriod(100, 116, 1, null, 50);
            return -1;
        }

        pePlayer.setPEPlayerSetBWSwitchMonitorListener(this);
        pePlayer.setPEPlayerSetSegMonitorListener(this);

        PlayerLog.info(TAG, "InstanceId:" + instanceId + " Startup_KPI initProxy ");
        if (!playerProxy.init(this)) {
            sendMessageAtPeriod(100, 116, 2, null, 50);
            return -2;
        }

        // The proxy's shared-memory descriptor is handed to the core; restartPlayer passes it
        // again before every reopen.
        pePlayer.pePlayer_SetParam(258582178, Long.valueOf(playerProxy.getShareMemoryFd()));

        // for stat proxyinstanceID;
        playerProxy.setInstanceId(playSessionId);
        return 1;
    }

    /**
     * TV is always live; time shift counts as live only while it is not in tstv mode.
     */
    private boolean isLiveMode() {
        int contentType = playerParams.getContentType();
        if (contentType == 1) {
            return true;
        } else {
            return contentType == 2 && !playerParams.isInTstvMode();
        }
    }

    /**
     * Example: duration 3600 and seek 3000 give relative time 600. The timer is held, restarted
     * only if the user wants play, and its absolute time goes to the proxy while the core itself
     * seeks to 0.
     */
    private void seekTstvByProxy(int seekTime) {
        if (seekTime > playerParams.getMediaDuration()) {
            seekTime = playerParams.getMediaDuration();
        }
        PlayerLog.debug(TAG,
            "InstanceId:" + instanceId + " seekToTime: "
                + "playPara.getMediaDuration: " + playerParams.getMediaDuration() + ",seekTime:" + seekTime);
        // A seek past the window is clamped first, so the relative time is never negative here.
        timeShiftTimer.setRelativeTime(playerParams.getMediaDuration() - seekTime);
        timeShiftTimer.hold();
        seekPending = true;
        boolean isUserPlay = playerParams.isInPlayState();
        if (isUserPlay) {
            timeShiftTimer.go(streamFormat);
        }

        PlayerLog.info(TAG,
            "InstanceId:" + instanceId + " set pe play seek time:" + timeShiftTimer.getRelativeTime());
        // The target travels through the proxy seek time; the core seek to 0 only restarts reading
        // from what the proxy serves.
        playerProxy.setSeekTime(timeShiftTimer.getTime());
        pePlayer.pePlayer_SeekTo(0);
    }

    /**
     * Does nothing for core states 4 and 5. Otherwise it reports 100 when in state 3, completes a
     * pending seek with message 4, and starts the core if play is wanted.
     */
    private void onBufferFinish() {
        bufferFinished = true;
        int statuts = pePlayer.pePlayer_GetState();

        PlayerLog.info(TAG,
            "InstanceId:" + instanceId + " PE_EVENT_BUFFER_FINISH statuts:" + statuts);
        if (statuts != 4 && statuts != 5) {
            if (statuts == 3) {
                handleSendMessage(3, 100, 0, null);
            }

            if (seekPending) {
                seekPending = false;
                handleSendMessage(4, 0, 0, null);
            }

            if (playerParams.isInPlayState()) {
                startPePlayer();
            }
        }
    }

    /**
     * Seeks are ignored for TV. Others set the core info 1102, clear the buffer-finished flag and
     * call notifyStopped before branching on the content type.
     */
    private void seekToTime(int timeStamp) {
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " seekToTime  timeStamp = " + timeStamp);
        int contentType = playerParams.getContentType();
        if (contentType == 1) {
            PlayerLog.info(TAG,
                "InstanceId:" + instanceId + " TV " + " player not support seek");
            return;
        }

        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " #&#seekToTime");
        onPlayerInfo(1102, 0);

        bufferFinished = false;
        int realSeekTime = timeStamp;
        // Targets above 2 are moved one unit earlier: 5000 becomes 4999, while 2 stays 2.
        if (timeStamp > 2) {
            realSeekTime -= 1;
        }

        PlayerLog.debug(TAG,
            "InstanceId:" + instanceId + " seekToTime contentType: " + playerParams.getContentType());
        notifyStopped(this);

        switch (contentType) {
            case 0:
            case 3:
            case 4:
                Integer duration = (Integer) pePlayer.pePlayer_GetInfo(243122910);
                PlayerLog.debug(TAG, "InstanceId:" + instanceId + " PE_CONFIG_GET_DURATION: " + duration);
                playerParams.setMediaDuration(duration);

                // Compared against the unadjusted timestamp: with duration 60000, a request for
                // 59500 becomes 59000.
                if (timeStamp > playerParams.getMediaDuration() - KEEP_VOD_DISTANCE) {
                    realSeekTime = playerParams.getMediaDuration() - KEEP_VOD_DISTANCE;
                }
                seekPending = true;
                this.refreshBufferInfo();
                pePlayer.pePlayer_SeekTo(realSeekTime);
                playerParams.setPlayPosition(realSeekTime);
                break;

            // Time shift sets seekPending here as well; DASH reopens through seekInTstv, the other
            // protocols seek through the proxy.
            case 2:
                seekPending = true;

                if (streamFormat == StreamProtocol.DASH) {
                    seekInTstv(timeStamp, realSeekTime);
                } else {
                    seekTstvByProxy(realSeekTime);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs on each buffer update from the core, from start paths and from resumePlay. It keeps the
     * timer aligned to the program date and turns the core's percentage into upward messages. At
     * 100 it closes the buffering interval, completes a pending seek, and either starts the core
     * or, when pauseOnBuffer is set, pauses it.
     */
    private void onBufferUpdate() {
        int playState = pePlayer.pePlayer_GetState();
        Integer currentBufferSize = (Integer) pePlayer.pePlayer_GetInfo(209520535);
        // The buffer size is only logged, so the clamp affects nothing but the log line.
        if (currentBufferSize < 0) {
            currentBufferSize = 0;
        }
        // A buffering interval opens at the first update seen in state 3 and closes once the
        // percentage reaches 100.
        if (bufferStartTime == -1 && playState == 3) {
            bufferStartTime = DmpBase.getUpTime();
            PlayerLog.debug(TAG,
                "onPeBufferUpdate" + " last_notify_player_buffer_start_time = "
                    + bufferStartTime);
        }
        PlayerLog.info(TAG,
            "InstanceId:" + instanceId + " pe currentBufferSize is :" + currentBufferSize
                + "  playState:" + playState);
        // Updates arriving in state 4 or 9 are logged and otherwise ignored.
        if (playState != 4 && playState != 9) {
            if (timeShiftTimer != null) {
                Long programDate = (Long) pePlayer.pePlayer_GetInfo(442119822);
                PlayerLog.debug(TAG, "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:" + programDate);
                // A positive program date pulls the time-shift timer onto the stream's actual
                // time.
                if (programDate != null && programDate > 0) {
                    timeShiftTimer.adjustTime(programDate.longValue());
                }
            }
            Integer oldPercentage = (Integer) pePlayer.pePlayer_GetInfo(209520269);
            PlayerLog.debug(TAG,
                "InstanceId:" + instanceId + "PE_CONFIG_GET_BUFFERING_PERCENT " + "origen "
                    + "percentage" + " :" + oldPercentage);
            // A finished buffer or state 5 counts as 100, and the 100 message goes out only if it
            // was not the last value sent.
            if (bufferFinished || playState == 5) {
                if (lastBufferPercent != 100) {
                    handleSendMessage(3, 100, 0, null);
                    lastBufferPercent = 100;
                }
                oldPercentage = 100;
            }

            // When play is not wanted or playback is suspended, a true DmpBase.isRooted() also
            // forces the percentage to 100.
            if (playerParams.isInPlayState() && !playerParams.isSuspended()) {
                // do nothing
            } else {
                if (DmpBase.isRooted()) {
                    PlayerLog
                        .debug(TAG,
                            "InstanceId:" + instanceId + "modify "
                                + " percentage " + "to" + " 100 ");
                    oldPercentage = 100;
                }
            }
            PlayerLog.info(TAG,
                "InstanceId:" + instanceId + "PE_EVENT_BUFFERING_UPDATE " + "currentPercent " + ":"
                    + oldPercentage + ",last_notify_player_buffer_pct:" + lastBufferPercent
                    + ",status:" + playerParams.isInPlayState() + ",isSuspend" + playerParams.isSuspended() + ","
                    + "peStatus:" + playState);
            // Messages are sent only in states 2 and 3 and only on change: updates of 20, 20 and
            // 60 send 20 and 60. The first update after a reset also traces a buffer event.
            if (playState == 3 || playState == 2) {
                if (lastBufferPercent == -1) {
                    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[]{1});
                }
                if (lastBufferPercent != oldPercentage) {
                    handleSendMessage(3, oldPercentage, 0, null);
                    lastBufferPercent = oldPercentage;
                }
            }
            this.bufferPercent = oldPercentage;

            // The interval length kept here is what restartPlayer later adds to the advance time.
            if (oldPercentage >= 100) {
                if (bufferStartTime != -1) {
                    bufferDuration = DmpBase.getUpTime() - bufferStartTime;
                    bufferStartTime = -1;
                    PlayerLog.debug(TAG,
                        "onPeBufferUpdate " + "last_notify_player_buffer_time = "
                            + bufferDuration);
                }

                if (seekPending) {
                    seekPending = false;
                    handleSendMessage(4, 0, 0, null);
                }

                // Operator precedence makes this (play wanted and not suspended) or pauseOnBuffer.
                if (playerParams.isInPlayState() && !playerParams.isSuspended() || pauseOnBuffer) {
                    PlayerLog.info(TAG,
                        "InstanceId:" + instanceId + " Startup_KPI " + "startPEPlayer:");
                    if (playerParams.getContentType() == 2) {
                        if (playerParams.isInPlayState()) {
                            timeShiftTimer.go(streamFormat);
                        }
                        if (streamFormat == StreamProtocol.HLS) {
                            playerProxy.resumeDownload();
                        }
                    }
                    // This path consumes pauseOnBuffer and also clears the play intent, so the
                    // stream resumes paused instead of playing.
                    if (pauseOnBuffer) {
                        pauseOnBuffer = false;
                        playerParams.setInPlayState(false);
                        pePlayer.pePlayer_Pause();
                        onBufferEnd();
                    } else {
                        startPePlayer();
                    }
                }
            }
        } else {
            PlayerLog.info(TAG, "InstanceId:" + instanceId + " pe event buffer " + "return " + "playState is :" + playState);
        }
    }

    /**
     * 1 turns blackout on and returns 803, 0 turns it off and returns 804, and any other value
     * returns -1. A request matching the current state also returns -1 and sends nothing. Example:
     * off, then 1 gives 803; a second 1 gives -1.
     */
    private int setBlackOut(int nValue) {
        int returnValue = -1;
        if (nValue == 1) {
            returnValue = 803;
        } else if (nValue == 0) {
            returnValue = 804;
        } else {
            return returnValue;
        }
        // Only a real change sets both core keys, redraws, flips the flag and reports message 200
        // with the code.
        if ((blackOut && nValue == 0) || (!blackOut && nValue == 1)) {
            pePlayer.pePlayer_SetParam(187785933, nValue);
            pePlayer.pePlayer_SetParam(540107469, nValue);
            pePlayer.pePlayer_RedrawFrame();
            blackOut = !blackOut;

            handleSendMessage(200, returnValue, 0, null);
            return returnValue;
        }
        return -1;
    }

    /**
     * Feeds the core's current percentage to onBufferProgress; seeks and reopens call it so
     * progress is refreshed before buffering starts over.
     */
    private void refreshBufferInfo() {
        Integer percent = (Integer) pePlayer.pePlayer_GetInfo(209520269);
        onBufferProgress(percent);
    }

    private void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Only for DASH time shift: the core's duration replaces the stored one when both are positive
     * and differ. Stored 3600 with core 3590 becomes 3590, while a core value of 0 is ignored.
     */
    private void checkDuration() {
        if (playerParams.getContentType() == 2
            && streamFormat == StreamProtocol.DASH) {
            Object duration = pePlayer.pePlayer_GetInfo(243122910);
            if (duration != null) {
                int coreDuration = (int) duration;
                int adapterDuration = playerParams.getMediaDuration();
                PlayerLog.debug(TAG,
                    "InstanceId:" + instanceId + " getDuration_1:coreDuration = "
                        + coreDuration + " adapterDuration:" + adapterDuration);
                if (adapterDuration > 0 && coreDuration > 0
                    && adapterDuration != coreDuration) { // NOSONAR:S2583
                    playerParams.setMediaDuration((int) duration);
                }
            } else {
                PlayerLog.error(TAG, "InstanceId:" + instanceId + " getDuration() object null ");
            }
        }
    }

    private void setSegmentDuration(int segmentDuration) {
        this.segmentDuration = segmentDuration;
    }

    /**
     * The current surface goes to the core first, then redrawSurface sends the stored rectangle;
     * redrawSurface stops early if either is null.
     */
    private void applySurface() {
        Surface surface = getSurface();

        PlayerLog.info(TAG, "InstanceId:" + instanceId + " set PE Surface: " + surface);
        pePlayer.pePlayer_SetParam(558728097, surface);
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " set surface: ");
        redrawSurface(videoRect);
    }

    /**
     * Only modes 0 and 1 act. Decode types 1 and 2 go to setVideoScale, which only logs an error;
     * software decode sets an aspect-ratio mode with zero ratios.
     */
    private void setScalingMode(int mode) {
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " setVideoScalingMode : mode = " + mode);
        switch (mode) {
            case 0:
                if (1 == playerParams.getDecodeType() || 2 == playerParams.getDecodeType()) {
                    this.setVideoScale(0, 0, 0);
                } else {
                    this.setVideoAspectRatio(0, 0, 0);
                }
                break;

            case 1:
                if (1 == playerParams.getDecodeType() || 2 == playerParams.getDecodeType()) {
                    this.setVideoScale(1, 0, 0);
                } else {
                    this.setVideoAspectRatio(1, 0, 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Time-shift resume when not hardware decoding. Restarts the timer and marks tstv mode only if
     * play is wanted, resumes proxy download except for DASH, and plays a state-5 core.
     */
    private void resumePlay() {
        if (playerParams.isInPlayState()) {
            timeShiftTimer.go(streamFormat);
            playerParams.setInTstvMode(true);
        }
        if (streamFormat != StreamProtocol.DASH) {
            playerProxy.resumeDownload();
        } else {
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " resume(): tstv dash do play");
        }
        // Message 13 with event 205649550 is what onPEPlayerEvent sends for core events;
        // handlePlayerEvent maps that event to onBufferUpdate, so resume reruns the buffer check.
        if (playerParams.isInPlayState()) {
            if (pePlayer.pePlayer_GetState() == 5) {
                pePlayer.pePlayer_Play();
            }
            handleSendMessage(13, 205649550, 0, null);
        }
    }

    /**
     * In states 5 and 3 the core survived suspend, so only the surface is reattached; any other
     * state means it was stopped and must be reopened at the saved position.
     */
    private void resumeInVod() {
        if (pePlayer.pePlayer_GetState() == 5
            || pePlayer.pePlayer_GetState() == 3) {
            setSurfaceSize(this.getSurface(), videoRect);
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " resumeOnly(): in vod");
            if (playerParams.isInPlayState()) {
                handleSendMessage(13, 205649550, 0, null);
            }
        } else {
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " resumeOnly():restart in vod :"
                + pePlayer.pePlayer_GetState());
            restartPlayer(false);
        }
    }

    /**
     * Performs the actual resume once resume has cleared its gates.
     */
    private void resumeOnly() {
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " resumeOnly()");
        playerParams
            .setSuspended(false);

        // Hardware decode always reopens, because suspend stopped the core in that mode.
        if ((1 == playerParams.getDecodeType()) || (2 == playerParams.getDecodeType())) {
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " resumeOnly(): restart " + "in hard "
                + "decode");
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " #&#resumeOnly");
            onPlayerInfo(1102, 0);
            // Example: a relative time of 4000 in a 3600 window is clamped to 3600 before the
            // reopen.
            if (playerParams.getContentType() == 2 && timeShiftTimer != null
                && timeShiftTimer.getRelativeTime() > this.playerParams.getMediaDuration()) {
                timeShiftTimer.go(streamFormat);
                timeShiftTimer.setRelativeTime(this.playerParams.getMediaDuration());
            }
            playerParams.setInTstvMode(true);
            this.restartPlayer(
                false);
        } else {
            // Software decode branches per content type: time shift resumes, TV reopens, VOD
            // reattaches or reopens.
            int contentType = playerParams.getContentType();
            switch (contentType) {
                case 2:
                    resumePlay();
                    return;

                case 1:
                    PlayerLog.debug(TAG, "InstanceId:" + instanceId + " resumeOnly(): restart in tv");
                    restartPlayer(false);
                    return;

                case 0:
                case 3:
                case 4:
                    resumeInVod();
                    return;

                default:
                    return;
            }
        }
    }

    @Override
    public void onStartRequested() {
        // Start routing by protocol: DASH goes through startDash, HLS through playHls, and
        // everything else, RTP included, through playRtp.
        if (streamFormat == StreamProtocol.DASH) {
            startDash();
        } else if (streamFormat == StreamProtocol.HLS) {
            playHls();
        } else {
            playRtp();
        }
    }

    /**
     * Runs under the lock on this. The buffer progress reset makes the next start report in full,
     * and dropping seekPending stops a stale seek completion from being reported later.
     */
    @Override
    protected void stopPEPlayer() {
        synchronized (this) {
            resetBufferProgress();
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " before pePlayer_Stop");
            pePlayer.pePlayer_Stop();
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " end pePlayer_Stop");

            // The timer stops advancing while the core is stopped.
            if (timeShiftTimer != null) {
                timeShiftTimer.hold();
            }
            seekPending = false;
        }
    }

    /**
     * The once-every-11-ticks pattern is described on DURATION_CHECK_CYCLES; checkDuration itself
     * only acts for DASH time shift.
     */
    @Override
    protected void onPeriodicTick() {
        if (tickCount++ >= DURATION_CHECK_CYCLES) {
            tickCount = 0;
            this.checkDuration();
        }
    }

    /**
     * This and the other one-line pass-throughs below do nothing when shouldHandle refuses.
     */
    public void blockFreeView() {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " blockFreeView()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  blockFreeView()");
        pePlayer.blockFreeView();
    }

    /**
     * The core's zero-based camera id plus one, so a missing id gives 1; the camera-changed event
     * uses the same mapping.
     */
    protected int getCurrentCameraId() {
        Integer cameraId = (Integer) pePlayer.pePlayer_GetInfo(18068240);
        int ret = (cameraId == null ? 0 : cameraId) + 1;
        PlayerLog.debug("getCurrentCameraID", "PE_CONFIG_GET_CURRENT_CAMERA_ID = " + ret);
        return ret;
    }

    public long getCurrentTimeline() {
        long currentTime = (long) pePlayer.pePlayer_GetInfo(31611379);
        PlayerLog.debug(TAG, "getCurrentTimeline:" + currentTime);
        return currentTime;
    }

    /**
     * TV forces the stored duration to 0. VOD outside state 7 refreshes it from the core and
     * caches the first value; time shift returns whatever TSTV_LENGTH or the range event stored.
     */
    public int readDuration() { // NOSONAR:S3776
        if (!shouldHandle(TAG, " ")) {
            return 0;
        }
        int contentType = playerParams.getContentType();
        switch (contentType) {
            case 1:
                PlayerLog.debug(TAG, "InstanceId:" + instanceId + " getDuration-setMediaDuration:0");
                playerParams.setMediaDuration(0);
                break;

            case 0:
            case 3:
            case 4:
                int peState = pePlayer.pePlayer_GetState();
                if (peState != 7) {
                    Object durationObject = pePlayer.pePlayer_GetInfo(243122910);
                    if (durationObject != null) {
                        PlayerLog.debug(TAG,
                            "InstanceId:" + instanceId + " getDuration-setMediaDuration:" + (int) durationObject);
                        playerParams.setMediaDuration((int) durationObject);
                        // Example: the first read caches 5400. A later read of -1 still overwrites
                        // the stored duration, but 5400 is returned.
                        if (vodDuration > 0 && (int) durationObject <= 0) {
                            PlayerLog.debug(TAG,
                                "InstanceId:" + instanceId + " getDuration() :contentType = "
                                    + contentType + " vodDuration:" + vodDuration);
                            return vodDuration;
                        } else if (vodDuration == 0) {
                            vodDuration = (int) durationObject;
                        }
                    } else {
                        PlayerLog.error(TAG,
                            "InstanceId:" + instanceId + " getDuration() object null ");
                    }

                }
                break;
            default:
                break;
        }
        PlayerLog.debug(TAG,
            "InstanceId:" + instanceId + " getDuration() :contentType = " + contentType
                + " mediaDuration:" + playerParams.getMediaDuration());
        return playerParams.getMediaDuration();
    }

    protected int getMediaType() {
        return mediaType;
    }

    /**
     * Returns -1 when the call is refused or no core exists, otherwise the core's raw state
     * number.
     */
    protected int getPlayerState() {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " getPlayerState()")
            || pePlayer == null) {
            PlayerLog.error(TAG,
                "InstanceId:" + instanceId + " get player state failed!"
                    + "player is not init or null!");
            return -1;
        }
        return pePlayer.pePlayer_GetState();
    }

    protected int getSegmentDuration() {
        return segmentDuration;
    }

    /**
     * Frames are fetched only for decode type 0; hardware decode always returns null.
     */
    public Bitmap getVideoFrame() {
        PEVideoFrame videoFrame = null;
        if (0 == playerParams.getDecodeType()) {
            videoFrame = (PEVideoFrame) pePlayer
                .pePlayer_GetData(PEDataType.PE_DATA_TYPE_VIDEO_FRAME);
        }
        if (null != videoFrame) {
            return toBitmap(videoFrame);
        } else {
            return null;
        }
    }

    public long getProxyStat() {
        return playerProxy.getStat();
    }

    /**
     * Decode types 1 and 2 both count as hardware here, as does any other non-zero value.
     */
    protected boolean isHardwareDecode() {
        return playerParams.getDecodeType() != 0;
    }

    public boolean isPlaying() {
        if (!shouldHandle(TAG, " ")) {
            return false;
        }
        return 4 == pePlayer.pePlayer_GetState();
    }

    /**
     * Every handled content type clears the play intent and pauses the core. Time shift first
     * stores the program date in the timer and holds it, and HLS also pauses proxy downloading.
     */
    public void pausePlayback() {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + "  pause()")) {
            return;
        }
        traceReporter.reportEvent(TraceEventType.TRACE_EVENT_PAUSE, null);
        int contentType = playerParams.getContentType();
        switch (contentType) {
            case 0:
            case 1:
            case 3:
            case 4:
                playerParams.setInPlayState(false);
                pePlayer.pePlayer_Pause();
                break;

            // Holding the timer here is what lets getCurrentPosition2 report a fixed position
            // while paused.
            case 2:
                Long programDate = (Long) pePlayer.pePlayer_GetInfo(442119822);
                if (programDate != null && programDate > 0) {
                    timeShiftTimer.setAbsoluteTime(programDate.longValue());
                }
                timeShiftTimer.hold();
                if (streamFormat == StreamProtocol.HLS) {
                    playerProxy.pauseDownload();
                    playerParams.setInPlayState(false);
                    pePlayer.pePlayer_Pause();
                } else {
                    playerParams.setInPlayState(false);
                    pePlayer.pePlayer_Pause();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the URL to the core and applies a history point, then starts the core with the play
     * intent cleared. Playback begins only after a start call and a full buffer.
     */
    public void prepareSource() {
        synchronized (this) {
            if (!shouldHandle(TAG, "InstanceId:" + instanceId + " prepare()")) {
                return;
            } else if (prepared) {
                PlayerLog.error(TAG, "InstanceId:" + instanceId + " prepare "
                    + "hasPrepared " + ",just return");
                return;
            }
            // prepared is set before the URL checks, so a failed prepare still blocks a second
            // prepare.
            prepared = true;
            released = false;
            traceReporter.reportEvent(TraceEventType.TRACE_EVENT_TYPE_BEGIN, null);
            pePlayer.pePlayer_SetParam(490591438, playSessionId);
            // The time-shift timer is anchored to the wall clock at prepare time.
            if (playerParams.getContentType() == 2) {
                timeShiftTimer.start(System.currentTimeMillis());
            }

            // Report status 1 also starts proxy reporting, re-sends the three connection keys and
            // the low-latency flag to the proxy, and treats any non-zero setUrl result as fatal.
            if (getReportStatus() == 1) {
                this.playerProxy.startReport();
                HASetParam[] keys = new HASetParam[]{HASetParam.SET_HTTP_LONG_CONNECTION,
                    HASetParam.SET_THREE_TCP_THREADS, HASetParam.SET_THREE_TCP_SLICE_SIZE};
                for (int i = 0; i < keys.length; i++) {
                    if (playerParams.getParam(keys[i]) != null) {
                        setProperties(keys[i], playerParams.getParam(keys[i]));
                    }
                }
                if (playerParams.getParam(HASetParam.SET_LOW_LATENCY_CONTENT) != null) {
                    playerProxy
                        .setLowLatency(((int) playerParams.getParam(HASetParam.SET_LOW_LATENCY_CONTENT)));
                }
                playerProxy.setContentType(playerParams.getContentType());

                PlayerLog
                    .debug(TAG,
                        "InstanceId:" + instanceId + " Startup_KPI pePlayer_SetUrl" + playerParams
                            .getUrl());
                int ret = pePlayer.pePlayer_SetUrl(playerParams.getUrl());
                PlayerLog.debug(TAG,
                    "InstanceId:" + instanceId + " Startup_KPI pePlayer_SetUrl result:" + ret);
                // -2 maps to message 100 with 116 and detail 1; any other non-zero result maps to
                // message 100 with code 2.
                if (ret == -2) {
                    handleSendMessage(100, 116, 1, null);
                    PlayerLog.error(TAG, " prepare()" + " -> playerClient.PEPlayer_SetUrl() : failed"
                        + " " + "with type :" + playerParams.getContentType());
                    return;
                } else if (ret != 0) {
                    handleSendMessage(100, 2, 0, null);
                    PlayerLog.error(TAG, " prepare()" + " -> playerClient.PEPlayer_SetUrl() : failed"
                        + " " + "with type :" + playerParams.getContentType());
                    return;
                }
            } else {
                // The other path checks only for an empty URL, and stops only when setUrl returns
                // -2.
                if (TextUtils.isEmpty(playerParams.getUrl())) {
                    PlayerLog.error(TAG, "InstanceId:" + instanceId + "  prepare: url is null");
                    handleSendMessage(100, 2, 0, null);
                    return;
                }
                int ret = pePlayer.pePlayer_SetUrl(playerParams.getUrl());
                if (ret == -2) {
                    handleSendMessage(100, 116, 1, null);
                    PlayerLog.error(TAG, " prepare()" + " -> playerClient.PEPlayer_SetUrl() : failed"
                        + " " + "with type :" + playerParams.getContentType());
                    return;
                }
            }

            // Play intent starts false for every prepared stream.
            playerParams.setInPlayState(false);

            // TV ignores the history point. Time shift over DASH starts at relative time 0; other
            // protocols set relative time = duration - history and seek through seekToPosition.
            // Example: 3600 and 3000 give 600.
            if (playerParams.getHistoryPlayPoint() >= 0 && playerParams.getContentType() != 1) {
                PlayerLog.info(TAG,
                    "InstanceId:" + instanceId + "  prepare() " + "historyPlayPoint:"
                        + playerParams.getHistoryPlayPoint());
                if (playerParams.getContentType() == 2) {
                    if (streamFormat == StreamProtocol.DASH) {
                        timeShiftTimer.setRelativeTime(0);
                    } else {
                        timeShiftTimer.setRelativeTime(playerParams.getMediaDuration() - playerParams.getHistoryPlayPoint());
                        this.seekToPosition(playerParams.getHistoryPlayPoint());
                    }
                    playerParams.setHistoryPlayPoint(DEF_VALUE);
                } else {
                    // VOD passes only positive points, through the core key that restartPlayer
                    // logs as its breakpoint; 0 means start from the beginning.
                    if (playerParams.getHistoryPlayPoint() > 0) {
                        pePlayer.pePlayer_SetParam(208754334,
                            playerParams.getHistoryPlayPoint());
                        playerParams.setHistoryPlayPoint(DEF_VALUE);
                    }
                }
            }

            pePlayer.pePlayer_SetParam(490543002, 1);
            PlayerLog.info(TAG,
                "InstanceId:" + instanceId + " Startup_KPI  prepare-> "
                    + "playerClient.PEPlayer_Start()");
            // vodDuration is reset after the start so that readDuration caches this stream's first
            // reported duration.
            pePlayer.pePlayer_Start();
            this.startPlayback();
            vodDuration = 0;
        }
    }

    /**
     * Stops the core and reopens it in seek mode, under the lock on this; for time shift,
     * restartPlayer then recomputes the advance time from the timer.
     */
    protected synchronized void stopAndReset() {
        resetBufferProgress();
        pePlayer.pePlayer_Stop();
        restartPlayer(true);
    }

    /** A stopped or reopened stream buffers anew, so its next buffer update is reported in full. */
    private void resetBufferProgress() {
        bufferPercent = 0;
        lastBufferPercent = -1;
        bufferFinished = false;
    }

    /**
     * Stored values are re-sent through setProperties for each pending key, and keys without a
     * stored value are skipped. Called on the prepared event.
     */
    protected void applyPendingParams() {
        for (HASetParam key : pendingParams) {
            if (playerParams.getParam(key) != null) {
                this.setProperties(key, playerParams.getParam(key));
            }
        }
    }

    /**
     * Re-sends the stored value of each listed key through setProperties, so type checks and the
     * blackout gate apply again. It then sends the languages and DRM info to the core again.
     */
    protected void applyPlayerParams() {
        HASetParam[] keys = new HASetParam[]{HASetParam.HLS_LIVE_PLAYLIST_SIZE_LIMIT,
            HASetParam.SET_BUFFERING_TIME, HASetParam.DEFAULT_BITRATE,
            HASetParam.DEFAULT_BUFFER_SIZE, HASetParam.MAX_PLAYER_BITRATE,
            HASetParam.MIN_PLAYER_BITRATE, HASetParam.MAX_BITRATE, HASetParam.MIN_BITRATE,
            HASetParam.SET_CC_ONOFF, HASetParam.SUBTITLE_FONT_FILE_PATH,
            HASetParam.SET_PLAY_BUFFER_PARA, HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD,
            HASetParam.VIDEO_TYPE, HASetParam.SET_PLAY_SPEED, HASetParam.SET_LOW_LATENCY_CONTENT,
            HASetParam.SET_STB_ZOOM
        };

        for (int i = 0; i < keys.length; i++) {
            if (playerParams.getParam(keys[i]) != null) {
                setProperties(keys[i], playerParams.getParam(keys[i]));
            }
        }

        pePlayer.pePlayer_SetParam(238880145, playerParams.getAudioLang());
        pePlayer.pePlayer_SetParam(238880606, playerParams.getTextLang());
        if (drmInfo != null) {
            drmInfo.setDRMInfo(pePlayer);
        }

        // Both bitrate choices are written to the default-bitrate core key, and the smooth-switch
        // value is written last.
        Object vodRate = playerParams.getParam(HASetParam.DESIGNATED_BITRATE);
        if (vodRate != null) {
            pePlayer.pePlayer_SetParam(HASetParam.DEFAULT_BITRATE.getPeKey(), vodRate);
        }

        // 极速切换的码率，为了在起播前传核心
        Object lvodRate = playerParams.getParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
        if (lvodRate != null) {
            pePlayer.pePlayer_SetParam(HASetParam.DEFAULT_BITRATE.getPeKey(), lvodRate);
        }
    }

    protected void enablePlayState() {
        if (playerParams == null) {
            return;
        }
        playerParams.setInPlayState(true);
    }

    /**
     * A core in state 5 stops rotating first, and an RTP stream in that state is also reopened
     * before the start request is posted. Clearing pauseOnBuffer makes the next full buffer play
     * instead of pause.
     */
    public void notifyStart() {
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " start");
        int playerState = pePlayer.pePlayer_GetState();
        if (playerState == 5) {
            this.stopRotating();
        }
        pauseOnBuffer = false;
        traceReporter.reportEvent(TraceEventType.TRACE_EVENT_PLAY, null);
        if (playerState == 5 && streamFormat == StreamProtocol.RTP) {
            PlayerLog.kpi(TAG, "KPI_FREEVIEW_stopBullettime_begin stop bulletTime");
            this.stopAndReset();
        }
        // Sent after the reopen, so the start on the logic thread always sees the reopened stream.
        handleSendMessage(-101, 0, 0, null);
    }

    public void setStreamFormat(StreamProtocol protocol) {
        streamFormat = protocol;
    }

    /**
     * Applies the same start gates as tryStart inline, then runs startDashPath.
     */
    public void startDash() {
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  start()");
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " start()")) {
            return;
        } else if (pePlayer == null) { // NOSONAR:S2259
            PlayerLog.error(TAG, "InstanceId:" + instanceId + "  start() :failed, pePlayer is null");
            return;
        }

        playerParams.setInPlayState(true);

        int playerState = pePlayer.pePlayer_GetState();
        PlayerLog.info(TAG,
            "Startup_KPI start():playerState = " + playerState + " percentage:" + bufferPercent
                + " " + "bufferFinish:" + bufferFinished);

        if ((playerState == 4 || (bufferPercent < 100 && !bufferFinished))
            && playerState != 5) {
            return;
        }
        if (playerState == 3 || playerState == 2) {
            PlayerLog.info(TAG, "onPeBufferUpdate in start  ");
            onBufferUpdate();
            return;
        }
        playerState = pePlayer.pePlayer_GetState();
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " Startup_KPI start():playerState = "
            + playerState);
        startDashPath();
    }

    /**
     * Resets the content type to 0, validates the URL, checks local files, and picks the protocol
     * and proxy mode from MediaFactory.parseUrlType.
     */
    public void openSource(String path) {
        playerParams.setContentType(0);
        playerParams.setExtraInfo(null);

        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  setDataSource:" + path);
        if (!isValidUrl(path)) {
            PlayerLog.error(TAG,
                "InstanceId:" + instanceId + "  setDataSource() : path is empty:" + path);
            handleSendMessage(100, 2, 0, null);
            return;
        }

        if (path.startsWith("file://")) {
            String file = "";
            int start = path.indexOf("sdcard");
            if (start > 0) {
                file = "/mnt/" + path.substring(start);
            }

            File test = new File(file);
            if (!test.exists()) {
                PlayerLog.error(TAG,
                    "InstanceId:" + instanceId + "  setDataSource() : file is not exist:" + path);
                handleSendMessage(100, 106, 0, null);
                return;
            }
        }

        // 102 selects DASH and 100 HLS; anything else is treated as RTP.
        int typePlayURL = MediaFactory.parseUrlType(path);

        if (typePlayURL == 102) {
            PlayerLog.debug(TAG, "media is dash");
            setStreamFormat(StreamProtocol.DASH);
        } else if (typePlayURL == 100) {
            PlayerLog.debug(TAG, "media is hls");
            setStreamFormat(StreamProtocol.HLS);
        } else {
            PlayerLog.debug(TAG, "media is rtp");
            setStreamFormat(StreamProtocol.RTP);
        }
        // Only type 105 switches the proxy off; every other type switches it on.
        if (typePlayURL == 105) {
            playerProxy.setProxyOn(0);
        } else {
            playerProxy.setProxyOn(1);
        }
        setPlayUrl(path);
        pePlayer.setPEPara(playerParams.getDecodeType());
    }

    /**
     * Resets the buffer report state so the next buffering cycle is reported from -1. Skips the
     * core play call in state 7, restarts the timer, and sends message 15.
     */
    protected void startPePlayer() {
        PlayerLog.debug(TAG, "InstanceId:" + instanceId
            + " startPEPlayer pePlayer_Play " + "kpi_sdk_play" + ",upTime="
            + DmpBase.getUpTime());
        lastBufferPercent = -1;
        bufferFinished = false;
        if (pePlayer.pePlayer_GetState() != 7) {
            pePlayer.pePlayer_Play();
        }

        if (timeShiftTimer != null) {
            timeShiftTimer.go(streamFormat);
        }

        handleSendMessage(15, 0, 0, null);
    }

    /**
     * Stores the trimmed URL and marks the data source not ready. PERFORMANCE_ADAPTIVE passes
     * through setProperties, so during a blackout that step returns 803 without reaching the core.
     */
    public void setPlayUrl(String url) {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " setDataSource()")) {
            return;
        }
        String path = url.trim();
        playerParams.setDataSourceReady(false);
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " setDataSource()" + " " + "playurl: "
            + path);
        playerParams.setUrl(path);
        // 设置透传参数
        setProperties(HASetParam.PERFORMANCE_ADAPTIVE, 1);
        playerProxy.onDataSourceSet();
    }

    /**
     * HLS start: runs startHlsPath only when tryStart returns 1.
     */
    public void playHls() {
        int ret = tryStart();
        if (ret != 0) {
            startHlsPath();
        }
    }

    /**
     * true stores decode type 2 and false stores 0, as both current and default, so
     * resetSessionState keeps the choice.
     */
    public void setHardwareDecode(boolean enabled) {
        PlayerLog.info(TAG, "setHardwareDecoderEnable" + enabled);
        int value = 0;
        if (enabled) {
            value = 2;
        }
        playerParams.setDecodeType(value);
        playerParams.setDefaultDecodeType(value);
    }

    public void playRtp() {
        int ret = tryStart();
        if (ret != 0) {
            startRtpPath();
        }
    }

    /**
     * prepared is cleared first, under the lock, so a prepare racing with this stop cannot slip
     * through. The base state, the core and the session are then reset in that order.
     */
    public void stop() {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " stop()")) {
            return;
        }

        synchronized (this) {
            prepared = false;
        }
        super.resetState();
        this.stopPEPlayer();
        resetSessionState();
        // End-of-session trace events go out only if neither stop nor releasePlayer has already
        // sent them.
        if (!released) {
            traceReporter.reportEvent(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[]{1});
            traceReporter.reportEvent(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[]{1});
            traceReporter.reportEvent(TraceEventType.TRACE_EVENT_TYPE_END, null);
            released = true;
        }
    }

    public void stopFrameByFrame() {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " stopPlayingFrameByFrame()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  stopPlayingFrameByFrame()");
        pePlayer.stopPlayingFrameByFrame();
    }

    /**
     * For prepared values 2 and 3, resume reopens only if suspended. Otherwise a non-live
     * interrupted stream only undoes the pause made by suspend. A non-negative play flag sets
     * the play intent: 0 means stay paused.
     */
    public void resume(int playFlag) {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " resume():" + playFlag)) {
            return;
        }
        // With prepared values 2 and 3, a resume without a preceding suspend does nothing.
        if (this.pePreparedValue == 2
            || this.pePreparedValue == 3) {
            if (!playerParams.isSuspended()) {
                return;
            }
            playerParams
                .setSuspended(false);

            this.restartPlayer(false);
            return;
        } else {
            // Undoes the pause-only suspend: notifyStart is called only if suspend set
            // resumeAfterStop.
            if (!this.isLiveMode() && interrupted && !suspendedFlag) {
                if (resumeAfterStop) {
                    notifyStart();
                    resumeAfterStop = false;
                }
                return;
            }
        }

        // A core already in state 5 that was never suspended is left as it is.
        if (5 == pePlayer.pePlayer_GetState() && !playerParams.isSuspended()) {
            return;
        }
        super.onStopped();
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " resume play:" + playFlag);
        // 1 or any other positive value sets play intent, 0 clears it, and a negative flag keeps
        // the current intent.
        if (playFlag >= 0) {
            playerParams.setInPlayState(playFlag != 0);
        }
        traceReporter.reportEvent(TraceEventType.TRACE_EVENT_RESUME, null);
        this.resumeOnly();
    }

    public void stopRotating() {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " stopRotating()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  stopRotating()");
        pePlayer.stopRotating();
    }

    /**
     * Counterpart to resume. For prepared values 2 and 3 the core is stopped, and a paused core
     * resumes paused. Hard decode stops the core. Otherwise TV stops, VOD pauses only while
     * playing, and time shift saves its wall-clock point before pausing.
     */
    public void suspend() {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " suspend()")) {
            return;
        }
        int playerState = pePlayer.pePlayer_GetState();

        // Stopping marks the session suspended so that a repeat call returns early and resume
        // knows to reopen.
        if (this.pePreparedValue == 2
            || this.pePreparedValue == 3) {
            if (!playerParams.isSuspended()) {
                playerParams.setSuspended(true);

                pePlayer.pePlayer_Stop();
                // The core state was read before the stop, so a paused core is remembered and the
                // next full buffer pauses it again.
                pauseOnBuffer = playerState == 5;
                return;
            } else {
                return;
            }
        } else {
            // A core in state 5 is left untouched and not marked suspended.
            if (playerState == 5) {
                return;
            } else {
                // An interrupted non-live stream is only paused; resumeAfterStop makes the next
                // resume restart it.
                if (!this.isLiveMode() && interrupted && !suspendedFlag) {
                    this.pausePlayback();
                    resumeAfterStop = true;
                    return;
                }
            }
        }
        playerParams.setSuspended(true);
        super.onStopped();

        traceReporter.reportEvent(TraceEventType.TRACE_EVENT_SUSPEND, null);
        // A core in state 6 has its saved position reset to 0, so a later reopen starts from the
        // beginning.
        if (playerState == 6) {
            playerParams.setPlayPosition(0L);
        }

        // Hardware decode always stops the core; time shift saves the program date into the timer
        // first, if play was wanted.
        if ((1 == playerParams.getDecodeType()) || (2 == playerParams.getDecodeType())) {
            if (playerParams.getContentType() == 2) {
                if (playerParams.isInPlayState()) {
                    Long programDate = (Long) pePlayer.pePlayer_GetInfo(442119822);
                    if (programDate != null && programDate > 0) {
                        timeShiftTimer.setAbsoluteTime(programDate.longValue());
                    }

                    timeShiftTimer.hold();
                    PlayerLog.debug(TAG,
                        "InstanceId:" + instanceId + " suspend():tstv in user play");
                } else {
                    PlayerLog.debug(TAG,
                        "InstanceId:" + instanceId + " suspend(): do nothing when no in "
                            + "playing of TSTV");
                }
            }
            onPlayerInfo(1102, 0);
            this.stopPEPlayer();
        } else {
            // Software decode: TV stops the core; VOD pauses only when play is wanted and the core
            // is in state 4.
            int contentType = playerParams.getContentType();
            switch (contentType) {
                case 1:
                    this.stopPEPlayer();
                    return;

                case 0:
                case 3:
                case 4:
                    if (playerParams.isInPlayState()) {
                        if (playerState == 4) {
                            PlayerLog.debug(TAG,
                                "InstanceId:" + instanceId + " " + "suspend():PEPlayer_Pause()"
                                    + " in " + "VOD/AD");
                            pePlayer.pePlayer_Pause();
                        } else {
                            PlayerLog.debug(TAG,
                                "InstanceId:" + instanceId + " suspend():do nothing :" + playerState);
                        }
                    } else {
                        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " suspend():do nothing "
                            + "when " + "no in playing of VOD/AD");
                    }
                    return;

                // Time shift with play wanted stores the program date, holds the timer, pauses
                // proxy download unless DASH, and pauses a state-4 core.
                case 2:
                    if (playerParams.isInPlayState()) {
                        Long programDate = (Long) pePlayer.pePlayer_GetInfo(442119822);
                        if (programDate != null && programDate > 0) {
                            timeShiftTimer.setAbsoluteTime(programDate.longValue());
                        }

                        timeShiftTimer.hold();
                        if (streamFormat != StreamProtocol.DASH) {
                            playerProxy.pauseDownload();
                        }
                        if (playerState == 4) {
                            PlayerLog.debug(TAG,
                                "InstanceId:" + instanceId + " suspend():PEPlayer_Pause()"
                                    + " in " + "TSTV");
                            pePlayer.pePlayer_Pause();
                        }
                        PlayerLog.debug(TAG,
                            "InstanceId:" + instanceId + " suspend():tstv in user play");
                        return;
                    }
                    PlayerLog.debug(TAG, "InstanceId:" + instanceId + " suspend(): do nothing "
                        + "when " + "no in playing of TSTV");
                    return;

                default:
                    break;
            }
        }
    }

    /**
     * The value is kept for restartPlayer's time-shift reopen as well as sent now.
     */
    public void setAdvanceTime(int advanceTime) {
        this.advanceTime = advanceTime;
        setProperties(HASetParam.ADVANCE_TIME, advanceTime);
    }

    /**
     * A positive core code becomes the last error and 0 becomes 90004000; negative codes are
     * ignored.
     */
    @Override
    protected void recordBufferCheckError() {
        int errorCode = (int) pePlayer.pePlayer_GetInfo(288424924);
        PlayerLog.info(TAG,
            "InstanceId:" + instanceId + " getBufferCheckError():  "
                + "PE_CONFIG_GET_BUFFERRING_ERROR_INFO:" + errorCode);
        if (errorCode > 0) {
            setLastError(errorCode);
        }
        if (errorCode == DETAIL_ERROR_INFO_NOT_EXISTS) {
            setLastError(90004000L);
        }
    }

    /**
     * Only a change counts: qualities 2, 2 and 3 send two trace events, with counts 1 and 2.
     * Nothing is reported without a trace reporter.
     */
    public void setFovQuality(int quality) {
        if (traceReporter != null && fovQuality != quality) {
            fovQuality = quality;
            fovQualityChangeCount += 1L;
            traceReporter.reportEvent(TraceEventType.TRACE_EVENT_FOV_QUALITY_CHANGE,
                new Object[]{quality, fovQualityChangeCount});
        }
    }

    public void setSyncMultiPlayer(int isSync) {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " setPlaybackSyncMultiPlayer()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  setPlaybackSyncMultiPlayer()");
        pePlayer.setPlaybackSyncMultiPlayer(isSync);
    }

    /**
     * Returns the core's program date when positive, otherwise the last positive one, which is 0
     * before any has been seen.
     */
    @Override
    public long getPlayProgramTime() {
        Long pdtTime = 0L;

        if (pePlayer != null) {
            pdtTime = (Long) pePlayer.pePlayer_GetInfo(442119822);
        }

        // The core answers this key with a primitive long, so pdtTime is never null.
        if (pdtTime > 0) {
            lastProgramTime = pdtTime;
        } else {
            pdtTime = lastProgramTime;
        }

        PlayerLog.debug(TAG,
            "getPlayProgramTime " + " pdtTime: " + pdtTime + ", mLastProgramTime: "
                + lastProgramTime);
        return pdtTime;
    }

    /**
     * TV reports its stored duration as the position. VOD reads the core position only in state 4
     * and caches it when positive; every other case returns the cached position.
     */
    @Override
    protected long getCurrentPosition2() {
        int contentType = this.playerParams.getContentType();

        switch (contentType) {
            case 1:
                return playerParams.getMediaDuration();

            // Example: duration 3600 with relative time 600 gives 3000; a relative time past the
            // window gives 0.
            case 2:
                PlayerLog.debug(TAG,
                    "InstanceId:" + instanceId + " getMediaDuration:" + playerParams.getMediaDuration()
                        + ",getTsRelativeTimeFromNow:" + timeShiftTimer.getRelativeTime());
                long nRetGetPosition = this.playerParams.getMediaDuration() - timeShiftTimer.getRelativeTime();
                if (nRetGetPosition < 0) {
                    return 0;
                }
                return nRetGetPosition;

            case 0:
            case 3:
            case 4:
                if (4 == pePlayer.pePlayer_GetState()) {
                    long currentPosition = (long) pePlayer.pePlayer_GetInfo(442120087);
                    if (currentPosition <= 0) {
                        long oldPosition = playerParams.getPlayPosition();
                        PlayerLog.debug(TAG,
                            "InstanceId:" + instanceId + " getPlayerPosition:" + oldPosition);
                        return oldPosition;
                    }
                    playerParams.setPlayPosition(currentPosition);
                }
                return playerParams.getPlayPosition();

            default:
                return 0;
        }
    }

    protected void setProxyTimeZone(int offsetTime) {
        playerProxy.setTimeZone(offsetTime);
    }

    /**
     * Bandwidth-switch, HTTP and segment reports are posted as messages 8, 7 and 9 rather than
     * handled on the core's thread.
     */
    @Override
    public void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo peBWSwithInfo) {
        PlayerLog.info(TAG,
            "InstanceId:" + instanceId + " onPEPlayerBWSwitchMonitor: " + "PEBWSwitchInfo="
                + peBWSwithInfo);
        this.postMessage(8, peBWSwithInfo);
    }

    /**
     * Core events become message 13 for handlePlayerEvent; event 443864209 is delayed by 250
     * instead of sent at once.
     */
    @Override
    public void onPEPlayerEvent(int event) {
        if (pePlayer == null) {
            PlayerLog.error(TAG,
                "InstanceId:" + instanceId + " OnPEPlayerEvent(): pelayer is null");
            return;
        }
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " OnPEPlayerEvent() event:" + event);
        if (443864209 == event) {
            sendMessageAtPeriod(13, event, 0, null, 250);
        } else {
            handleSendMessage(13, event, 0, null);
        }
    }

    @Override
    public void onPEPlayerHttpMonitor(PEHttpDownInfo peHttpInfo) {
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " OnPEPlayerHttpMonitor: PEHttpDownInfo="
            + peHttpInfo);
        this.postMessage(7, peHttpInfo);
    }

    @Override
    public void onPEPlayerSegMonitor(PESegDownInfo peSegDownInfo) {
        this.postMessage(9, peSegDownInfo);
    }

    /**
     * Posts a subtitle as message 14 only if it overlaps the current position within 200 either
     * way. Entries with empty text and both timestamps at 0 are dropped.
     */
    @Override
    public void onPEPlayerSubtitle(PESubtitle[] subtitle, int num) {
        try {
            for (PESubtitle subtitleInfo : subtitle) {
                PlayerLog.info(TAG,
                    "InstanceId:" + instanceId + " onPEPlayerSubtitle: " + "subtitle="
                        + subtitleInfo.subtitle + ",num:" + num);
                // The subtitle timestamps are compared with getCurrentPosition2, so they are taken
                // to use the same units.
                if ("".equals(subtitleInfo.subtitle) && subtitleInfo.startTS == 0 && subtitleInfo.endTS == 0) {
                    PlayerLog.warn(TAG, "this subtitle is null!");
                } else {
                    long position = getCurrentPosition2();
                    PlayerLog.debug(TAG,
                        "onPEPlayerSubtitle " + " position " + position + " startTS: "
                            + subtitleInfo.startTS + "  endPTS:" + subtitleInfo.endTS);
                    // Example: at position 10000, a subtitle from 10150 to 12000 is posted, and
                    // one ending at 9700 is dropped as expired.
                    long leeway = 200;

                    if (subtitleInfo.startTS < position + leeway
                        && subtitleInfo.endTS > position - leeway) {
                        this.postMessage(14, subtitleInfo);
                    } else {
                        PlayerLog.warn(TAG, "this subtitle is expired!");
                    }
                }
            }

        } catch (Exception e) {
            PlayerLog.error("PESubtitle",
                "onPEPlayerSubtitle exception" + e.toString());
        }

    }

    /**
     * Used for TIME_DIFF_UTC on DASH; other protocols give the offset to the proxy instead.
     */
    protected void setPeTimeZone(int offsetTime) {
        PlayerLog
            .info(TAG, "InstanceId:" + instanceId + " setPe " + "PE_CONFIG_SET_TIME_ZONE_SECOND:"
                + offsetTime);
        pePlayer.pePlayer_SetParam(512873421, offsetTime);
    }

    public void syncAudio(int isSync) {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " syncAudioForNewBasePlayer()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  syncAudioForNewBasePlayer()");
        pePlayer.syncAudioForNewBasePlayer(isSync);
    }

    /**
     * Sets the same two core keys as blackout and redraws, but leaves blackOut unchanged, so
     * setProperties keeps working.
     */
    @Override
    protected void removeFrame() {
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " removeFrame");
        pePlayer.pePlayer_SetParam(187785933, 1);
        pePlayer.pePlayer_SetParam(540107469, 1);
        pePlayer.pePlayer_RedrawFrame();
    }

    /**
     * Stores the surface and rectangle, sends both to the core, then sets up the media router.
     */
    public void setSurfaceSize(Surface surface, Rect rect) {
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " setSurfaceSize()");
        setSurface(surface);
        videoRect = rect;
        applySurface();
        super.initMediaRouterIfSupported(getContext());
    }

    public long getTileRenderMask(long panelId) {
        if (!shouldHandle(TAG, " ")) {
            return -1L;
        }
        return pePlayer.getTileRenderMask(panelId);
    }

    /**
     * Only stores the holder's surface and frame; they reach the core at the next applySurface.
     */
    protected void setDisplayHolder(SurfaceHolder holder) {
        PlayerLog.info(TAG,
            "InstanceId:" + instanceId + " " + "setDisplayHolder(), set when surfaceCreated");
        setSurface(holder.getSurface());
        videoRect = holder.getSurfaceFrame();
    }

    /**
     * An empty or null rate is ignored, as is every call when there is no trace reporter.
     */
    public void reportRenderFps(String renderFps) {
        if (traceReporter == null || TextUtils.isEmpty(renderFps)) {
            return;
        }

        traceReporter.reportEvent(TraceEventType.TRACE_EVENT_RENDER_FPS, new Object[]{renderFps});
    }

    /**
     * Runs under the lock on this. The core and proxy are released and their fields set to null,
     * then the session is reset; later calls are stopped by shouldHandle or by the null checks in
     * the callbacks.
     */
    @Override
    public void releasePlayer() {
        synchronized (this) {
            if (!shouldHandle(TAG, "InstanceId:" + instanceId + " " + "_release_" + this)) {
                return;
            }
            // The same once-only end trace as stop, so stop followed by release reports only once.
            if (!released) {
                traceReporter.reportEvent(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[]{1});
                traceReporter.reportEvent(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[]{1});
                traceReporter.reportEvent(TraceEventType.TRACE_EVENT_TYPE_END, null);
                released = true;
            }
            super.stopPlayer();
            if (pePlayer != null) {
                PlayerLog.info(TAG,
                    "InstanceId:" + instanceId + " before release PE");
                pePlayer.pePlayer_Release();
                PlayerLog.info(TAG,
                    "InstanceId:" + instanceId + " end release PE");
                pePlayer = null;
                drmInfo = null;
            } else {
                PlayerLog.error(TAG, "InstanceId:" + instanceId + " release(): failed, "
                    + "peplayer is null");
            }

            if (playerProxy != null) {
                PlayerLog.info(TAG,
                    "InstanceId:" + instanceId + " before release Proxy");
                playerProxy.release();
                playerProxy = null;
            } else {
                PlayerLog.warn(TAG, "InstanceId:" + instanceId + " release():  "
                    + "playerProxy is null,not close proxy");
            }
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " end release Proxy");

            this.resetSessionState();
            vodDuration = 0;
            seekPending = false;
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " HAPlayer release end" + this);
        }
    }

    /**
     * Reads a value from the core, the proxy or playerParams, depending on the key; unknown keys
     * go to PlayerLogic. Returns null when shouldHandle refuses.
     */
    @Override
    public Object getProperties(PlayerParameter key) {
        if (!shouldHandle(TAG, " ")) {
            return null;
        }
        Object value = null;
        switch (key) {
            // Each of these keys carries its own core info key and returns the core's answer
            // unchanged.
            case BUFFER_LENTH:
            case PLAY_BITRATE:
            case AUDIO_TRACK_INFO:
            case VIDOE_FPS:
            case I_FRAME_NUM:
            case VIDEO_DROPPED_FRAMES:
            case VIDEO_INFO_FPS:
            case SMPTE_SWITCH_STATUS:
            case CC_PRESENT_CCID:
            case PRESENT_AUDIO:
            case PLAYING_ABSOLUTE_TIME:
            case CC_SWITCH:
            case GET_PLAYING_TIME:
            case GET_MEDIA_SEG_DURATION:
            case GET_MEDIA_TYPE:
            case GET_VIDEO_RENDER_TIMESTAMP:
            case STB_FORMAT_INFO:
            case STB_RECT_INFO:
            case GET_AUDIO_DETECTED:
            case GET_RTP_LOSS_RATE:
                value = pePlayer.pePlayer_GetInfo(key.getPeKey());
                break;

            case PRESENT_SUBTITLE:
                value = getCurrentSubtitle();
                break;

            case SUBTITLES_TRACK_INFO:
                value = getSubtitleTracks();
                break;

            case SMPTE_PRESENT_ID:
                value = "";
                break;

            case SMPTE_SUBTITLE_DATA:
                value = new String[] {};
                break;

            // Returns the closed-caption language names in first-seen order, or null when the core
            // has none.
            case CC_SUBTITLE_DATA:
                PECCMulLangs peCCMulLangs = (PECCMulLangs) pePlayer.pePlayer_GetInfo(288675286);
                if (peCCMulLangs != null) {
                    Map<String, Integer> ccMulLangs = getCcLangMap(peCCMulLangs);
                    value = new ArrayList<String>(ccMulLangs.keySet());
                }
                break;

            // -1 means the core gave no video info.
            case REAL_TIME_BITRATE:
                PEVideoInfo videoInfo = (PEVideoInfo) pePlayer.pePlayer_GetInfo(541951001);
                if (videoInfo != null) {
                    value = videoInfo.getBitrate();
                } else {
                    value = -1;
                }
                break;

            case MEDIA_BITRATES:
                value = playerProxy.getBitrates();
                break;

            case MEDIA_ROTATION_BITRATES:
                value = pePlayer.pePlayer_GetInfo(191542868);
                break;

            case ROTATION_BITRATE:
                value = pePlayer.pePlayer_GetInfo(239896582);
                break;

            case DOWNLOAD_SPEED:
                value = (int) playerProxy.getDownloadSpeed();
                break;

            case DOWNLOADED_SIZE:
            case PLAYER_RECEIVED_BYTE_NUMBER:
                value = playerProxy.getDownloadedSize();
                break;

            case PRESENT_STATE:
                value = pePlayer.pePlayer_GetState();
                break;

            case BITRATE_NUMBER:
                value = playerProxy.getBitrates().length;
                break;

            case ORIGINAL_URL:
                value = playerParams.getUrl();
                break;

            case FINAL_URL:
                value = playerProxy.getFinalUrl();
                break;

            case PLAY_TYPE:
                value = playerParams.getContentType();
                break;

            // Index of the current core bitrate in the proxy's bitrate list, or 0 if it is missing
            // or not listed. Example: [800, 1500, 3000] with 1500 gives 1.
            case BITRATE_IDENTIFIER:
                Integer currentBitrate = (Integer) pePlayer.pePlayer_GetInfo(442118945);
                if (currentBitrate != null) {
                    int[] bitrateLevels = playerProxy.getBitrates();
                    value = 0;
                    for (int i = 0; i < bitrateLevels.length; i++) {
                        if (bitrateLevels[i] == currentBitrate) {
                            value = i;
                            break;
                        }
                    }
                } else {
                    value = 0;
                }
                break;

            case PLAYER_CHUNCK_SOURCE_IP:
                value = playerProxy.getChunkSourceIp();
                break;

            case PLAYER_CHUNCK_SOURCE_PORT:
                value = playerProxy.getChunkSourcePort();
                break;

            case PLAYER_CHUNCK_SOURCE_HOST:
                value = playerProxy.getChunkSourceHost();
                break;

            case MEDIA_PLAYING_STATUS:
                value = playerParams.isInPlayState();
                break;

            case LAST_ERROR:
                value = getLastErrorCode();
                break;

            case FIRST_PACKAGE_TIME:
                value = playerProxy.getFirstPackageTime();
                break;

            // The frame is produced asynchronously through message 17, so this key itself returns
            // null.
            case GET_VIDEO_FRAM:
                postMessage(17, this);
                break;

            case GET_CURRENT_DECODETYPE:
                value = playerParams.getDecodeType();
                break;

            case GET_PLAY_SESSIONID:
                value = playSessionId;
                break;

            default:
                value = super.getProperties(key);
                break;
        }
        PlayerLog.debug(TAG,
            "InstanceId:" + instanceId + " getProperties:" + key + "  value:"
                + StringUtil.toLogString(value));
        return value;
    }

    public void setCameraRotationTrack(int rotation) {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " setCameraRotationTrack()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  setCameraRotationTrack()");
        pePlayer.setCameraRotationTrack(rotation);
    }

    protected void setProxyValue(int value) {
        playerProxy.setProxyValue(value);
    }

    /**
     * Seeks time shift over DASH by reopening the core. A timestamp under 100 becomes exactly 100,
     * and the target is capped at duration minus one segment. Example: duration 3600, segment 10
     * and timestamp 5000 give 4999, capped at 3590.
     */
    private void seekInTstv(int timeStamp, int realSeekTime) {
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + " seekStamp:" + timeStamp);
        int seekTo = realSeekTime;

        if (timeStamp < 100) {
            seekTo = 100;
        }
        refreshBufferInfo();
        // The capped value is then used as a relative time measured back from the live end.
        seekTo = Math.min(seekTo, playerParams.getMediaDuration() - getSegmentDuration());

        PlayerLog.debug(TAG,
            "seekToTime: " + seekTo + " isInTstvMode: " + playerParams.isInTstvMode());
        // Only a request under 100 can hit exactly 100 here; in tstv mode it means going back to
        // live.
        if (playerParams.isInTstvMode()
            && seekTo == 100) {
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " exit tstv mode");
            playerParams.setInTstvMode(false);
            timeShiftTimer.reset();
            playerParams.setHistoryPlayPoint(DEF_VALUE);
            stopAndReset();
        } else {
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " enter tstv mode");
            playerParams.setInTstvMode(true);
            // The relative time is set before stopAndReset because restartPlayer reads it to
            // compute the advance time.
            timeShiftTimer.setRelativeTime(seekTo);
            stopAndReset();
            timeShiftTimer.hold();
            playerParams.setPlayPosition(playerParams.getMediaDuration() - seekTo);
        }
    }

    /**
     * Both protocols receive duration minus the seek time; the DASH result is only logged.
     */
    protected void seekToPosition(int seekTime) {
        int position;
        if (streamFormat == StreamProtocol.DASH) {
            position = pePlayer
                .pePlayer_SeekTo(playerParams.getMediaDuration() - seekTime);
            PlayerLog.debug(TAG, "InstanceId:" + instanceId + " seekToNative dash ret =" + position);

        } else {
            playerProxy.seekTo(playerParams.getMediaDuration() - seekTime);
        }
    }

    public void playFrameByFrame(int nCount) {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " playFrameByFrame()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  playFrameByFrame()");
        pePlayer.playFrameByFrame(nCount);
    }

    // reopen Intstance id
    protected void restartPlayer(boolean isSeek) {
        // Reopens the core with the current URL and restores the camera, surface and all stored
        // settings. isSeek selects how the position is restored: the seek-reopen path sets an
        // advance time only for time shift; otherwise the position comes from the play position or
        // the timer.
        int contentType = playerParams.getContentType();
        PlayerLog.info(TAG,
            "InstanceId:" + instanceId + " restartPlayer content type:" + contentType);

        // The proxy's descriptor and the URL must be sent again before each pePlayer_Start.
        playerParams.setStartMode(0);
        pePlayer.pePlayer_SetParam(258582178, Long.valueOf(playerProxy.getShareMemoryFd()));
        pePlayer.pePlayer_SetParam(538972449, 1);
        pePlayer.pePlayer_SetUrl(playerParams.getUrl());

        // Positive camera ids are carried into the reopened stream.
        Integer cameraId = (Integer) pePlayer.pePlayer_GetInfo(18068240);
        PlayerLog.debug(TAG, "PE_CONFIG_GET_CURRENT_CAMERA_ID = " + cameraId);
        // The core answers this key with a primitive int, so cameraId is never null.
        if (cameraId > 0) {
            pePlayer.pePlayer_SetParam(275186507, cameraId);
        }
        applySurface();

        if (isSeek) {
            if (this.playerParams.getContentType() == 2) {
                PlayerLog.debug(TAG, "reOpen to restore = " + cameraId);
                int nTempAdvanceTime = advanceTime;
                boolean isInTSTV = playerParams.isInTstvMode();
                if (isInTSTV) {
                    // Example: relative 600, advance 5, segment 10 and buffering 2 give 617,
                    // unless that exceeds duration minus segment (3590 for 3600).
                    nTempAdvanceTime = Math
                        .min(timeShiftTimer.getRelativeTime() + nTempAdvanceTime + getSegmentDuration()
                                + (int) bufferDuration,
                            playerParams.getMediaDuration() - getSegmentDuration());
                }
                PlayerLog.debug(TAG, "reOpen, advanceTime = " + nTempAdvanceTime);
                setProperties(HASetParam.ADVANCE_TIME, nTempAdvanceTime);
            }
        } else {
            // VOD passes the saved play position as the breakpoint, and TV passes none.
            switch (contentType) {
                case 0:
                case 3:
                case 4:
                    int playPoint = (int) playerParams.getPlayPosition();
                    pePlayer.pePlayer_SetParam(208754334, playPoint);
                    PlayerLog.info(TAG, "InstanceId:" + instanceId + " restartPlayer play position:"
                        + playPoint);
                    break;

                case 1:
                    break;

                // Time shift over DASH gives the core the relative time as breakpoint; other
                // protocols give the proxy the timer's time.
                case 2:
                    boolean isPlayingForeground = playerParams.isInPlayState();
                    if (isPlayingForeground) {
                        timeShiftTimer.go(streamFormat);
                    }

                    if (streamFormat == StreamProtocol.DASH) {
                        PlayerLog.info(TAG,
                            "InstanceId:" + instanceId + " getTsRelativeTimeFromNow "
                                + "PE_CONFIG_SET_BREAKPOINT:" + timeShiftTimer.getRelativeTime());
                        pePlayer.pePlayer_SetParam(208754334,
                            timeShiftTimer.getRelativeTime());
                    } else {
                        playerProxy.setSeekTime(timeShiftTimer.getTime());
                    }
                    break;

                default:
                    break;
            }
        }

        // Stored settings are replayed before the start so that they apply to the new stream from
        // its first frame.
        applyPlayerParams();

        pePlayer.pePlayer_SetParam(490543002, 1);
        pePlayer.pePlayer_Start();
        refreshBufferInfo();
        // Only the subtitle track is left pending, so the prepared event reapplies the user's
        // subtitle choice.
        pendingParams.clear();
        pendingParams.add(HASetParam.SWITCH_SUBTITLES_TRACK);
    }

    /**
     * Maps the language name to its caption number through getCcLangMap and sends it; an empty
     * name does nothing.
     */
    private void setCcSubtitle(String cc) {
        PlayerLog.info(TAG, "InstanceId:" + instanceId + " setCCSubtitle :" + cc);
        if (!TextUtils.isEmpty(cc)) {
            PECCMulLangs peCCMulLangs = (PECCMulLangs) pePlayer.pePlayer_GetInfo(288675286);
            if (peCCMulLangs != null) {
                PlayerLog.info(TAG, "InstanceId:" + instanceId + " peCCMulLangs:" + peCCMulLangs);
                Map<String, Integer> ccMulLangs = getCcLangMap(peCCMulLangs);
                Integer cc2 = ccMulLangs.get(cc);
                pePlayer.pePlayer_SetParam(490595158, cc2);
                playerParams.setCcSubtitle(cc);
                PlayerLog.info(TAG, "InstanceId:" + instanceId + " successed to switched cc subtitle "
                    + ":" + cc2);
            } else {
                PlayerLog.error(TAG, "InstanceId:" + instanceId + " "
                    + "switched" + " cc subtitle failed,peCCMulLangs is null");
            }
        }
    }

    // 配置底层adaptor
    @Override
    public int applyProperty(HASetParam key, Object value) {

        // Every value is stored in playerParams before the switch, so applyPlayerParams and
        // applyPendingParams can replay it, even for keys the core never receives.
        if (key == null) {
            PlayerLog.error(TAG, "InstanceId:" + instanceId + "  setProperties() : key is null transform error ");
            return -1;
        }
        playerParams.putParam(key, value);

        switch (key) { // NOSONAR:S1479
            case SET_VIDEO_SCALING:
            case SET_BUFFERING_SIZE_LIMIT:
            case MAX_PLAYER_BITRATE:
            case MIN_PLAYER_BITRATE:
            case DEFAULT_BITRATE:
            case SET_LOG_OUTPUT_DIR:
            case SET_VIDEO_FLIP:
            case SET_LONGI_LATI_RAD:
            case SET_FOV_WINDOW:
            case PERFORMANCE_ADAPTIVE:
            case HTTP_MONITOR:
            case SET_LOG_LEVEL:
            case SEGMENT_MONITOR:
            case BWSWITCH_MONITOR:
            case NETWORK_SUSPEND:
            case SET_AUDIO_FADE_OUT:
            case SET_VOLUME:
                // Player bitrate limits are traced with -1 as the placeholder for the other bound.
                if (key == HASetParam.MAX_PLAYER_BITRATE) {
                    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_BITRATE_RANGE, new Object[]{value, -1});
                }

                if (key == HASetParam.MIN_PLAYER_BITRATE) {
                    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_BITRATE_RANGE, new Object[]{-1, value});
                }

                pePlayer.pePlayer_SetParam(key.getPeKey(), value);

                break;

            /* 码率切换 */
            case DESIGNATED_BITRATE:
                PlayerLog.debug(TAG, "InstanceId:" + instanceId + " #&#DESIGNATED_BITRATE");
                onPlayerInfo(1102, 0);
                // Non-integer values stop here, after the core info 1102 has been set.
                if (!(value instanceof Integer)) {
                    break;
                }
                traceReporter.reportEvent(TraceEventType.TRACE_EVENT_SWITCH_BANDWIDTH, null);

                // A non-zero bitrate turns switch mode on and switches; clearing bufferFinished
                // makes start wait for the new buffer. 0 only sets the mode off.
                if (((int) value) != 0) {
                    bufferFinished = false;
                    pePlayer.pePlayer_SetParam(210073166, 1);
                    pePlayer.pePlayer_Switch(204309409, value);
                    if (this.playerParams.getContentType() == 2
                        && pePlayer.pePlayer_GetState() == 5) {
                        PlayerLog
                            .debug(TAG,
                                "InstanceId:" + instanceId + " "
                                    + "switch bitrate  when pause " + "tstv ," + "so do not send "
                                    + "0% !!!");
                    }
                } else {
                    pePlayer.pePlayer_SetParam(210073166, 0);
                    PlayerLog.debug(TAG,
                        "InstanceId:" + instanceId + " switch bitrate value is :" + value);
                }
                // 只保留上次设置的码率
                playerParams.removeParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
                break;

            /* 极速码率切换 */
            case SWITCH_BANDWIDTH_SMOOTH:
                // Only integer values switch; a smooth switch then drops the stored designated
                // bitrate, so that applyPlayerParams does not replay both.
                if (value instanceof Integer) {
                    traceReporter
                        .reportEvent(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[]{value});
                    int bitRate = (int) value;
                    pePlayer.pePlayer_SetParam(210073166, 1);
                    pePlayer.pePlayer_Switch(210098066, bitRate);
                    playerParams.removeParam(HASetParam.DESIGNATED_BITRATE);
                }
                break;

            case SWITCH_BANDWIDTH_MODE:
                // Mode 0 is traced as a smooth switch to 0 before being sent.
                if (((int) value) == 0) {
                    traceReporter
                        .reportEvent(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[]{0});
                }
                pePlayer.pePlayer_SetParam(key.getPeKey(), value);
                break;

            case SWITCH_ROTATION_BITRATE:
                if (value instanceof Integer) {
                    int rotationBitRate = (int) value;
                    pePlayer.pePlayer_Switch(81671155, rotationBitRate);
                }
                break;

            case SWITCH_AUDIO_TRACK:
                String audioName = (String) value;
                // An empty name skips the switch and its trace; clearing bufferFinished makes the
                // next start wait for the new audio buffer.
                if (audioName.length() > 0) {
                    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_SWITCH_AUDIO,
                        new Object[]{getProperties(PlayerParameter.PRESENT_AUDIO), value});
                    bufferFinished = false;
                    switchAudio(value);
                }
                if (this.playerParams.getContentType() == 2
                    && pePlayer.pePlayer_GetState() == 5) {
                    PlayerLog.debug(TAG,
                        "InstanceId:" + instanceId + " switch bitrate  when " + "pause tstv "
                            + "," + "so do not send 0% !!!");
                }
                break;

            case SWITCH_SUBTITLES_TRACK:
                traceReporter.reportEvent(TraceEventType.TRACE_EVENT_SWITCH_SBUTITLE,
                    new Object[]{getProperties(PlayerParameter.PRESENT_SUBTITLE), value});
                // An empty track name turns subtitles off in switchSubtitle.
                String smpte = (String) value;
                switchSubtitle(smpte);
                break;

            case SET_CC_ONOFF:
                int switchcc = (int) value;
                pePlayer.pePlayer_SetParam(490595149, switchcc);
                PlayerLog.info(TAG, "InstanceId:" + instanceId + " set CC ON:" + switchcc);

                // Turning closed captions off also forgets the chosen caption language, so the
                // caption event does not reapply it.
                if (switchcc == 0) {
                    // 关闭CC 同时清除记录
                    playerParams.setCcSubtitle("");
                }
                break;

            case TIME_DIFF_UTC:
                Long diffTime = (Long) value;
                if (diffTime == null) {
                    PlayerLog.info(TAG, "diffTime is NULL");
                    break;
                }
                // The long offset is narrowed to int before it goes to the core or the proxy.
                if (streamFormat == StreamProtocol.DASH) {
                    this.setPeTimeZone((int) ((long) diffTime));
                    break;
                }
                this.setProxyTimeZone((int) ((long) diffTime));
                break;

            case PROXY_ON:
                playerProxy.setProxyOn((int) value);
                break;

            // The point becomes both the history point read by prepareSource and the current play
            // position.
            case HISTORY_PLAY_POINT:
                int historyPlayPoint = (int) value;
                this.playerParams.setHistoryPlayPoint(historyPlayPoint);
                playerParams.setPlayPosition(historyPlayPoint);
                break;

            // The window length also becomes the media duration that the time-shift position maths
            // uses.
            case TSTV_LENGTH:
                this.playerParams.setTstvLength((int) value);
                PlayerLog.debug(TAG, "InstanceId:" + instanceId + " TSTV_LENGTH:" + value);
                this.playerParams.setMediaDuration((int) value);
                break;

            case MAX_BITRATE:
                playerProxy.setMaxBitrate((int) value);
                traceReporter.reportEvent(TraceEventType.TRACE_EVENT_BITRATE_RANGE, new Object[]{value, -1});
                break;

            case MIN_BITRATE:
                playerProxy.setMinBitrate((int) value);
                traceReporter.reportEvent(TraceEventType.TRACE_EVENT_BITRATE_RANGE, new Object[]{-1, value});
                break;

            // DRM info is applied at once and kept for later reopens.
            case DRM:
                drmInfo = (DRMInfo) value;
                drmInfo.setDRMInfo(pePlayer);
                break;

            case SCALE_MODE:
                this.setScalingMode((int) value);
                break;

            // Only the Z rotation is set; the other PERotation fields keep their defaults.
            case SET_VIDEO_ROTATION:
                PERotation rotation = new PERotation();
                rotation.rotZ = ((long) value);
                pePlayer.pePlayer_SetParam(544315275, rotation);
                break;

            // Empty language preferences are stored by putParam but not sent to the core.
            case AUDIO_PREFER_LANG:
                String audioLang = (String) value;
                if (audioLang.length() > 0) {
                    pePlayer.pePlayer_SetParam(238880145, value);
                    playerParams.setAudioLang(audioLang);
                }
                break;

            case TEXT_PREFER_LANG:
                String textLang = (String) value;
                if (textLang.length() > 0) {
                    pePlayer.pePlayer_SetParam(238880606, value);
                    playerParams.setTextLang(textLang);
                }

                break;
            // An empty buffer string leaves the startup buffer config unchanged.
            case SET_PLAY_BUFFER_PARA:
                String strBufferPara = (String) value;
                if (strBufferPara.length() > 0) {
                    applyInitialBuffer(strBufferPara);
                }

                break;

            case SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD:
                if (value instanceof Integer) {
                    int enable = (int) value;
                    pePlayer.pePlayer_SetParam(391713686, enable);
                }

                break;

            case PLAY_RATE:
                // The sign is dropped: -2.0 and 2.0 both send 2.0.
                float trickMode = Math.abs((float) value);
                pePlayer.pePlayer_Switch(510752545, trickMode);
                PlayerLog
                    .info(TAG,
                        "InstanceId:" + instanceId + "  setProperties()" + " " + "->SWITCH_TRICK_MODE_REWIND:"
                            + trickMode);
                break;

            case SUBTITLE_FONT_FILE_PATH:

                // Nothing is sent when playerParams has no font style for the path.
                PEFontStyle peFontStyle = playerParams.getFontStyle((String) value);
                if (peFontStyle != null) {
                    pePlayer.pePlayer_SetParam(490837534, peFontStyle);
                }
                break;

            case SET_CC_SUBITITLE:
                setCcSubtitle((String) value);
                break;

            // These keys are only stored in playerParams.
            case SET_SMPTE_LANGUAGE:
            case SWITCH_SMPTE_SUBTITLE:
            case SET_VR_ASPECT:
            case SET_SUBSCRIBE_ID:
            case SET_CONTENT_CODE:
            case SET_CONTENT_NAME:
            case SET_PHYSICAL_DEVICE_ID:
                // 以上Key值不下发给核心
                break;

            case VIDEO_TYPE:
                int videoType = (int) value;
                pePlayer.pePlayer_SetParam(389592986, videoType);
                break;

            // The return code of setBlackOut (803, 804 or -1) is passed back unchanged.
            case SET_BLACK_SWITCH:
                return setBlackOut((int) value);

            case ASPECT_RATIO_USER:
                // Example: 1.5 becomes mode 2 with height 100 and width 150.
                float aspectRatio = (float) value;
                return setVideoAspectRatio(2, 100,
                    (int) (aspectRatio * PERCENT_MULTIPLIER));

            // The URL is stored as well as sent, so later reopens use it.
            case NETWORK_RESUME:
                playerParams.setUrl((String) value);
                pePlayer.pePlayer_SetParam(406710045, playerParams.getUrl());
                break;

            case SET_BUFFERING_TIME:
                pePlayer.pePlayer_SetParam(490595102, value);
                break;

            // The proxy limit is reset to 0 while the value itself goes to the core.
            case HLS_LIVE_PLAYLIST_SIZE_LIMIT:
                playerProxy.setPlaylistSizeLimit(0);
                pePlayer.pePlayer_SetParam(376006110, value);
                break;

            case SET_PE_SELECT:
                pePlayer.pePlayer_Select((String) value);
                break;

            case SET_HTTP_LONG_CONNECTION:
                playerProxy.setHttpLongConnection((int) value);
                break;

            case SET_THREE_TCP_THREADS:
                playerProxy.setThreeTcpThreads((int) value);
                break;

            case SET_THREE_TCP_SLICE_SIZE:
                playerProxy.setThreeTcpSliceSize((int) value);
                break;

            case SET_PLAY_SPEED:
                // Non-Double values do nothing; the same speed returns 0 before the closing log
                // line.
                if (value instanceof Double) {
                    double speed = (double) value;
                    if (speed == playSpeed) {
                        return 0;
                    }
                    pePlayer.pePlayer_SetParam(188848606, speed);
                    playSpeed = speed;
                    PlayerLog.debug(TAG, "InstanceId:" + instanceId + " PE_CONFIG_SET_PLAY_SPEED:"
                        + speed);
                    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_PLAY_SPEED, new Object[]{speed});
                }
                break;

            // Shares playSpeed with SET_PLAY_SPEED, so a speed already set by either key is
            // skipped.
            case SET_MULTIPLAYER_SYNC_PLAYSPEED:
                if (value instanceof Double) {
                    double multi = (double) value;
                    if (multi == playSpeed) {
                        return 0;
                    }
                    pePlayer.pePlayer_SetParam(538972571, multi);
                    playSpeed = multi;
                    PlayerLog.debug(TAG, "InstanceId:" + instanceId + " PE_CONFIG_SET_MULTIPLAYER_SYNC_PLAYSPEED:"
                            + multi);
                    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_PLAY_SPEED, new Object[]{multi});
                }
                break;

            // Any positive value marks the stream as low latency in playerParams.
            case SET_LOW_LATENCY_CONTENT:
                if (value instanceof Integer) {
                    int llt = (int) value;
                    PlayerLog.debug(TAG,
                        "InstanceId:" + instanceId + " PE_CONFIG_SET_LLT:" + llt);
                    playerParams.setLowLatency(llt > 0);
                    pePlayer.pePlayer_SetParam(374989645, llt);
                }
                break;

            case SET_AAC_MAX_OUT_CHANNEL:
                if (value instanceof Integer) {
                    int channel = (int) value;
                    PlayerLog.debug(TAG, "InstanceId:" + instanceId + " PE_CONFIG_SET_AAC_MAX_OUT_CHANNEL:"
                            + channel);
                    pePlayer.pePlayer_SetParam(190683021, channel);
                }
                break;

            case SET_NO_CACHE:
                playerProxy.setNoCache((int) value);
                break;

            case SET_CDN_DISASTER_RECOVERY:
                playerProxy.setCdnDisasterRecovery((int) value);
                break;

            case SET_CLOSE_IPV6:

                playerProxy.setCloseIpv6((int) value);
                break;
            case SET_COOKIE:
                playerProxy.setCookie((String) value);
                break;
            case SET_USER_AGENT:
                playerProxy.setUserAgent((String) value);
                break;
            // 1 stops and 0 resumes stream requests; other values do nothing.
            case STOP_REQUEST_STREAM:
                int stopFlag = (int) value;
                if (stopFlag == 1) {
                    playerProxy.stopRequestStream();
                } else if (stopFlag == 0) {
                    playerProxy.resumeRequestStream();
                }
                break;
            case SET_SURFACE_SIZE:
                Rect rect = (Rect) value;
                redrawSurface(rect);
                break;
            case SET_MAIN_CAMERA_ID:
                PlayerLog.debug(TAG, "[MAINCAMERAID] " + value);
                pePlayer.pePlayer_SetParam(275186507, value);
                break;
            case ADVANCE_TIME:
                PlayerLog.debug(TAG, "[ADVANCE_TIME] " + value);
                pePlayer.pePlayer_SetParam(1171085193, value);
                break;
            case RTP_BUFFER_DELAY:
                PlayerLog.debug(TAG, "[RTP_BUFFER_DELAY] " + value);
                pePlayer.pePlayer_SetParam(538972536, value);
                break;
            case CAMERA_PANORAMIC:
                PlayerLog.debug(TAG, "[CAMERA_PANORAMIC] " + value);
                pePlayer.pePlayer_SetParam(375776075, value);
                break;
            case SET_STB_PROGRESSIVE_SCAN:
                PlayerLog.debug(TAG, "[SET_STB_PROGRESSIVE_SCAN] " + value);
                pePlayer.pePlayer_SetParam(375776076, value);
                break;
            case ADD_MULTIPLAYER_ID:
                PlayerLog.debug(TAG, "[ADD_MULTIPLAYER_ID] " + value);
                pePlayer.pePlayer_SetParam(538972161, value);
                break;
            case SET_MULTIPLAYER_BASE_ID:
                PlayerLog.debug(TAG, "[SET_MULTIPLAYER_BASE_ID] " + value);
                pePlayer.pePlayer_SetParam(538972171, value);
                break;
            case SET_BASEPLAYER_CHANGE:
                PlayerLog.debug(TAG, "[SET_BASEPLAYER_CHANGE] " + value);
                pePlayer.pePlayer_SetParam(538972172, value);
                break;
            case SET_MULTIPLAYER_SYNC_STATE:
                PlayerLog.debug(TAG, "[SET_MULTIPLAYER_SYNC_STATE] " + value);
                pePlayer.pePlayer_SetParam(538972182, value);
                break;
            case SET_FRAME_SYNC_ENABLE:
                PlayerLog.debug(TAG, "[SET_FRAME_SYNC_ENABLE] " + value);
                pePlayer.pePlayer_SetParam(538972428, value);
                break;
            case SET_MULTIPLAYER_PLAYSPEED:
                if (value instanceof Double) {
                    double multiSpeed = (double) value;
                    PlayerLog.debug(TAG, "[SET_MULTIPLAYER_PLAYSPEED] " + multiSpeed);
                    pePlayer.pePlayer_SetParam(538972579, multiSpeed);
                }
                break;
            case SET_STB_ZOOM:
                PlayerLog.debug(TAG, "[SET_STB_ZOOM===]");
                pePlayer.pePlayer_SetParam(18068231, value);
                break;
            case SET_ADAPT_TYPE:
                PlayerLog.debug(TAG, "[SET_ADAPT_TYPE]");
                pePlayer.pePlayer_SetParam(34639978, value);
                break;
            case SET_ROTATE_FRAMES_ONE_CAMERA:
                PlayerLog.debug(TAG, "[SET_ROTATE_FRAMES_ONE_CAMERA]");
                pePlayer.pePlayer_SetParam(1642489418, value);
                break;
            case SET_FREEVIEW_BACKUP_URL:
                PlayerLog.debug(TAG, "[SET_FREEVIEW_BACKUP_URL]" + value);
                pePlayer.pePlayer_SetParam(392553292, value);
                break;
            case SET_FREEVIEW_MAIN_URL:
                PlayerLog.debug(TAG, "[SET_FREEVIEW_MAIN_URL]" + value);
                pePlayer.pePlayer_SetParam(636871502, value);
                break;
            // Keys not handled here go to PlayerLogic's setProperties; their value is already
            // stored.
            default:
                return super.setProperties(key, value);
        }
        PlayerLog.debug(TAG,
            "InstanceId:" + instanceId + " setPropertiesOnly end key:" + key + " value:" + value);

        return 0;
    }

    public void setRotationDirection(int rotationDirection) {
        if (!shouldHandle(TAG, "InstanceId:" + instanceId + " setRotationDirection()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  setRotationDirection()");
        pePlayer.setRotationDirection(rotationDirection);
    }

    /**
     * Only logs an error; hardware-decode scaling requests end here.
     */
    private void setVideoScale(int scaleMode, int heightPersent, int widthPersent) {
        // 硬解不支持
        PlayerLog.error(TAG, "InstanceId:" + instanceId
            + " setVideoScale(): not support VideoScale on HardCode ");
    }

    /**
     * Returns null when shouldHandle refuses; otherwise returns the core's array.
     */
    public byte[] getTileRenderArray(long panelId) {
        if (!shouldHandle(TAG, " ")) {
            PlayerLog.error(TAG, "getTileRenderArray null,has no Player ");
            return null;
        }
        byte[] tileArray = pePlayer.getTileRenderArray(panelId);
        PlayerLog.debug(TAG,
            "getTileRenderArray tileArray" + tileArray[8] + " " + tileArray[13] + " "
                + tileArray[18]);
        return tileArray;
    }

    /**
     * Converts the frame's planar YUV bytes to an ARGB_8888 bitmap of the same size.
     */
    public Bitmap toBitmap(PEVideoFrame videoFrame) {
        return Bitmap.createBitmap(yuvToArgb(videoFrame.getPixel(),
            videoFrame.getWidth(), videoFrame.getHeight()), videoFrame.getWidth(),
            videoFrame.getHeight(), Bitmap.Config.ARGB_8888);
    }

    // from yuv to rgb
    public static int[] yuvToArgb(byte[] yuv, int width, int height) {
        // Expects a Y plane of width*height bytes, then a quarter-size U plane, then a V plane.
        // Each loop pass turns a 2x2 block into four pixels sharing one U/V pair. Width and height
        // are assumed even.
        int frameSize = width * height;
        int[] rgba = new int[frameSize];
        // Example with width 4, height 2: the first pass writes pixels 0, 1, 4, 5, the second
        // writes 2, 3, 6, 7, then y jumps to 8 and the loop ends.
        for (int y = 0, uvp = 0; y < frameSize; ) {
            int current = y;
            int nextLine = y + width;

            int y1 = yuv[y++] & 0xff; // NOSONAR:S3726
            int y4 = yuv[nextLine] & 0xff;
            int y2 = yuv[y++] & 0xff;
            int y3 = yuv[nextLine + 1] & 0xff; // NOSONAR:S3726

            // U is read at frameSize + uvp and V one quarter-plane later, both indexed by the
            // block counter.
            int u = (yuv[frameSize + uvp] & 0xff);
            int v = (yuv[frameSize + uvp + frameSize / 4] & 0xff);
            uvp++;
            // Chroma is centred on zero before conversion.
            u = u - 128;
            v = v - 128;

            rgba[nextLine] = yuvPixelToArgb(y4, u, v);
            rgba[nextLine + 1] = yuvPixelToArgb(y3, u, v);
            rgba[current] = yuvPixelToArgb(y1, u, v);
            rgba[current + 1] = yuvPixelToArgb(y2, u, v);

            // After a block that ends a row pair, the second row is skipped, because it has
            // already been written.
            if (current != 0 && (current + 2) % width == 0) {
                y += width;
            }
        }
        return rgba;

    }

    /**
     * Limits a colour channel to 0..255.
     */
    private static int clamp(int value) {
        if (value > 255) {
            value = 255;
        } else if (value < 0) {
            value = 0;
        }
        return value;
    }

    /**
     * Combines one Y value with shared chroma and clamps each channel. Example: y 100 with u and v
     * 0 gives grey 100 in each channel.
     */
    private static int yuvPixelToArgb(int y, int u, int v) {
        int r = y + (int) (v * 1.772F);
        int g = y - (int) (0.714F * u + 0.344F * v);
        int b = y + (int) (u * 1.402F);
        int red = clamp(r);
        int green = clamp(g);
        int blue = clamp(b);
        // -16777216 is 0xFF000000, so every pixel is fully opaque.
        return -16777216 | red << 16 | green << 8 | blue;
    }

    /**
     * Gates every property write: shouldHandle, a null key, blackout (803 for everything except
     * SET_BLACK_SWITCH), and the value type. Only then is applyProperty called.
     */
    @Override
    public int setProperties(final HASetParam key, Object value) {
        if (!shouldHandle(TAG, " ")) {
            return -1;
        }
        if (key == null) {
            PlayerLog.error(TAG, "InstanceId:" + instanceId + "  setProperties() : key is null ");
            return -1;
        }
        if (blackOut && key != HASetParam.SET_BLACK_SWITCH) {
            PlayerLog.info(TAG,
                "InstanceId:" + instanceId + " " + "setProperties unExcute: status: BlackOut");
            return 803;
        }
        // The value's class must equal the key's type exactly: passing an Integer for a Long key
        // returns -1.
        Class<?> clazz = key.getValueType();
        if (value == null || !value.getClass().equals(clazz)) {
            PlayerLog.error(TAG, "InstanceId:" + instanceId + "  setProperties() ->type:" + key
                + "  " + "value is not " + clazz.getName());

            return -1;
        }
        // This key only changes the play intent, with 1 meaning play, and never reaches
        // applyProperty or playerParams' stored values.
        if (key == HASetParam.SET_IN_PLAY_STATE) {
            playerParams.setInPlayState(Integer.parseInt(value.toString()) == 1);
            PlayerLog.debug(TAG, "in play state :" + playerParams.isInPlayState());
            return 0;
        }
        return applyProperty(key, value);
    }

    /**
     * The audio language is stored as well, so applyPlayerParams re-sends it on reopen.
     */
    protected void switchAudio(Object value) {
        pePlayer.pePlayer_Switch(192735132, value);
        playerParams.setAudioLang((String) value);
    }

    /**
     * Keeps the first sequence number for each caption name, in first-seen order. Example: names
     * [eng, eng, spa] with sequence numbers [1, 3, 2] give {eng:1, spa:2}.
     */
    private Map<String, Integer> getCcLangMap(PECCMulLangs peCCMulLangs) {
        Map<String, Integer> ccMulLangMaps = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < peCCMulLangs.getAmount(); i++) {
            String name = peCCMulLangs.getName()[i];
            int seq = peCCMulLangs.getSeq()[i];
            if (!ccMulLangMaps.containsKey(name)) {
                ccMulLangMaps.put(name, seq);
            }
        }
        return ccMulLangMaps;
    }

    /**
     * Returns 0 when shouldHandle refuses, otherwise delegates to getCurrentPosition2.
     */
    @Override
    public long getCurrentPosition() {
        if (!shouldHandle(TAG, " ")) {
            return 0L;
        }
        return this.getCurrentPosition2();
    }

    /**
     * Nothing happens without both a surface and a rectangle; otherwise the rectangle is stored
     * and becomes the display size.
     */
    public void redrawSurface(Rect rect) {
        PlayerLog.debug(TAG,
            "InstanceId:" + instanceId + " redrawSurface handle:" + this);
        if (getSurface() == null) {
            PlayerLog.error(TAG,
                "InstanceId:" + instanceId + " redrawSurface: " + "surfaceHolder is null");
            return;
        } else if (rect == null) {
            PlayerLog.error(TAG, "InstanceId:" + instanceId + " redrawSurface: rect is null");
            return;
        }
        this.videoRect = rect;

        // One display descriptor is sent under two core keys and the frame is redrawn.
        PEDisplay peDisplay = new PEDisplay();
        peDisplay.setWidth(rect.width());
        peDisplay.setHeight(rect.height());
        peDisplay.setPixFormat(474268352);

        PlayerLog
            .debug(TAG, "InstanceId:" + instanceId + " setConfigInfo(): =" + peDisplay);
        PlayerLog.debug(TAG,
            "setConfigInfo():PESetConfig.PE_CONFIG_SET_VIDEO_DISPLAY, " + "width:"
                + peDisplay.getWidth() + " height:" + peDisplay.getHeight());
        pePlayer.pePlayer_SetParam(239982230, peDisplay);
        pePlayer.pePlayer_SetParam(239982233, peDisplay);
        pePlayer.pePlayer_RedrawFrame();

    }

    public void generateBulletTime(String path) {
        if (!shouldHandle(TAG,
            "InstanceId:" + instanceId + " generateBulletTimeMp4()")) {
            return;
        }
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + "  generateBulletTimeMp4()");
        pePlayer.generateBulletTimeMp4(path);
    }

    /**
     * Play flag: positive sets play intent, 0 clears it, negative keeps it. Resetting
     * lastBufferPercent makes buffer reports after the seek start over.
     */
    public void seekTo(int progress, int playAfterseekTo) {
        PlayerLog.debug(TAG, "InstanceId:" + instanceId + ", call seekTo, "
                + "timeStamp:" + progress + ", play:" + playAfterseekTo);
        if (!shouldHandle(TAG,
            "InstanceId:" + instanceId + " seekto play:" + playAfterseekTo)) {
            return;
        }
        if (playAfterseekTo >= 0) {
            playerParams.setInPlayState(playAfterseekTo != 0);
        }
        traceReporter.reportEvent(TraceEventType.TRACE_EVENT_SEEK, new Object[]{progress});
        lastBufferPercent = -1;
        this.seekToTime(progress);
    }

    /**
     * Handles core events on the logic thread; events arriving after PlayerLogic stops running are
     * dropped.
     */
    @Override
    protected void handlePlayerEvent(int event) {
        if (!running) {
            PlayerLog.error(TAG, "InstanceId:" + instanceId + " onPEPlayerEvent : PlayerLogic is "
                + "released");
            return;
        }
        switch (event) {
            case 46145329:
                PlayerLog.debug(TAG, "PE_EVENT_MAIN_STREAM_INTERRUPT");
                handleSendMessage(200, 905, 0, 0);
                break;

            case 46145489:
                PlayerLog.debug(TAG, "PE_EVENT_MAIN_STREAM_RECOVER");
                handleSendMessage(200, 906, 0, 0);
                break;

            // The core's clip duration is posted as message 21.
            case 49290785:
                PlayerLog.debug(TAG, "PE_EVENT_BULLETTIME_MP4");
                Integer duration = (Integer) pePlayer.pePlayer_GetInfo(35258801);
                this.postMessage(21, duration);
                break;

            case 205587672:
                this.onBufferFinish();
                break;

            case 205649550:
                this.onBufferUpdate();
                break;

            case 210098257:
                handleSendMessage(200, 812, 0, pePlayer.pePlayer_GetInfo(495264545));
                break;

            case 210105998:
                Integer bitrate = (Integer) pePlayer.pePlayer_GetInfo(442118945);

                // Only real bitrate changes are reported; the last value is kept in lastBitrate.
                if (bitrate != null && (int) bitrate != lastBitrate) {
                    lastBitrate = (int) bitrate;
                    handleSendMessage(200, 811, 0, bitrate);
                    onPlayerInfo(1101, bitrate.intValue());
                    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_BANDWIDTH_CHANGE,
                        new Object[]{bitrate});
                }
                break;

            // Reported as error 111 with last error 20001000 only when DmpBase.isRooted() is true.
            case 221095705:
                if (DmpBase.isRooted()) {
                    handleSendMessage(100, 111, 0, null);
                    setLastError(20001000L);
                }
                break;

            case 221095712:
                PlayerLog.debug(TAG, "PE_EVENT_TS_DISCONTINUOUS");
                this.exitTstvMode();
                break;

            case 221095713:
                PlayerLog.debug(TAG, "PE_EVENT_TS_OUT");
                this.exitTstvMode();
                break;

            case 221095714:
                PlayerLog.debug(TAG, "PE_EVENT_CAMERA_CHANGED");
                // Same zero-based-plus-one camera id as getCurrentCameraId.
                Integer cameraId = (Integer) pePlayer.pePlayer_GetInfo(18068240);
                notifyCameraChanged(this, (cameraId == null ? 0 : cameraId) + 1);
                break;

            case 221112224:
                handleSendMessage(200, 816, 0, 0);
                break;

            // The stored caption switch and language are re-applied through setProperties each
            // time this event arrives.
            case 221570014:
                PlayerLog.info(TAG,
                    "InstanceId:" + instanceId + " report cc data ," + "switch is "
                        + playerParams.getParam(HASetParam.SET_CC_ONOFF));
                HASetParam key = HASetParam.SET_CC_ONOFF;
                setProperties(key, playerParams.getParam(key));
                setProperties(HASetParam.SET_CC_SUBITITLE, playerParams.getCcSubtitle());

                handleSendMessage(200, 807, 0, null);
                break;

            // Only the first error is reported while errorHandling is true; the core code is
            // mapped with PeErrorCodeMapper, and a positive detail code becomes the last error.
            case 259114588:
                PEError peError = (PEError) pePlayer.pePlayer_GetLastError();
                if (peError != null) {
                    PlayerLog.error(TAG,
                        "InstanceId:" + instanceId + " OnPEPlayerEvent(): "
                            + "PEEvent.PE_EVENT_ERROR" + " peError.spec:" + peError.getSpec()
                            + " " + "peErrorCode:" + peError.getCode());
                    if (errorHandling) {
                        PlayerLog.info(TAG,
                            "InstanceId:" + instanceId + " "
                                + "OnPEPlayerEvent(): PEEvent" + ".PE_EVENT_ERROR  NOT HANDLE "
                                + "ERROR" + " peError.spec:" + peError.getSpec() + " "
                                + "peErrorCode:" + peError.getCode());
                        return;
                    }
                    errorHandling = true;
                    handleSendMessage(100,
                        PeErrorCodeMapper.convertPeErrorCode(peError.getCode(),
                            peError.getSpec()),
                        peError.getSpec(), null);
                    int detailInfo = (int) pePlayer.pePlayer_GetInfo(288945948);
                    PlayerLog.info(TAG,
                        "InstanceId:" + instanceId + " "
                            + "OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR "
                            + "PE_CONFIG_GET_DETAIL_ERROR_INFO:" + detailInfo);
                    if (detailInfo > DETAIL_ERROR_INFO_NOT_EXISTS) {
                        setLastError(detailInfo);
                    }
                } else {
                    PlayerLog.error(TAG, "InstanceId:" + instanceId + " OnPEPlayerEvent():"
                        + " PEEvent.PE_EVENT_ERROR peError is Null");
                }
                break;

            // The core reports a decoder switch: decode type drops to 0, the render keys are
            // changed and the surface is sent again.
            case 259396495:
                PlayerLog.info(TAG,
                        "InstanceId:" + instanceId + " " + "PE_EVENT_SWITCH_DECODER:1");
                playerParams.setDecodeType(0);
                pePlayer.pePlayer_SetParam(540639959, "OPENGLES");
                pePlayer.pePlayer_SetParam(494715799, 0);
                applySurface();
                handleSendMessage(200, 814, 0, 0);
                break;

            case 442041560:
                playerParams.setPaused(true);
                handleSendMessage(2, 0, 0, null);
                break;

            // Prepared event: refreshes the duration, sends message 1, reapplies pending keys and
            // caches the media type and segment duration. pePreparedValue is read only the first
            // time.
            case 443610766:
                PlayerLog.info(TAG,
                    "InstanceId:" + instanceId + " Startup_KPI" + " OnPEPlayerEvent() "
                        + "prepared " + "message");
                checkDuration();
                readDuration();
                pePlayer.pePlayer_SetParam(543802960, 1);
                setReportBlackOutSwitch(true);

                handleSendMessage(1, 0, 0, null);
                applyPendingParams();
                Object mediaType = getProperties(PlayerParameter.GET_MEDIA_TYPE);
                Object mediaDuration = getProperties(PlayerParameter.GET_MEDIA_SEG_DURATION);
                if (mediaType == null || mediaDuration == null) {  // NOSONAR:S2259
                    PlayerLog.info(TAG, "mediaType or mediaSegmentDuration is null");
                }

                // A missing media type becomes 0 and a missing segment duration becomes 1.
                setMediaType(mediaType != null ? (int) mediaType : 0);
                setSegmentDuration(mediaDuration != null ? (int) mediaDuration : 1);
                if (pePreparedValue == DEF_VALUE) {
                    pePreparedValue = (int) pePlayer.pePlayer_GetInfo(347101712);
                }
                return;

            case 443610771:
                PlayerLog.info(TAG,
                    "InstanceId:" + instanceId + " Startup_KPI" + " OnPEPlayerEvent() "
                        + "preparing message");
                handleSendMessage(0, 0, 0, null);
                break;

            case 443864209:
                handleSendMessage(6, 0, 0, null);
                break;

            // The core's new range replaces the stored duration.
            case 444192730:
                Integer newTSRange = (Integer) pePlayer.pePlayer_GetInfo(288745119);
                PlayerLog.info(TAG, "InstanceId:" + instanceId + " newTSRange:" + newTSRange);
                playerParams.setMediaDuration(newTSRange.intValue());
                break;

            // The proxy's quick-seek time is scaled by 1000 before the timer takes it as absolute
            // time.
            case 460675022:
                PlayerLog.debug(TAG,
                    "getProxyCodeThread rcv code EVENT_SEEK_FINSH , " + "proxyGetNewQuickSeek"
                        + " = " + playerProxy.getNewQuickSeek());
                timeShiftTimer.setAbsoluteTime(playerProxy.getQuickSeekTime() * 1000L);
                break;

            case 492692446:
                PlayerLog.info(TAG, "InstanceId:" + instanceId + " report SMPTE ok :"
                    + playerParams.getSmpteSubtitle());
                handleSendMessage(200, 813, 0, null);
                break;

            case 511009569:
                handleSendMessage(200, 815, 0, 0);
                break;

            // 核心解码类型上报
            case 541951001:
                // Video size goes up as message 5 and the codec as a trace event.
                PEVideoInfo videoInfo = (PEVideoInfo) pePlayer.pePlayer_GetInfo(541951001);
                if (videoInfo != null) {
                    handleSendMessage(5, videoInfo.getWidth(), videoInfo.getHeight(), null);
                    traceReporter.reportEvent(TraceEventType.TRACE_EVENT_MEDIA_INFO,
                        new Object[]{videoInfo.getCodec()});
                } else {
                    PlayerLog.warn(TAG,
                        "InstanceId:" + instanceId + " video info is null");
                }
                break;

            case 570501025:
                PlayerLog.debug(TAG, "PE_MANAGER_EVENT_BACKUP_STREAM_INTERRUPT");
                handleSendMessage(200, 907, 1, 1);
                break;

            case 571483170:
                // The loss rate is sent both as an argument and as the payload of message 200 with
                // 1000.
                Integer rtpLoss = (Integer) pePlayer.pePlayer_GetInfo(35717712);
                PlayerLog.debug(TAG, "PE_EVENT_RTP_LOSS_RATE_UPDATE: " + rtpLoss);
                handleSendMessage(200, 1000, rtpLoss.intValue(), rtpLoss);
                break;

            case 571483171:
                PlayerLog.debug(TAG, "PE_EVENT_AUDIO_INTERRUPT");
                handleSendMessage(200, 1001, 0, 0);
                break;

            case 571483172:
                PlayerLog.debug(TAG, "PE_EVENT_AUDIO_RESUME");
                handleSendMessage(200, 1002, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the mode and both percentages as one core descriptor, then redraws; returns the core's
     * result.
     */
    private int setVideoAspectRatio(int type, int heightPersent, int widthPersent) {
        PlayerLog.debug(TAG,
            "PowerPlayer - > setVideoAspectRatio(): type = " + type + "height==" + heightPersent
                + "; width==" + widthPersent);
        int nRet = 0;
        PEAspectRatio peAspectRatio = new PEAspectRatio();
        peAspectRatio.mode = type;
        peAspectRatio.heightRatio = heightPersent;
        peAspectRatio.widthRatio = widthPersent;
        nRet = pePlayer.pePlayer_SetParam(192259021, peAspectRatio);
        pePlayer.pePlayer_RedrawFrame();
        return nRet;
    }

    /**
     * TimeSource for the timer: the program date while the core is in state 4, otherwise -1.
     */
    @Override
    public long getTime() {
        if (pePlayer != null && 4 == pePlayer.pePlayer_GetState()) {
            return (Long) pePlayer.pePlayer_GetInfo(442119822);
        }
        return DEF_VALUE;
    }
}
