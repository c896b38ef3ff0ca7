/*
 * Drives two child players as one multi-view player: a base player for the full view, and a
 * free-view player that switches among several free-view URLs and can rotate, zoom and move its
 * picture. init builds both through createPlayer. That call gives each player its own config,
 * registers the shared handler objects as its listeners and seeds their per-player maps at 0.
 * setDisplay then ties each player to a view, and prepareForUrl loads the streams. Child callbacks
 * pass through the inner handlers, which look up the source view and forward to the caller's
 * listeners; BufferingHandler holds playback until every counted player reports 100 percent. Most
 * public methods lock on the adapter, and in frame-sync mode backup-stream events make
 * managePlayerSync re-tune the two players' sync roles.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.view.View;

import com.huawei.cloudplayer.sdk.HCPConfig;
import com.huawei.cloudplayer.sdk.HCPMediaType;
import com.huawei.cloudplayer.sdk.HCPPicture;
import com.huawei.cloudplayer.sdk.HCPVideoTrackInfo;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiFreeViewPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiFreeViewPlayerAdapter extends HuaweiCloudMultiFreeViewPlayer {

    /**
     * Full-view URL saved by prepareForUrl, so startFullView can prepare a stopped or rebuilt base
     * player again.
     */
    private String url;

    /**
     * Own copy of the free-view URLs; switchFreeView indexes into it and rejects an index at or
     * past its length.
     */
    private String[] freeViewUrls;

    /**
     * Index of the URL now on the free-view player; CameraChangeHandler records camera ids under
     * it.
     */
    private int currentIndex;

    /**
     * Last camera id seen per free-view URL, same length as freeViewUrls and zero-filled by
     * prepareForUrl; a value above 0 is replayed as the main camera id when switchFreeView returns
     * to that index.
     */
    private int[] cameraIds;

    /**
     * Every child built by createPlayer; the aggregate getters and the pause, resume, seek, stop,
     * suspend and destroy fan-outs walk this list.
     */
    private List<HAPlayerAdapter> players = new ArrayList<HAPlayerAdapter>();

    /**
     * View to the player drawing into it, filled by setDisplay and startFullView; findViewOf scans
     * it so listeners learn which view an event came from.
     */
    private Map<View, HAPlayerAdapter> viewPlayerMap = new HashMap<View, HAPlayerAdapter>();

    private HAPlayerAdapter basePlayer = null;

    /**
     * Created by init together with basePlayer; free-view calls log and return a neutral value
     * while it is null.
     */
    private HAPlayerAdapter freeViewPlayer = null;

    /**
     * Base player's config, created by createPlayer when absent and replaced by a clone in
     * setConfig; pause reads its media type.
     */
    private HCPConfig baseConfig = null;

    /**
     * Kept apart from baseConfig because switchFreeView writes a bookmark and a main camera id
     * into it before each switch.
     */
    private HCPConfig freeViewConfig = null;

    /**
     * Set by start, resume and creating a base player, cleared by suspend and by pause on non-live
     * media; BufferingHandler only starts playback while it is set.
     */
    private boolean started = false;

    /**
     * Set by pause and cleared by start; while set, startPlay restarts only the base player.
     */
    private boolean paused = false;

    private Context context = null;

    /**
     * Set by enablePlayerSync and cleared by destroy; while set, createPlayer gives new players
     * their sync role, and while clear managePlayerSync does nothing.
     */
    private boolean syncEnabled = false;

    /**
     * Last group and track given to setVideoTrack, reapplied by PreparedHandler after a prepare.
     */
    private int[] videoTrack = null;

    /**
     * Whether prepareForUrl also prepares the base player; when false the free-view player stays
     * unmuted as the only sound.
     */
    private boolean fullViewAutoStart = true;

    /**
     * Caller listeners; the handlers below call them with this adapter and the view of the child
     * that raised the event.
     */
    private OnBufferingUpdateListener bufferingUpdateListener = null;

    private OnCompletionListener completionListener = null;

    private OnErrorListener errorListener = null;

    private OnPreparedListener preparedListener = null;

    private OnVideoSizeChangedListener videoSizeChangedListener = null;

    private OnInfoListener infoListener = null;

    private OnCameraChangedListener cameraChangedListener = null;

    private OnBulletTimeMp4ResultListener bulletTimeMp4ResultListener = null;

    /**
     * Each handler is registered on the children and keeps its own per-player value map, with this
     * adapter as owner and lock.
     */
    private BufferingHandler bufferingHandler = new BufferingHandler(this);

    private CompletionHandler completionHandler = new CompletionHandler(this);

    private ErrorHandler errorHandler = new ErrorHandler(this);

    private PreparedHandler preparedHandler = new PreparedHandler(this);

    private VideoSizeHandler videoSizeHandler = new VideoSizeHandler(this);

    private InfoHandler infoHandler = new InfoHandler(this);

    private CameraChangeHandler cameraHandler = new CameraChangeHandler(this);

    private BulletTimeHandler bulletTimeHandler = new BulletTimeHandler(this);

    @Override
    public synchronized void destroy() {
        PlayerLog.info("HAPlayer_MultiFreeViewPlayerAdapt", "destroy");
        // Each handler's map is emptied, then every child is destroyed and the list dropped; the
        // configs, sync flag and saved track are reset so later setConfig or createPlayer calls
        // start from defaults.
        bufferingHandler.clear();
        preparedHandler.clear();
        completionHandler.clear();
        errorHandler.clear();
        videoSizeHandler.clear();
        infoHandler.clear();
        bulletTimeHandler.clear();
        cameraHandler.clear();
        for (int i = 0; i < players.size(); i++) {
            players.get(i).destroy();
        }
        players.clear();
        freeViewConfig = null;
        baseConfig = null;
        syncEnabled = false;
        videoTrack = null;
    }

    @Override
    public synchronized void generateBulletTimeMp4(String path) {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "generateBulletTimeMp4, FreeViewPlayer is null");
            return;
        }
        freeViewPlayer.generateBulletTimeMp4(path);
    }

    @Override
    public synchronized HCPVideoTrackInfo[] getAllVideoTrackInfo(int group) {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "getAllVideoTrackInfo, FreeViewPlayer is null");
            return null;
        }
        return freeViewPlayer.getAllVideoTrackInfo(group);
    }

    @Override
    public synchronized int getBufferedLength() {
        // Starts high so the smallest length of any player wins, e.g. lengths 3000 and 1200 give
        // 1200; with no players this starting value is returned.
        int buffered = 268435455;
        for (int i = 0; i < players.size(); i++) {
            int length = players.get(i).getBufferedLength();
            if (length < buffered) {
                buffered = length;
            }
        }
        return buffered;
    }

    @Override
    public synchronized HCPPicture getCurrentPictureInfo() {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "getCurrentPictureInfo, FreeViewPlayer is null");
            return null;
        }
        return freeViewPlayer.getCurrentPictureInfo();
    }

    @Override
    public synchronized long getCurrentPosition() {
        // Position, duration and volume come from the base player only, with -1 or 0 when there is
        // none.
        if (basePlayer == null) {
            return -1;
        }
        return basePlayer.getCurrentPosition();
    }

    @Override
    public synchronized HCPVideoTrackInfo getCurrentVideoTrackInfo(int group) {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "getCurrentVideoTrackInfo, FreeViewPlayer is null");
            return null;
        }
        return freeViewPlayer.getCurrentVideoTrackInfo(group);
    }

    @Override
    public synchronized long getDuration() {
        if (basePlayer == null) {
            return -1;
        }
        return basePlayer.getDuration();
    }

    @Override
    public synchronized long getTotalDownloadByteNum() {
        long sum = 0;
        for (int i = 0; i < players.size(); i++) {
            sum += players.get(i).getTotalDownloadByteNum();
        }
        return sum;
    }

    @Override
    public synchronized float getVolume() {
        if (basePlayer == null) {
            return 0.0f;
        }
        return basePlayer.getVolume();
    }

    @Override
    public synchronized boolean isMute() {
        // Only the base player's mute is read, so with no base player this reports muted.
        if (basePlayer != null) {
            return basePlayer.isMute();
        }
        return true;
    }

    @Override
    public synchronized boolean isOnBackupStream() {
        if (freeViewPlayer == null) {
            return false;
        }
        return freeViewPlayer.isOnBackupStream();
    }

    @Override
    public synchronized boolean isPlaying() {
        // True as soon as any child is playing.
        Iterator<HAPlayerAdapter> iterator = players.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized int[] move(int xMove, int yMove) {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "move, FreeViewPlayer is null");
            return new int[] {0, 0};
        }
        return freeViewPlayer.move(xMove, yMove);
    }

    @Override
    public synchronized void pause() {
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "pause");
        // baseConfig must exist, which init or setConfig ensures. For live media only the
        // free-view player pauses and started stays true, so a later full buffer calls startPlay,
        // which then starts only the base player; for other media every player pauses and started
        // is cleared so buffering updates do not restart them.
        if (baseConfig.getMediaType() == HCPMediaType.MEDIA_TYPE_LIVE) {
            if (freeViewPlayer != null) {
                paused = true;
                freeViewPlayer.pause();
            }
        } else {
            started = false;
            paused = true;
            for (int i = 0; i < players.size(); i++) {
                players.get(i).pause();
            }
        }
    }

    @Override
    public synchronized boolean playMainStream() {
        if (freeViewPlayer == null) {
            return false;
        }
        boolean ret = freeViewPlayer.playMainStream();
        // A successful return to the main stream re-runs the free-view branch of managePlayerSync
        // with backup false.
        if (ret) {
            managePlayerSync(false, false);
        }
        return ret;
    }

    @Override
    public synchronized void prepareForUrl(String baseUrl, String[] freeViewUrls) {
        // Needs both players from init; freeViewUrls must be non-null and, since element 0 is
        // prepared at once, non-empty.
        if ((basePlayer != null) && (freeViewPlayer != null)) {
            if (freeViewUrls == null) {
                PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "freeViewUrls is null");
                return;
            }
            // Cloned so later edits to the caller's array do not change the URLs switchFreeView
            // uses.
            this.freeViewUrls = freeViewUrls.clone();
            url = baseUrl;
            if (fullViewAutoStart) {
                basePlayer.prepareForUrl(baseUrl);
            }
            // When the base player is prepared it carries the sound and the free-view player is
            // muted; otherwise the free-view player stays audible.
            freeViewPlayer.setMute(fullViewAutoStart);
            freeViewPlayer.prepareForUrl(freeViewUrls[0]);
            currentIndex = 0;
            // One slot per URL, e.g. three URLs give {0, 0, 0}, meaning no camera id recorded yet.
            cameraIds = new int[freeViewUrls.length];
            Arrays.fill(cameraIds, 0);
        } else {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "player is null");
        }
    }

    @Override
    public synchronized void resume() {
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "resume");
        // No-op with no players, leaving started unchanged.
        if (players.isEmpty()) {
            return;
        }
        started = true;
        for (int i = 0; i < players.size(); i++) {
            players.get(i).resume();
        }
    }

    @Override
    public synchronized void seek(long msec) {
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "multi view seek");
        for (int i = 0; i < players.size(); i++) {
            players.get(i).seek(msec);
        }
    }

    @Override
    public synchronized void setConfig(HCPConfig config) {
        if (config == null) {
            PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "setConfig error config==null");
            return;
        }
        if ((baseConfig != null) || (freeViewConfig != null)) {
            PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "setConfig:  a new config change old mConfig");
        }
        // Sync is switched on before cloning: enablePlayerSync sets the roles of existing players,
        // and its flag makes later createPlayer calls set them too. Nothing here switches sync off
        // again.
        if (config.getFrameSyncMode()) {
            enablePlayerSync();
        }
        // Each player gets its own clone, so per-player edits such as switchFreeView's bookmark go
        // to that player's config only.
        baseConfig = config.clone();
        freeViewConfig = config.clone();
        if (basePlayer != null) {
            basePlayer.setConfig(baseConfig);
        }
        if (freeViewPlayer != null) {
            freeViewPlayer.setConfig(freeViewConfig);
        }
    }

    @Override
    public void setDisplay(View view, View freeView) {
        // Requires init first. The entries added here are what findViewOf returns, so events from
        // a player without a view are dropped by BufferingHandler and carry a null view in the
        // other handlers.
        if ((basePlayer != null) && (freeViewPlayer != null)) {
            basePlayer.setDisplay(view);
            viewPlayerMap.put(view, basePlayer);
            freeViewPlayer.setDisplay(freeView);
            viewPlayerMap.put(freeView, freeViewPlayer);
        } else {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "player is null");
        }
    }

    @Override
    public synchronized void setFullViewAutoStart(boolean auto) {
        fullViewAutoStart = auto;
    }

    @Override
    public synchronized void setMute(boolean mute) {
        if (basePlayer == null) {
            return;
        }
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "setMute " + mute);
        basePlayer.setMute(mute);
    }

    @Override
    public synchronized void setOnBufferingUpdateListener(HuaweiCloudMultiFreeViewPlayer.OnBufferingUpdateListener listener) {
   bufferingUpdateListener = listener;
    }

    @Override
    public synchronized void setOnBulletTimeMp4ResultListener(HuaweiCloudMultiFreeViewPlayer.OnBulletTimeMp4ResultListener listener) {
        bulletTimeMp4ResultListener = listener;
    }

    @Override
    public synchronized void setOnCameraChangedListener(HuaweiCloudMultiFreeViewPlayer.OnCameraChangedListener listener) {
        cameraChangedListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(HuaweiCloudMultiFreeViewPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(HuaweiCloudMultiFreeViewPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(HuaweiCloudMultiFreeViewPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public synchronized void setOnPreparedListener(HuaweiCloudMultiFreeViewPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public synchronized void setOnVideoSizeChangedListener(HuaweiCloudMultiFreeViewPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public synchronized void setRotationDirection(int direction) {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "setRotationDirection, FreeViewPlayer is null");
            return;
        }
        freeViewPlayer.setRotationDirection(direction);
    }

    @Override
    public synchronized void setVideoTrack(int group, int track) {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "setVideoTrack, FreeViewPlayer is null");
            return;
        }
        // Saved before forwarding so PreparedHandler can reapply the same group and track after
        // the next prepare.
        if (videoTrack == null) {
            videoTrack = new int[2];
        }
        videoTrack[0] = group;
        videoTrack[1] = track;
        freeViewPlayer.setVideoTrack(group, track);
    }

    @Override
    public synchronized void setVolume(float volume) {
        if (basePlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "setVolume, FreeViewPlayer is null");
            return;
        }
        basePlayer.setVolume(volume);
    }

    @Override
    public synchronized void start() {
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "start");
        started = true;
        paused = false;
        // Starts at once only when every counted player already reports 100; otherwise
        // BufferingHandler starts playback when the minimum reaches 100, because started is now
        // true. Since paused was just cleared, startPlay here starts every player.
        if (bufferingHandler.getMinBuffered() == 100) {
            startPlay();
        }
    }

    @Override
    public synchronized void startFullView() {
        if (basePlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "startFullView, mBasePlayer is null");
            return;
        }
        // Looked up before any rebuild, because findViewOf matches against the current basePlayer
        // and the map still holds the old one.
        View baseView = bufferingHandler.findViewOf(basePlayer);
        int playerState = basePlayer.getPlayerState();
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "mBasePlayer state = " + playerState);
        // A negative state rebuilds the base player: the old one leaves the list and the map, and
        // the new one from createPlayer takes over the same view.
        if (playerState < 0) {
            players.remove(basePlayer);
            viewPlayerMap.remove(baseView);
            basePlayer = createPlayer(false);
            players.add(basePlayer);
            viewPlayerMap.put(baseView, basePlayer);
            PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "startFullView, create player");
        }
        // Shows the base view, attaches the base player, prepares the saved full-view URL and
        // mutes the free-view player so only the full view is heard.
        baseView.setVisibility(View.VISIBLE);
        basePlayer.setDisplay(baseView);
        basePlayer.prepareForUrl(url);
        freeViewPlayer.setMute(true);
    }

    @Override
    public synchronized void stop() {
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "stop");
        for (int i = 0; i < players.size(); i++) {
            players.get(i).stop();
        }
    }

    @Override
    public void stopFullView() {
        if (basePlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "stopFullView, mBasePlayer is null");
            return;
        }
        // The destroyed base player stays in players and viewPlayerMap, which is how findViewOf
        // still finds its view; that view is cleared and hidden and the free-view player's sound
        // restored.
        basePlayer.destroy();
        View oldView = bufferingHandler.findViewOf(basePlayer);
        ViewUtils.clearView(oldView);
        oldView.setVisibility(View.GONE);
        freeViewPlayer.setMute(false);
    }

    @Override
    public synchronized void stopRotating() {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "stopRotating, FreeViewPlayer is null");
            return;
        }
        freeViewPlayer.stopRotating();
    }

    @Override
    public synchronized void suspend() {
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "suspend");
        if (players.isEmpty()) {
            return;
        }
        // Clearing started keeps buffering updates from restarting the suspended players.
        started = false;
        for (int i = 0; i < players.size(); i++) {
            players.get(i).suspend();
        }
    }

    @Override
    public synchronized void switchFreeView(int index) {
        PlayerLog.kpi("HAPlayer_MultiFreeViewPlayerAdapt", "KPI_FREEVIEW_switch_freeview_start");
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "switchFreeView failed, FreeViewPlayer is null");
            return;
        }
        if (freeViewUrls == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "switchFreeView failed, mFreeViewUrls is null");
            return;
        }
        // cameraIds has the same length as freeViewUrls, so this check also bounds the cameraIds
        // read below.
        if (index >= freeViewUrls.length) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "switchFreeView failed, index out of range");
            return;
        }
        if (freeViewUrls[index] == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "switchFreeView failed, url is null");
            return;
        }
        // For VOD the new free-view stream is bookmarked at the base player's current position;
        // this needs a base player.
        if (freeViewConfig.getMediaType() == HCPMediaType.MEDIA_TYPE_VOD) {
            freeViewConfig.setBookmark(basePlayer.getCurrentPosition());
        }
        // A camera id recorded for this URL becomes the main camera id; 0 means none recorded and
        // leaves the config as it is.
        if (cameraIds[index] > 0) {
            freeViewConfig.setMainCameraId(cameraIds[index]);
        }
        // The source is prepared with the updated config before switching, then sync is re-tuned
        // and only then does currentIndex move to the new URL.
        freeViewPlayer.prepareSource(freeViewUrls[index], freeViewConfig);
        freeViewPlayer.switchPlayer(freeViewUrls[index], false);
        managePlayerSync(false, false);
        currentIndex = index;
    }

    @Override
    public synchronized float zoom(int x, int y, float multiple) {
        if (freeViewPlayer == null) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "zoom, FreeViewPlayer is null");
            return 1.0f;
        }
        return freeViewPlayer.zoom(x, y, multiple);
    }

    /**
     * Events from the free-view player are never consumed here. From the base player, code 1001
     * moves sound to the free-view player and 1002 moves it back; true stops the event from
     * reaching the caller's info listener.
     */
    private boolean handleMuteInfo(int whatInfo, Object extra, HuaweiCloudPlayer player) {
        if (player == freeViewPlayer) {
            return false;
        }
        switch (whatInfo) {
            case 1001:
                freeViewPlayer.setMute(false);
                basePlayer.setMute(true);
                break;
            case 1002:
                freeViewPlayer.setMute(true);
                basePlayer.setMute(false);
                break;
            default:
                return false;
        }
        return true;
    }

    public synchronized int init(Context context) {
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "Init Multi Free View Player");
        // Keeps the application context, which outlives any activity; it is stored even when init
        // then returns -1 because players already exist.
        this.context = context.getApplicationContext();
        if ((basePlayer != null) || (freeViewPlayer != null)) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "player exists");
            return -1;
        }
        // Base player is built before the free-view player, so it comes first in players.
        basePlayer = createPlayer(false);
        freeViewPlayer = createPlayer(true);
        return 0;
    }

    /**
     * Builds, configures and registers one child, returning null if initPlayer fails. Both configs
     * are created here when missing. The base player gets autoStart true and marks the adapter
     * started, the free-view player gets autoStart false and starts muted.
     */
    private synchronized HAPlayerAdapter createPlayer(boolean isFreeViewPlayer) {
        HAPlayerAdapter player = new HAPlayerAdapter();
        int ret = player.initPlayer(context);
        if (ret != 0) {
            PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "createPlayerWithView fail");
            return null;
        }
        if (freeViewConfig == null) {
            freeViewConfig = new HCPConfig();
        }
        if (baseConfig == null) {
            baseConfig = new HCPConfig();
        }
        if (isFreeViewPlayer) {
            freeViewConfig.setAutoStart(false);
            player.setConfig(freeViewConfig);
        } else {
            baseConfig.setAutoStart(true);
            started = true;
            player.setConfig(baseConfig);
        }
        // Seeding 0 makes the new player count in computeMinBuffered at once, so playback and the
        // prepared callback wait until it reports.
        preparedHandler.putProgress(player, 0);
        bufferingHandler.putProgress(player, 0);
        errorHandler.putProgress(player, 0);
        completionHandler.putProgress(player, 0);
        videoSizeHandler.putProgress(player, 0);
        infoHandler.putProgress(player, 0);
        player.setOnBufferingUpdateListener(bufferingHandler);
        player.setOnPreparedListener(preparedHandler);
        player.setOnErrorListener(errorHandler);
        player.setOnCompletionListener(completionHandler);
        player.setOnVideoSizeChangedListener(videoSizeHandler);
        player.setOnInfoListener(infoHandler);
        players.add(player);
        if (isFreeViewPlayer) {
            // Only the free-view player gets camera and bullet-time listeners.
            cameraHandler.putProgress(player, 0);
            bulletTimeHandler.putProgress(player, 0);
            player.setMute(true);
            player.setOnCameraIdChangedListener(cameraHandler);
            player.setOnBulletTimeMp4ResultListener(bulletTimeHandler);
        } else {
            player.markStarted();
        }
        if (syncEnabled) {
            PlayerLog.info("HAPlayer_MultiFreeViewPlayerAdapt", "enablePlayerSync while init player");
            // Same roles as enablePlayerSync: 1 for the base player, 0 for the free-view player.
            player.setPlaybackSync(isFreeViewPlayer ? 0 : 1);
        }
        // Every new player gets adapt type 2; managePlayerSync sets it again on the player whose
        // side it handles.
        player.setProperties(HASetParam.SET_ADAPT_TYPE, 2);
        return player;
    }

    private void startPlay() {
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "startPlay");
        // After a pause only the base player starts again; otherwise every player does. start
        // clears paused first, so this branch is reached only from BufferingHandler.
        if (paused) {
            if (basePlayer != null) {
                basePlayer.start();
            }
        } else {
            for (int i = 0; i < players.size(); i++) {
                players.get(i).start();
            }
        }
    }

    private void enablePlayerSync() {
        PlayerLog.info("HAPlayer_MultiFreeViewPlayerAdapt", "enablePlayerSync");
        // Flag set before the null check so players created later still get their roles in
        // createPlayer.
        syncEnabled = true;
        if ((basePlayer == null) || (freeViewPlayer == null)) {
            PlayerLog.info("HAPlayer_MultiFreeViewPlayerAdapt", "enablePlayerSync while player not available");
            return;
        }
        basePlayer.setPlaybackSync(1);
        freeViewPlayer.setPlaybackSync(0);
    }
    /**
     * Handles codes 905 to 907 and lets all others through.
     */
    private boolean handleBackupStreamInfo(int infoType, Object extra, HuaweiCloudPlayer hcpPlayer) {
        if ((infoType >= 905) && (infoType <= 907)) {
            PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "backup stream message code: " + infoType + ", player: " + hcpPlayer);
            // A 907 with an Integer extra re-tunes sync for the sending player, with backup true
            // when the extra is 0; e.g. the base player sending 907 with 0 calls
            // managePlayerSync(true, true).
            if ((infoType == 907) && (extra != null)) {
                int arg = ((Integer) extra).intValue();
                managePlayerSync(hcpPlayer == basePlayer, arg == 0);
            }
            // Free-view events return false so they still reach the caller's info listener; base
            // events are consumed.
            if (hcpPlayer == freeViewPlayer) {
                return false;
            }
            // On 906 a live base player on its backup stream is moved back to the main stream, and
            // on success sync is re-tuned as a base return to main.
            if (infoType == 906) {
                PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "backup stream message, base player on backup: " + basePlayer.isOnBackupStream());
                if ((basePlayer != null) && (basePlayer.isOnBackupStream()) && (baseConfig.getMediaType() == HCPMediaType.MEDIA_TYPE_LIVE) && (basePlayer.playMainStream())) {
                    managePlayerSync(true, false);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * No-op unless sync is enabled and both players exist.
     */
    private synchronized void managePlayerSync(boolean fromBase, boolean backup) {
        if (!syncEnabled) {
            return;
        }
        PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "managerPlayerSync, isBase: " + fromBase + ", isToBackup: " + backup);
        if ((basePlayer == null) || (freeViewPlayer == null)) {
            return;
        }
        // Base side: the base player always gets sync role 1 and adapt type 2. The free-view
        // player gets -1 when the base went to backup and 0 when it came back to main, but is left
        // alone in both cases while it is itself on its backup stream.
        if (fromBase) {
            basePlayer.setPlaybackSync(1);
            basePlayer.setProperties(HASetParam.SET_ADAPT_TYPE, 2);
            PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "managerPlayerSync, freeview isOnBackup: " + freeViewPlayer.isOnBackupStream());
            if (backup) {
                if (!freeViewPlayer.isOnBackupStream()) {
                    freeViewPlayer.setPlaybackSync(-1);
                }
            } else if (!freeViewPlayer.isOnBackupStream()) {
                freeViewPlayer.setPlaybackSync(0);
            }
        } else {
            freeViewPlayer.setProperties(HASetParam.SET_ADAPT_TYPE, 2);
            // The free-view player stays audible while the base player is idle or destroyed.
            freeViewPlayer.setMute(basePlayer.getPlayerState() > 0);
            // On the free-view side, going to backup changes only adapt type and mute; otherwise
            // the free-view player gets role 0 unless the base player is on its backup stream.
            if (backup) {
                return;
            }
            PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "managerPlayerSync, base isOnBackup: " + basePlayer.isOnBackupStream());
            if (!basePlayer.isOnBackupStream()) {
                freeViewPlayer.setPlaybackSync(0);
            }
        }
    }

    /**
     * Base of every callback handler. Being an inner class, it reads the adapter's players and
     * view map directly.
     */
    class PlayerListenerBase {
        /**
         * The adapter itself, passed in by the field initialisers; forwarded to caller listeners
         * and used as a lock.
         */
        final HuaweiCloudMultiFreeViewPlayer owner;

        /**
         * Last value this handler recorded per child; each handler has its own map, so buffering,
         * prepared and error values never mix.
         */
        Map<HuaweiCloudPlayer, Integer> progressByPlayer = new HashMap<HuaweiCloudPlayer, Integer>();

        PlayerListenerBase(HuaweiCloudMultiFreeViewPlayer owner) {
            this.owner = owner;
        }

        public void clear() {
            progressByPlayer.clear();
        }

        // While the base player is idle only the free-view player's progress counts.
        public int computeMinBuffered() {
            // Starts high so any recorded value is smaller, and is returned as is for an empty
            // map. E.g. {base: 100, free-view: 60} gives 60 and playback waits; while the base
            // state is 0, only the free-view value is returned, so free-view at 100 is enough.
            int buffered = 268435455;
            if (basePlayer.getPlayerState() == 0) {
                return this.progressByPlayer.get(freeViewPlayer).intValue();
            }
            for (Map.Entry<HuaweiCloudPlayer, Integer> entry : this.progressByPlayer.entrySet()) {
                int val = entry.getValue().intValue();
                if (val < buffered) {
                    buffered = val;
                }
            }
            return buffered;
        }

        public void putProgress(HuaweiCloudPlayer player, int progress) {
            progressByPlayer.put(player, Integer.valueOf(progress));
        }

        /**
         * Linear scan returning the first view whose player equals the given one, or null when it
         * has no view yet.
         */
        public View findViewOf(HuaweiCloudPlayer player) {
            for (Map.Entry<View, HAPlayerAdapter> entry : viewPlayerMap.entrySet()) {
                if (entry.getValue().equals(player)) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    class BufferingHandler
            extends MultiFreeViewPlayerAdapter.PlayerListenerBase implements HuaweiCloudPlayer.OnBufferingUpdateListener {
        BufferingHandler(HuaweiCloudMultiFreeViewPlayer owner) {
            super(owner);
        }

        public int getMinBuffered() {
            return computeMinBuffered();
        }

        @Override
        public void onBufferingUpdate(HuaweiCloudPlayer player, int percent) {
            // Locks the same monitor as the adapter's synchronized methods, since owner is the
            // adapter.
            synchronized (owner) {

                View view = findViewOf(player);
                // Updates from a player with no view are dropped before recording, so its seeded 0
                // keeps holding the minimum back.
                if (view == null) {
                    PlayerLog.error("HAPlayer_MultiFreeViewPlayerAdapt", "Failed to find view for player: " + player.hashCode());
                    return;
                }
                this.progressByPlayer.put(player, Integer.valueOf(percent));

                int minBuffered = computeMinBuffered();
                // The caller gets this player's own percent, not the minimum.
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(owner, view, percent);
                }
                // E.g. base 100 and free-view 100 with started set start playback; a single player
                // below 100 keeps it waiting.
                if ((MultiFreeViewPlayerAdapter.this.started) && (minBuffered == 100)) {
                    startPlay();
                }
            }
        }
    }

    class PreparedHandler
            extends MultiFreeViewPlayerAdapter.PlayerListenerBase implements HuaweiCloudPlayer.OnPreparedListener {
        PreparedHandler(HuaweiCloudMultiFreeViewPlayer owner) {
            super(owner);
        }

        @Override
        public void onPrepared(HuaweiCloudPlayer player) {
            // 1 marks this player prepared against the seeded 0, so a minimum above 0 means every
            // counted player has prepared. The caller is then told with a null view, and is told
            // again on each later prepare while all stay marked.
            this.progressByPlayer.put(player, Integer.valueOf(1));
            int minBuffered = computeMinBuffered();
            PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "onPrepared:" + minBuffered);
            if (minBuffered > 0) {
                if (MultiFreeViewPlayerAdapter.this.preparedListener != null) {
                    MultiFreeViewPlayerAdapter.this.preparedListener.onPrepared(this.owner, null);
                }
                // Reapplies the track saved by setVideoTrack once the players are ready.
                if (MultiFreeViewPlayerAdapter.this.videoTrack != null) {
                    MultiFreeViewPlayerAdapter.this.setVideoTrack(MultiFreeViewPlayerAdapter.this.videoTrack[0], MultiFreeViewPlayerAdapter.this.videoTrack[1]);
                }
            }
        }
    }

    class ErrorHandler
            extends MultiFreeViewPlayerAdapter.PlayerListenerBase implements HuaweiCloudPlayer.OnErrorListener {
        ErrorHandler(HuaweiCloudMultiFreeViewPlayer owner) {
            super(owner);
        }

        @Override
        public void onError(HuaweiCloudPlayer player, int error, String extra) {
            // Stored in this handler's own map, so an error never affects the buffering or
            // prepared checks; the error is then forwarded with the player's view.
            this.progressByPlayer.put(player, Integer.valueOf(error));
            PlayerLog.debug("HAPlayer_MultiFreeViewPlayerAdapt", "onError:" + error);
            if (MultiFreeViewPlayerAdapter.this.errorListener != null) {
                MultiFreeViewPlayerAdapter.this.errorListener.onError(this.owner, findViewOf(player), error, extra);
            }
        }
    }

    class CompletionHandler
            extends MultiFreeViewPlayerAdapter.PlayerListenerBase implements HuaweiCloudPlayer.OnCompletionListener {
        CompletionHandler(HuaweiCloudMultiFreeViewPlayer owner) {
            super(owner);
        }

        @Override
        public void onCompletion(HuaweiCloudPlayer player) {
            if (MultiFreeViewPlayerAdapter.this.completionListener != null) {
                MultiFreeViewPlayerAdapter.this.completionListener.onCompletion(this.owner, findViewOf(player));
            }
        }
    }

    class VideoSizeHandler
            extends MultiFreeViewPlayerAdapter.PlayerListenerBase implements HuaweiCloudPlayer.OnVideoSizeChangedListener {
        VideoSizeHandler(HuaweiCloudMultiFreeViewPlayer owner) {
            super(owner);
        }

        @Override
        public void onVideoSizeChanged(HuaweiCloudPlayer hcpPlayer, int width, int height) {
            if (MultiFreeViewPlayerAdapter.this.videoSizeChangedListener != null) {
                MultiFreeViewPlayerAdapter.this.videoSizeChangedListener.onVideoSizeChanged(this.owner, findViewOf(hcpPlayer), width, height);
            }
        }
    }

    class InfoHandler
            extends MultiFreeViewPlayerAdapter.PlayerListenerBase implements HuaweiCloudPlayer.OnInfoListener {
        InfoHandler(HuaweiCloudMultiFreeViewPlayer owner) {
            super(owner);
        }

        @Override
        public void onInfo(HuaweiCloudPlayer hcpPlayer, int whatInfo, Object extra) {
            // Info events go to the backup-stream handler first and then the mute handler; only
            // events neither consumes reach the caller.
            if (MultiFreeViewPlayerAdapter.this.handleBackupStreamInfo(whatInfo, extra, hcpPlayer)) {
                return;
            }
            if (MultiFreeViewPlayerAdapter.this.handleMuteInfo(whatInfo, extra, hcpPlayer)) {
                return;
            }
            if (MultiFreeViewPlayerAdapter.this.infoListener != null) {
                MultiFreeViewPlayerAdapter.this.infoListener.onInfo(this.owner, findViewOf(hcpPlayer), whatInfo, extra);
            }
        }
    }

    class CameraChangeHandler
            extends MultiFreeViewPlayerAdapter.PlayerListenerBase implements HuaweiCloudPlayer.OnCameraIdChangedListener {
        CameraChangeHandler(HuaweiCloudMultiFreeViewPlayer owner) {
            super(owner);
        }

        @Override
        public void onCameraChanged(HuaweiCloudPlayer hcpPlayer, int cameraId) {
            // Recorded under the current URL's index so switchFreeView can replay it when that URL
            // is chosen again.
            cameraIds[currentIndex] = cameraId;
            if (MultiFreeViewPlayerAdapter.this.cameraChangedListener != null) {
                MultiFreeViewPlayerAdapter.this.cameraChangedListener.onCameraChanged(this.owner, findViewOf(hcpPlayer), cameraId);
            }
        }
    }

    class BulletTimeHandler
            extends MultiFreeViewPlayerAdapter.PlayerListenerBase implements HuaweiCloudPlayer.OnBulletTimeMp4ResultListener {
        BulletTimeHandler(HuaweiCloudMultiFreeViewPlayer owner) {
            super(owner);
        }

        @Override
        public void onBulletTimeMp4Result(HuaweiCloudPlayer hcpPlayer, boolean result) {
            if (MultiFreeViewPlayerAdapter.this.bulletTimeMp4ResultListener != null) {
                MultiFreeViewPlayerAdapter.this.bulletTimeMp4ResultListener.onBulletTimeMp4Result(this.owner, findViewOf(hcpPlayer), result);
            }
        }
    }
}
