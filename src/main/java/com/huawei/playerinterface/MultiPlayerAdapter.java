/*
 * Runs several players together behind one multi-player interface, one player per View, and keeps
 * their playback in step. addDisplay creates each player through createPlayer, gives it a shared
 * HCPConfig and registers five inner adapters as its listeners. The adapters record one int per
 * player and turn per-player callbacks into multi-player events carrying that player's view. The
 * base player supplies position, duration and speed and is the sync controller's master. The
 * unmuted player alone carries sound, mute and volume, and initPlayer must run before any display
 * is added.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.view.View;

import com.huawei.cloudplayer.sdk.HCPConfig;
import com.huawei.cloudplayer.sdk.HCPMediaType;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public methods lock on this instance, and the inner adapters lock on owner, which is the same
 * instance, so callbacks and API calls never interleave inside those blocks.
 */
public class MultiPlayerAdapter extends HuaweiCloudMultiPlayer {
    private static final String TAG = "HAPlayer_MultiPlayerAdapt";

    /**
     * Order matters: index 0 receives every SET_MULTIPLAYER_SYNC_STATE value, and it becomes the
     * base player when the current base is removed.
     */
    private List<HAPlayerAdapter> playerList = new ArrayList<HAPlayerAdapter>();

    /**
     * true once playback has been started; cleared by pause and suspend
     */
    private boolean started = false;
    
    /**
     * Gets the whole player list after every add or remove, and gets the master each time the base
     * player changes.
     */
    private SyncMultiPlayer syncController = new SyncMultiPlayer();
    /**
     * Null until the first player is added, and null again after the last one is removed or
     * destroy runs; getCurrentPosition and getDuration then return -1.
     */
    private HAPlayerAdapter basePlayer = null; // 当前的主流播放器
    /**
     * setMute, setVolume and isMute act only on this player; each player created while one is
     * already set is muted in createPlayer.
     */
    private HAPlayerAdapter unmutedPlayer = null; // 当前有声音的流
    /**
     * Holds one player per view; addDisplay refuses a view that is already a key, and findViewFor
     * scans it in reverse to map a player back to its view.
     */
    private Map<View, HAPlayerAdapter> viewPlayers = new HashMap<View, HAPlayerAdapter>();/* key是播放器的view */
    /**
     * Stored by setSpeed only when a base player exists, and applied again to each new base player
     * in setBasePlayer.
     */
    private double speed = 1.0; /* 保存当前倍数值 */
    /**
     * Created on demand by createPlayer if setConfig was never called, and given to each new
     * player; destroy resets it to null.
     */
    private HCPConfig playerConfig = null;
    
    private OnBufferingUpdateListener bufferingUpdateListener = null;
    private OnCompletionListener completionListener = null;
    private OnErrorListener errorListener = null;
    private OnPreparedListener preparedListener = null;
    private OnVideoSizeChangedListener videoSizeChangedListener = null;

    /**
     * Each adapter gets this instance as owner, so its synchronized(owner) blocks share the outer
     * lock.
     */
    private BufferingAdapter bufferingAdapter = new BufferingAdapter(this);
    private CompletionAdapter completionAdapter = new CompletionAdapter(this);
    private ErrorAdapter errorAdapter = new ErrorAdapter(this);
    private PreparedAdapter preparedAdapter = new PreparedAdapter(this);
    private VideoSizeAdapter videoSizeAdapter = new VideoSizeAdapter(this);

    private Context appContext = null;

    /**
     * Inner (non-static) so subclasses can read the outer viewPlayers, listeners and player list;
     * createPlayer seeds each new player with 0 and removeDisplay deletes its entry.
     */
    class PlayerAdapterBase {
        /**
         * Latest value reported per player
         */
        Map<HuaweiCloudPlayer, Integer> valuesByPlayer = new HashMap<HuaweiCloudPlayer, Integer>();
        final HuaweiCloudMultiPlayer owner;

        PlayerAdapterBase(HuaweiCloudMultiPlayer newOwner) {
            owner = newOwner;
        }

        public void clear() {
            valuesByPlayer.clear();
        }

        public void remove(HuaweiCloudPlayer player) {
            valuesByPlayer.remove(player);
        }

        public void setValue(HuaweiCloudPlayer player, int v) {
            valuesByPlayer.put(player, v);
        }

        /**
         * get min value of valuesByPlayer.
         * 
         * @return the min value in valuesByPlayer
         */
        public int getMinValue() {
            // Sentinel for an empty map: after destroy clears the adapters, getMinBuffered returns
            // 268435455, which is not 100, so start() does not call startPlay.
            int minValue = 0x0FFFFFFF;
            for (Map.Entry<HuaweiCloudPlayer, Integer> entry : valuesByPlayer.entrySet()) {
                int v = entry.getValue().intValue();
                if (v < minValue) {
                    minValue = v;
                }
            }
            return minValue;
        }

        /**
         * Linear scan comparing each adapter by equals; a player whose view was removed yields
         * null, which completion, error and video-size listeners then receive as the view.
         */
        public View findViewFor(HuaweiCloudPlayer player) {
            for (Map.Entry<View, HAPlayerAdapter> entry : viewPlayers.entrySet()) {
                if (entry.getValue().equals(player)) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    class BufferingAdapter extends PlayerAdapterBase
            implements
                com.huawei.cloudplayer.sdk.HuaweiCloudPlayer.OnBufferingUpdateListener {

        BufferingAdapter(HuaweiCloudMultiPlayer newOwner) {
            super(newOwner);

        }

        public int getMinBuffered() {
            return getMinValue();
        }

        /**
         * Forwards this player's own percent, not the minimum, but starts playback only once every
         * tracked player reports 100 while started. Example: players at 100 and 60 give minimum 60
         * and nothing starts; when the second reaches 100, startPlay runs.
         */
        @Override
        public void onBufferingUpdate(HuaweiCloudPlayer player, int percent) {
            synchronized (owner) {
                View view = findViewFor(player);
                // Returning before the put keeps a late callback from a removed player out of the
                // map, where it would hold the minimum down.
                if (view == null) {
                    PlayerLog.error(TAG, "Failed to find view for player: "
                            + player.hashCode());
                    return;
                }

                valuesByPlayer.put(player, percent);

                int minBuffered = getMinBuffered();
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(owner, view,
                            percent);
                }
                if (started && minBuffered == 100) {
                    startPlay();
                }
            }
        }

    }

    class CompletionAdapter extends PlayerAdapterBase
            implements
                com.huawei.cloudplayer.sdk.HuaweiCloudPlayer.OnCompletionListener {

        CompletionAdapter(HuaweiCloudMultiPlayer newOwner) {
            super(newOwner);

        }

        @Override
        public void onCompletion(HuaweiCloudPlayer player) {
            // Completion is forwarded per player, with no waiting for the others.
            if (completionListener != null) {
                completionListener.onCompletion(owner, findViewFor(player));
            }
        }
       
    }

    class ErrorAdapter extends PlayerAdapterBase
            implements
                com.huawei.cloudplayer.sdk.HuaweiCloudPlayer.OnErrorListener {
        ErrorAdapter(HuaweiCloudMultiPlayer newOwner) {
            super(newOwner);

        }

        @Override
        public void onError(HuaweiCloudPlayer player, int errorCode, String message) {
            // The error code replaces the 0 seed for this player, under the lock the seeding holds;
            // nothing in this class reads these values back.
            synchronized (owner) {
                valuesByPlayer.put(player, errorCode);
            }
            PlayerLog.debug(TAG, "onError:" + errorCode );
            if (errorListener != null) {
                // The view can be null when the player has already been removed from viewPlayers.
                errorListener.onError(owner, findViewFor(player), errorCode, message);
            }
        }
    }

    class PreparedAdapter extends PlayerAdapterBase
            implements
                com.huawei.cloudplayer.sdk.HuaweiCloudPlayer.OnPreparedListener {

        PreparedAdapter(HuaweiCloudMultiPlayer newOwner) {
            super(newOwner);

        }

        /**
         * Each player is seeded with 0, so the minimum is positive only after every tracked player
         * has reported prepared. Example with three players: 1, 1, 0 gives 0 and nothing happens;
         * the third call gives 1 and the block runs.
         */
        @Override
        public void onPrepared(HuaweiCloudPlayer player) {
            synchronized (owner) {
                valuesByPlayer.put(player, 1);
                int readyToPlay = getMinValue();

                PlayerLog.debug(TAG, "onPrepared:" + readyToPlay);

                if (0 < readyToPlay) {
                    boolean audioDetected = false;

                    if (preparedListener != null) {
                        // A single multi-player prepared event, so no view is passed.
                        preparedListener.onPrepared(owner, null);
                    }

                    // Sync mode comes from the shared config before the controller starts.
                    syncController
                            .setMultiplayerSyncMode(playerConfig.getFrameSyncMode());

                    syncController.start();

                    // first player that reports an audio track
                    int audioPlayerIndex = -1;
                    // The index check keeps the first match only, while getAudioDetected(true) is
                    // still called on every player.
                    for (int i = 0; i < playerList.size(); i++) {
                        if ((playerList.get(i)
                                .getAudioDetected(true) == 1)
                                && (audioPlayerIndex == -1)) {
                            audioDetected = true;
                            audioPlayerIndex = i;
                        }
                    }

                    // When no player reports audio, the unmuted player is left as it is.
                    if (!audioDetected) {
                        return;
                    }

                    // Audio moves to the first audio player only when the current unmuted player
                    // does not report audio itself, and its mute state carries over; with no
                    // unmuted player nothing changes here.
                    if ((unmutedPlayer != null) && (unmutedPlayer
                            .getAudioDetected(
                                    false) != 1)) {
                        boolean isMute = unmutedPlayer.isMute();
                        unmutedPlayer = playerList.get(audioPlayerIndex);
                        unmutedPlayer.setMute(isMute);
                    }
                }
            }
        }

    }

    class VideoSizeAdapter extends PlayerAdapterBase
            implements
                com.huawei.cloudplayer.sdk.HuaweiCloudPlayer.OnVideoSizeChangedListener {

        VideoSizeAdapter(HuaweiCloudMultiPlayer newOwner) {
            super(newOwner);

        }

        @Override
        public void onVideoSizeChanged(
                HuaweiCloudPlayer player, int width, int height) {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(owner,
                        findViewFor(player), width, height);
            }
        }
    }

    /**
     * Usable only after initPlayer, which supplies the context every created player needs.
     */
    public MultiPlayerAdapter() {

    }

    @Override
    public synchronized void setOnBufferingUpdateListener(
            HuaweiCloudMultiPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(
            HuaweiCloudMultiPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(
            HuaweiCloudMultiPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public synchronized void setOnPreparedListener(
            HuaweiCloudMultiPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public synchronized void setOnVideoSizeChangedListener(
            HuaweiCloudMultiPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    /**
     * Info events are dropped; the listener is not stored.
     */
    @Override
    public synchronized void setOnInfoListener(
            HuaweiCloudMultiPlayer.OnInfoListener listener) {
    }

    @Override
    public synchronized void start() {
        PlayerLog.debug(TAG, "start");
        // Set even if buffering is incomplete, so the buffering adapter can start playback later
        // when every player reaches 100.
        started = true;

        // With no players the minimum is the sentinel, so nothing starts here.
        if (bufferingAdapter.getMinBuffered() == 100) {
            startPlay();
        }
    }

    @Override
    public synchronized void stop() {
        PlayerLog.debug(TAG, "stop");

        // Sync-state values go only to the first player in the list.
        if (!playerList.isEmpty()) {
            playerList.get(0).setProperties(
                    HASetParam.SET_MULTIPLAYER_SYNC_STATE,
                    7);
        }

        for (int i = 0; i < playerList.size(); i++) {
            playerList.get(i).setProperties(HASetParam.SET_IN_PLAY_STATE,
                    0);
            playerList.get(i).stop();
        }
    }

    /**
     * pause all players; ignored for live media
     */
    @Override
    public synchronized void pause() {
        PlayerLog.debug(TAG, "pause");

        // Live media keeps playing; started stays as it was.
        if (playerConfig.getMediaType() == HCPMediaType.MEDIA_TYPE_LIVE) {
            return;
        }

        if (!playerList.isEmpty()) {
            playerList.get(0).setProperties(
                    HASetParam.SET_MULTIPLAYER_SYNC_STATE,
                    5);
        }

        // Cleared before pausing so that buffering callbacks stop calling startPlay.
        started = false;

        for (int i = 0; i < playerList.size(); i++) {
            playerList.get(i).setProperties(HASetParam.SET_IN_PLAY_STATE,
                    0);
            playerList.get(i).pause();
        }
    }

    /**
     * resume the multi-player
     */
    @Override
    public synchronized void resume() {
        PlayerLog.debug(TAG, "resume");

        if (playerList.isEmpty()) {
            return;
        }

        // Set again so buffering callbacks may restart playback; with no players the method
        // returns before this.
        started = true;

        if (!playerList.isEmpty()) {
            playerList.get(0).setProperties(
                    HASetParam.SET_MULTIPLAYER_SYNC_STATE,
                    4);
        }

        for (int i = 0; i < playerList.size(); i++) {
            playerList.get(i).resume();
        }
    }

    @Override
    public synchronized void suspend() {
        PlayerLog.debug(TAG, "suspend");

        if (playerList.isEmpty()) {
            return;
        }

        if (!playerList.isEmpty()) {
            playerList.get(0).setProperties(
                    HASetParam.SET_MULTIPLAYER_SYNC_STATE,
                    5);
        }

        // Cleared so that later buffering callbacks do not restart the players.
        started = false;

        for (int i = 0; i < playerList.size(); i++) {
            playerList.get(i).suspend();
        }
    }

    @Override
    public synchronized void addDisplay(View view, String url) {
        // Players are built from appContext, so initPlayer has to come first.
        if (appContext == null) {
            PlayerLog.error(TAG, "add display failed without initPlayer!");
            return;
        }
        // invalid input
        if (view == null) {
            return;
        }

        // the view has already been used
        HuaweiCloudPlayer player = viewPlayers.get(view);
        if (player != null) {
            PlayerLog.error(TAG, "add display failed for already been using view:"
                    + view.hashCode() + " player:" + player.hashCode());
            return;
        }

        // Only reached for a new, non-null view once the context is known.
        addDisplayToPlay(view, url);
    }

    @Override
    public synchronized void removeDisplay(View view) {
        HuaweiCloudPlayer player = viewPlayers.get(view);
        if (player == null) {
            PlayerLog.error(TAG, "removing invalid view:" + view.hashCode());
            return;
        }

        PlayerLog.debug(TAG, "remove display, view:" + view.hashCode() + " player:"
                + player.hashCode());

        // The player is unlinked from the list, the sync controller, the view map and all five
        // adapters first, so the base and audio choices below and later minimum checks ignore it.
        playerList.remove(player);
        syncController.setPlayers(playerList);
        viewPlayers.remove(view);
        bufferingAdapter.remove(player);
        preparedAdapter.remove(player);
        completionAdapter.remove(player);
        errorAdapter.remove(player);
        videoSizeAdapter.remove(player);

        // The new base is the first remaining player; setBasePlayer may also move audio to it.
        if (player == basePlayer) {
            if (playerList.size() > 0) {
                setBasePlayer(playerList.get(0));
            }
            else {
                basePlayer = null;
                syncController.setMasterPlayer(null);
            }
        }

        // With no players left there is no one to carry audio, so the reference is cleared before
        // destroying.
        if (playerList.size() == 0) {
            unmutedPlayer = null;
            player.destroy();
            return;
        }

        // Audio passes to the first remaining player whose getAudioDetected(false) is non-zero, or
        // to index 0 otherwise, keeping the old mute state. Example: remaining players A (0) and B
        // (1) choose B.
        if (player == unmutedPlayer) {
            HAPlayerAdapter newUnmutedPlayer = playerList.get(0);
            boolean isMute = unmutedPlayer.isMute();
            for (int i = 0; i < playerList.size(); i++) {
                if ((playerList.get(i).getAudioDetected(
                        false) != 0)) {
                    newUnmutedPlayer = playerList.get(i);
                    break;
                }
            }

            unmutedPlayer = newUnmutedPlayer;
            unmutedPlayer.setMute(isMute);
        }

        player.destroy();
    }

    /**
     * Returns null, with no shared state changed, when the adapter's initPlayer fails.
     */
    private HAPlayerAdapter createPlayer(View view, String url) {
        HAPlayerAdapter player = new HAPlayerAdapter();

        int res = player.initPlayer(appContext);

        if (res != 0) {
            PlayerLog.error(TAG, "createPlayerWithView fail");
            return null;
        }

        // Only the first player, before it joins the list, gets sync state 1.
        if (playerList.isEmpty()) {
            player.setProperties(HASetParam.SET_MULTIPLAYER_SYNC_STATE,
                    1);
        }

        if (playerConfig == null) {
            playerConfig = new HCPConfig();
        }
        
        // A new player auto-starts if it is the first one or playback is already started, and that
        // also marks started. Example: adding to an empty list sets autoStart true and started
        // true; adding a second player after pause sets autoStart false.
        if (!playerList.isEmpty() && !started) {
            playerConfig.setAutoStart(false);
        }
        else {
            playerConfig.setAutoStart(true);
            started = true;
        }
        
        // Seeding 0 in every adapter holds the prepared and buffered minimums down until this
        // player reports.
        preparedAdapter.setValue(player, 0);
        bufferingAdapter.setValue(player, 0);
        errorAdapter.setValue(player, 0);
        completionAdapter.setValue(player, 0);
        videoSizeAdapter.setValue(player, 0);
        player.setConfig(playerConfig);

        player.setDisplay(view);
        player.setOnBufferingUpdateListener(bufferingAdapter);
        player.setOnPreparedListener(preparedAdapter);
        player.setOnErrorListener(errorAdapter);
        player.setOnCompletionListener(completionAdapter);
        player.setOnVideoSizeChangedListener(videoSizeAdapter);

        // Only a player created while none is unmuted keeps its sound.
        if (unmutedPlayer == null) {
            unmutedPlayer = player;
        }
        else {
            player.setMute(true);
        }

        playerList.add(player);
        // The player's hashCode serves as its multiplayer id, and setBasePlayer uses the same
        // value as the base id.
        player.setProperties(HASetParam.ADD_MULTIPLAYER_ID, player.hashCode());
        player.setProperties(HASetParam.SET_FRAME_SYNC_ENABLE,
                playerConfig.getFrameSyncMode() ? 1 : 0);
        player.setProperties(HASetParam.SET_ADAPT_TYPE, 3);

        // The first player becomes base; with no base yet, addDisplayToPlay sets no start point
        // for it.
        if (playerList.size() == 1) {
            setBasePlayer(player);
        }

        syncController.setPlayers(playerList);

        viewPlayers.put(view, player);

        PlayerLog.debug(TAG, "add display, view:" + view.hashCode() + " url:" + url
                + " player:" + player.hashCode());

        return player;
    }

    @Override
    public synchronized void setBaseDisplay(View view) {
        PlayerLog.info(TAG, "setBasePlayer start");
        if (view == null) {
            PlayerLog.error(TAG, "setBaseDisplay error view =null ");   
            return;
        }

        // An unknown view yields null, which setBasePlayer logs and ignores.
        HAPlayerAdapter player = viewPlayers.get(view);

        setBasePlayer(player);
    }

    /**
     * SET_BASEPLAYER_CHANGE is set to "0" before the switch and "1" after it. A base that reports
     * audio (non-zero) also becomes the unmuted player and keeps the old mute state, with
     * syncAudioForNewPlayer called with 1 on the old player and 0 on the new one.
     */
    private void setBasePlayer(HAPlayerAdapter player) {
        if (player == null) {
            PlayerLog.debug(TAG, "setBasePlayer error ,the player is   null ");
            return;
        }

        player.setProperties(HASetParam.SET_MULTIPLAYER_BASE_ID,
                player.hashCode());
        player.setProperties(HASetParam.SET_BASEPLAYER_CHANGE, "0");

        if (player.getAudioDetected(
                false) != 0) {
            boolean isMute = false;
            if (unmutedPlayer != null) {
                PlayerLog.debug(TAG, "setBasePlayer and BasePlayer Mute : "
                        + unmutedPlayer.isMute());
                isMute = unmutedPlayer.isMute();
                unmutedPlayer.syncAudioForNewPlayer(1);
            }

            // Every player, including the new base, is muted; the new base then gets the saved
            // mute state back.
            for (int i = 0; i < playerList.size(); i++) {
            	playerList.get(i).setMute(true);
            }

            unmutedPlayer = player;
            unmutedPlayer.syncAudioForNewPlayer(0);
            unmutedPlayer.setMute(isMute);
        }

        player.setProperties(HASetParam.SET_BASEPLAYER_CHANGE, "1");
        basePlayer = player;
        syncController.setMasterPlayer(player);
        // set speed as  basic value
        player.setProperties(HASetParam.SET_PLAY_SPEED, speed);
        updateBasePlayState();

        PlayerLog.info(TAG, "setBasePlayer player:" + player.hashCode());
    }

    /**
     * Called only from setBasePlayer after basePlayer is assigned, so it is non-null here. States
     * 2 or 3 lead to releasePowerPlayer and state 5 to start; any other state is left alone.
     */
    private void updateBasePlayState() {
        // It does not need to update status when not started
        if (!started) {
            return;
        }

        int playerState = basePlayer.getPlayerState();
        PlayerLog.info(TAG, "new base player current state:" + playerState);

        if (playerState == 3 || playerState == 2) {
            basePlayer.releasePowerPlayer();
        }
        else if (playerState == 5) {
            basePlayer.start();
        }
    }

    @Override
    public synchronized boolean isMute() {
        // With no players, the multi-player reports itself muted.
        if (unmutedPlayer != null) {
            return unmutedPlayer.isMute();
        }

        return true;
    }

    @Override
    public synchronized void setMute(boolean isMute) {
        if (unmutedPlayer != null) {
            PlayerLog.debug(TAG, "setMute " + isMute);
            unmutedPlayer.setMute(isMute);
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (basePlayer != null) {
            return basePlayer.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public synchronized long getDuration() {
        if (basePlayer != null) {
            return basePlayer.getDuration();
        }
        return -1;
    }

    @Override
    public synchronized void destroy() {
        PlayerLog.info(TAG, "destroy");

        // Sync state 7 is sent before the players are destroyed, while the first player still
        // exists.
        if (!playerList.isEmpty()) {
            playerList.get(0).setProperties(
                    HASetParam.SET_MULTIPLAYER_SYNC_STATE,
                    7);
        }

        bufferingAdapter.clear();
        preparedAdapter.clear();
        completionAdapter.clear();
        errorAdapter.clear();
        videoSizeAdapter.clear();

        // The sync controller is torn down before the players it references.
        syncController.destroy();

        for (int i = 0; i < playerList.size(); i++) {
            playerList.get(i).destroy();
        }

        playerList.clear();
        viewPlayers.clear();
        basePlayer = null;
        unmutedPlayer = null;
        // appContext is kept, so displays can be added again without another initPlayer.
        playerConfig = null;
    }

    @Override
    public synchronized void seek(long position) {

        PlayerLog.debug(TAG, "multi view seek");
        if (!playerList.isEmpty()) {
            // Sync state 11 is sent first; every player then has its in-play flag cleared and
            // seeks to the same position.
            playerList.get(0).setProperties(
                    HASetParam.SET_MULTIPLAYER_SYNC_STATE,
                    11);
        }

        for (int i = 0; i < playerList.size(); i++) {
            playerList.get(i).setProperties(HASetParam.SET_IN_PLAY_STATE,
                    0);
            playerList.get(i).seek(position);
        }
    }

    /**
     * set play speed on the base player and on each player of the list
     * 
     * @param speed to play rate
     */
    @Override
    public synchronized void setSpeed(float speed) {
        if (basePlayer == null) {
            PlayerLog.debug(TAG, "set Speed mBasePlayer is null");
            return;
        }

        // Stored only when a base exists, so a speed set with no players is lost.
        this.speed = speed;
        // The base gets the multi-player rate as a double, and every player also gets its own
        // setSpeed with the float value.
        basePlayer.setProperties(HASetParam.SET_MULTIPLAYER_PLAYSPEED,
                this.speed);
        
        for (int i = 0; i < playerList.size(); i++) {
            HAPlayerAdapter player = playerList.get(i);

            if (player != null) {
                player.setSpeed(speed);
            }
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        // True when any single player is playing.
        for (HAPlayerAdapter entry : playerList) {
            if (entry.isPlaying()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public synchronized int getBufferedLength() {
        // The minimum across players; with no players the sentinel 268435455 is returned.
        int minBufferedLen = 0x0FFFFFFF;
        for (int i = 0; i < playerList.size(); i++) {
            int len = playerList.get(i).getBufferedLength();
            if (len < minBufferedLen) {
                minBufferedLen = len;
            }
        }
        return minBufferedLen;
    }

    /**
     * Creates a player for the view and prepares the url; when a base player
     * exists, the new player starts half a media segment after the base
     * player's position.
     */
    private void addDisplayToPlay(View playView, String playUrl) {
        HAPlayerAdapter player = createPlayer(playView, playUrl);
        if (player == null) {
            return;
        }

        // The first player is its own base, so only later players get a start point.
        if (basePlayer != null && basePlayer != player) {    // 播放过
            int currentPosition = (int) basePlayer.getCurrentPosition();
            Object durationValue = basePlayer.getProperties(PlayerParameter.GET_MEDIA_SEG_DURATION);
            if (durationValue == null) {
                PlayerLog.error(TAG, "addDisplayToPlay view:" + playView
                        + " getProperty GET_MEDIA_SEG_DURATION failed");
                // Without a segment duration the new player starts at the base player's position.
                durationValue = 0;
            }
            // A missing value becomes 0 above, so the cast here sees either the stored property or
            // that 0.
            int duration = (Integer) durationValue;
            // Example: base at 10000 with a segment of 4000 gives 10000 + 2000 = 12000.
            long playPos = currentPosition + duration / 2;
            player.setProperties(HASetParam.HISTORY_PLAY_POINT, (int)playPos); //只需通过HISTORY_PLAY_POINT传播放点即可
            PlayerLog.debug(TAG, "addDisplayToPlay view:" + playView + " playpoint:"
                    + playPos + "url:" + playUrl);
        }

        player.prepareForUrl(playUrl);
    }

    /**
     * Reached only from start() and the buffering adapter, both under the instance lock.
     */
    private void startPlay() {
        PlayerLog.debug(TAG, "startPlay");

        if (!playerList.isEmpty()) {
            playerList.get(0).setProperties(
                    HASetParam.SET_MULTIPLAYER_SYNC_STATE,
                    4);
        }

        for (int i = 0; i < playerList.size(); i++) {
            // The in-play flag is set before each start, the reverse of the stop, pause and seek
            // paths, which clear it.
            playerList.get(i).setProperties(HASetParam.SET_IN_PLAY_STATE, 1);
            playerList.get(i).start();
        }
    }

    public synchronized int initPlayer(Context context) {
        PlayerLog.debug(TAG, "initPlayer");
        // Only the application context is kept; the method returns 0 in every case.
        appContext = context.getApplicationContext();
        return 0;
    }

    @Override
    public synchronized void setConfig(HCPConfig config) {
        if (config == null) {
            PlayerLog.debug(TAG, "setConfig error config==null");
            return;
        }

        if (playerConfig != null) {
            PlayerLog.debug(TAG, "setConfig:  a new config change old mConfig");
        }

        // The stored value is a clone, while existing players get the caller's object itself;
        // players created later get the stored clone.
        playerConfig = config.clone();

        for (int i = 0; i < playerList.size(); i++) {
            HAPlayerAdapter player = playerList.get(i);

            if (player != null) {
                player.setConfig(config);
            }
        }
    }

    @Override
    public synchronized void setVolume(float volume) {
        if (unmutedPlayer != null) {
            PlayerLog.debug(TAG, "setVolume " + volume);
            // Volume goes only to the player carrying sound.
            unmutedPlayer.setVolume(volume);
        }
    }

    @Override
    public synchronized long getTotalDownloadByteNum() {
        // The sum across all players, which is 0 with no players.
        long totalSum = 0;

        if (!playerList.isEmpty()){
            for (int i = 0; i < playerList.size(); i++) {
                totalSum += playerList.get(i).getTotalDownloadByteNum();
            }
        }

        return totalSum;
    }
}
