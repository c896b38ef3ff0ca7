/*
 * Keeps a list of players in step with one master player. Once started, a single scheduled thread
 * runs every syncIntervalMs. Each run reads the master's play position, rendered video timestamp
 * and playing state, then corrects every other player in the list. A follower whose gap is far too
 * large is seeked; otherwise it gets a faster, slower or normal play speed, and outside
 * multiplayer sync mode it also copies the master's pause or play state. The master, the player
 * list and the enabled flag are shared with the tick thread through lock, and ticks do nothing
 * until a master is set.
 */
package com.huawei.playerinterface;

import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * SyncMultiPlayer Player
 */
public class SyncMultiPlayer  {

    private static final String TAG = "HCP_SyncMultiPlayer";

    /**
     * Created lazily by initSyncClock and set back to null by destroy, so start after destroy
     * schedules a fresh ticker.
     */
    private ScheduledExecutorService syncExecutor = null;

    private List<HAPlayerAdapter> players = null;

    /**
     * Serves as both the initial delay and the period; 40 ms gives 25 corrections per second.
     */
    private int syncIntervalMs = 40;

    /**
     * Compared by identity in syncPlayers, so the same instance placed in the list is skipped
     * rather than synced to itself.
     */
    private HAPlayerAdapter masterPlayer = null;

    /**
     * Read on each tick under lock; while false, ticks skip syncing but the executor keeps
     * running.
     */
    private boolean syncEnabled = true;

    private final Object lock = new Object();

    /**
     * Selects which speed property correctPlayer sets and whether syncPlayState mirrors pause and
     * play.
     */
    private boolean multiplayerSyncMode;

    private void initSyncClock() {

        PlayerLog.debug(TAG, "begain initSyncClock");

        // Makes repeated start calls harmless, since only one ticker is ever created per executor.
        if (syncExecutor == null) {
            PlayerLog.debug(TAG, "startPlayTime:" + syncIntervalMs);

            syncExecutor = Executors.newSingleThreadScheduledExecutor();
            syncExecutor.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    // A scheduleAtFixedRate task that throws stops all later runs, so the
                    // exception is logged and swallowed to keep syncing alive.
                    try {
                        // The whole tick holds lock so setPlayers and setMasterPlayer cannot swap
                        // state in the middle of an iteration.
                        synchronized (lock) {
                            if (syncEnabled) {
                                syncPlayers();
                            }
                        }
                    } catch (Exception e) {
                        PlayerLog.exception(TAG, e);
                    }
                }
            }, syncIntervalMs, syncIntervalMs, TimeUnit.MILLISECONDS);
        }
    }

    public void setMasterPlayer(HAPlayerAdapter player) {

        synchronized (lock) {
            masterPlayer = player;
        }
    }

    public synchronized void start() {
        initSyncClock();
    }

    /**
     * Returns -1 when the player is not playing or its media type is neither 1 nor 0. Type 1 reads
     * the absolute-time property and type 0 the current position. The -1 makes
     * calcSyncPositionDiff skip the correction.
     */
    private long getPlayPosition(HAPlayerAdapter playerAdapter) {

        long playPosition = -1;

        if (playerAdapter.isPlaying()) {
            int mediaType = playerAdapter.getMediaType();
            if (mediaType == 1) {
                playPosition = (long) playerAdapter.getProperties(PlayerParameter.PLAYING_ABSOLUTE_TIME);
            } else if (mediaType == 0) {
                playPosition = playerAdapter.getCurrentPosition();
            }
        }
        PlayerLog.debug(TAG, "getPlayPosition value is： " + playPosition);
        return playPosition;
    }

    /**
     * Stores its own copy of the list, so later edits to the caller's list do not reach the ticks;
     * the clear empties only the previous internal copy.
     */
    public void setPlayers(List<HAPlayerAdapter> list) {

        synchronized (lock) {

            if (players != null) {
                players.clear();
            }
            players = new ArrayList<HAPlayerAdapter>(list);
        }

    }

    private void syncPlayers() {

        if (masterPlayer == null) {
            return;
        }
        PlayerLog.debug(TAG, "begin syncPlayer");

        // The master is sampled once per tick, so every follower is compared against the same
        // snapshot.
        long basePlayPosition = getPlayPosition(masterPlayer);
        long baseVideoPosition = (long) masterPlayer.getProperties(PlayerParameter.GET_VIDEO_RENDER_TIMESTAMP);
        boolean basePlayState = masterPlayer.isPlaying();

        for (int i = 0; i < players.size(); i++) {
            if (players.get(i) != masterPlayer) {
                // i is passed only for log output.
                syncPlayerPosition(players.get(i), baseVideoPosition, basePlayPosition, i);
                syncPlayState(players.get(i), basePlayState);
            }
        }
    }


    public void setMultiplayerSyncMode(boolean multiplayerSyncMode) {
        this.multiplayerSyncMode = multiplayerSyncMode;
    }

    /**
     * shutdown lets a tick already running finish but schedules no further ticks.
     */
    public void destroy() {

        if (syncExecutor != null) {
            syncExecutor.shutdown();
            syncExecutor = null;
            PlayerLog.debug(TAG, "destroy:");
        }
    }


    /**
     * 视频位置差小于200ms时采用视频位置差作为补偿，否则采用播放位置差
     */
    private long calcSyncPositionDiff(long baseVideoPosition,
                                      long currentVideoPosition,
                                      long basePlayPosition,
                                      long currentPlayPosition,
                                      int index) {

        long diff = 0;

        // Any non-positive input, such as -1 from a non-playing player, gives diff 0, which
        // correctPlayer turns into speed 1.0.
        if (currentVideoPosition <= 0 ||
                baseVideoPosition <= 0 ||
                currentPlayPosition <= 0 ||
                basePlayPosition <= 0) {

            PlayerLog.debug(TAG, "calcSyncPositionDiff value is error, not Sync. videoPosition: " + currentVideoPosition + " baseVideoPosition:" + baseVideoPosition + " playPosition: " + currentPlayPosition + " basePlayPosition: " + basePlayPosition);
            return diff;
        }

        // Positive values mean the follower is behind the master.
        long videoDiff = baseVideoPosition - currentVideoPosition;
        long playDiff = basePlayPosition - currentPlayPosition;

        // Example: base video 10150 and follower video 10000 give videoDiff 150, which is used;
        // base video 10500 against 10000 gives 500, so playDiff is used instead.
        if (Math.abs(videoDiff) < 200) {
            diff = videoDiff;
        } else {
            diff = playDiff;
        }

        PlayerLog.debug(TAG, "[" + index + "] baseVideoPosition:" + baseVideoPosition + " videoPosition:" + currentVideoPosition
                + " basePlayPostion:" + basePlayPosition + " playPosition:" + currentPlayPosition
                + " videoDiff:" + videoDiff + " playDiff:" + playDiff);

        return diff;
    }

    private void syncPlayerPosition(HAPlayerAdapter playerAdapter, long baseVideoPosition, long basePlayPosition, int index) {


        long videoPosition = (long) playerAdapter.getProperties(PlayerParameter.GET_VIDEO_RENDER_TIMESTAMP);
        long playPosition = getPlayPosition(playerAdapter);

        long diff = calcSyncPositionDiff(baseVideoPosition, videoPosition, basePlayPosition, playPosition, index);

        correctPlayer(playerAdapter, diff, basePlayPosition, index);
    }


    /**
     * Example with segDuration 4000: the seek threshold is 8000. A diff of 9000 on a playing
     * type-0 player seeks to basePlayPosition + 2000. Diff 100 sets speed 2.0, diff -100 sets 0.5,
     * and anything within ±60 sets 1.0. Type-1 players are never seeked, only sped up or slowed.
     */
    private void correctPlayer(HAPlayerAdapter playerAdapter, long diff, long basePlayPosition, int index) {

        double speed = 1.0;
        int segDuration = playerAdapter.getSegDuration();
        int mediaType = playerAdapter.getMediaType();

        // A non-positive segment duration falls back to 4000 ms so the thresholds stay meaningful.
        if (segDuration <= 0) {
            segDuration = 4000;
        }

        // 位置差异大于两个切片时长时，直接seek到主路播放位置之后半个切片处
        if (Math.abs(diff) > segDuration * 2 && mediaType == 0) {

            // A paused follower is not seeked, and the return still leaves its speed unchanged for
            // this tick.
            if (playerAdapter.isPlaying()) {
                long seekPositon = basePlayPosition + segDuration / 2;
                playerAdapter.seek(seekPositon);
                PlayerLog.debug(TAG, "[" + index + "]positon diff: " + diff + " segDuration:" + segDuration + " base positon:" + basePlayPosition + " seek to:" + seekPositon + "--------- player:" + playerAdapter);
            }
            return;
        }

        if (diff > 60) {
            speed = 2.0;
        } else if (diff < -60) {
            speed = 0.5;
        } else {
            speed = 1.0;
        }

        // Speed is set on every tick, including 1.0, so a follower that comes back within ±60 ms
        // returns to normal speed.
        if(multiplayerSyncMode){
            playerAdapter.setProperties(HASetParam.SET_MULTIPLAYER_SYNC_PLAYSPEED, speed);
        } else {
            playerAdapter.setProperties(HASetParam.SET_PLAY_SPEED, speed);
        }

        if (speed != 1.0) {
            PlayerLog.debug(TAG, "[" + index + "]set speed: " + speed + " diff:" + diff + " playerHandle:" + playerAdapter);
        }

    }

    /**
     * The master's playing state is mirrored only when multiplayer sync mode is off.
     */
    private void syncPlayState(HAPlayerAdapter playerAdapter, boolean play) {
        if(multiplayerSyncMode){
            return;
        }
        if (!play && playerAdapter.isPlaying() ) {
            playerAdapter.pause();
        } else if (play && !playerAdapter.isPlaying()) {
            playerAdapter.start();
        }
    }
}
