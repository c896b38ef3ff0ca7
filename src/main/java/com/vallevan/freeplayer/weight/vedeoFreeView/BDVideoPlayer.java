/*
 * Wraps three player kinds from the cloud player SDK: one single player, a multi-view player that
 * fills up to four TextureView windows, and a free-view player with a panoramic view and a free
 * view. Every public call checks the global ConstantsUtil.type at that moment to decide which
 * player it drives. A caller sets the callback, the display views and setVideoPath first, then
 * opens a player (directly or through restart), then uses start, pause, seek, suspend, resume and
 * stop. Each player's events are forwarded to PlayerCallback, and setCurrentState stores curState
 * and reports state and loading changes. The path array, Duration, currentBufferPercentage and
 * shownWindows are shared by all of these methods.
 */
package com.vallevan.freeplayer.weight.vedeoFreeView;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.huawei.cloudplayer.sdk.HCPConfig;
import com.huawei.cloudplayer.sdk.HCPLogLevel;
import com.huawei.cloudplayer.sdk.HCPMediaType;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiFreeViewPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;
import com.huawei.cloudplayer.sdk.HuaweiPlayerFactory;
import com.vallevan.freeplayer.listener.PlayerCallback;
import com.vallevan.freeplayer.xutils.ActivityUtil;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.DisplayUtils;
import com.vallevan.freeplayer.xutils.FastClickUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class BDVideoPlayer {
    /**
     * Zoom step that doScale applies on each pinch event; doScale picks the sign from whether the
     * fingers moved apart or together.
     */
    private static float SCALE_SPEED = 0.05F;
    private static final String TAG = "VideoPlayer";
    /**
     * 视频播放状态
     */
    public static final int STATE_ERROR = -1;
    /**
     * setCurrentState passes these values to callback.onStateChanged and uses them to decide
     * onLoadingChanged: PREPARING sends true, while PREPARED, ERROR and IDLE send false.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public static int STATE_INDEX = 0;

    /**
     * Holds the last value given to setCurrentState, and curIndex returns it.
     */
    private int curState = STATE_IDLE;

    /** Set by vedioSuspend when it suspends a playing video, the only one vedioResume resumes. */
    private boolean suspended;
    /**
     * Set by setVideoPath, then copied into each new HCPConfig as its backup url.
     */
    private  String BackupUrl;
    private PlayerCallback callback;
    private HuaweiCloudMultiPlayer multiPlayer;//多视角播放器
    private TextureView singleTextureView, window1, window2, window3, window4;
    /**
     * Written in each onPrepared listener only when a callback is set, so it stays 0 without one.
     * The SDK duration is turned into its decimal string and parsed back to an int.
     */
    private int Duration;
    private Context context;
    /**
     * Last buffering percent from whichever player's listener fired; getBufferPercentage reads it.
     */
    private int currentBufferPercentage;
    private HuaweiCloudPlayer player;//全景视频播放器
    private HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer;
    /**
     * Only the free-view path keeps its config in this field, so switchFreeView can change the
     * main camera id and send it again. openVideo and openMoreVideo build local configs that hide
     * this field.
     */
    private HCPConfig config;
    /**
     * Stream urls from setVideoPath. The single player uses path[0]. Multi-view gives path[i-1] to
     * window i. Free view uses path[0] plus path[1] and path[2].
     */
    private String[] path;
    private TextureView panoTextureView, freeTextureView;
    /**
     * Both media-type branches select VOD. This value is 2 when MORE_PERSPECTIVE_STRING equals
     * TYPE_10002 and 1 otherwise. openMoreVideo then overwrites it from the media type.
     */
    private int TypeIndex;
    /**
     * Main camera id reported by the free-view player's onCameraChanged listener.
     */
    private int camera;

    /**
     * Finger distance from the previous doScale event; it starts at 0.
     */
    private float lastPointSpan;
    /**
     * Pointer position from the previous eventDoDrag event, used to compute the next move delta.
     */
    private float lastPointX;
    private float lastPointY;

    /**
     * Supplied through setClickListener. boost, narrow, addPerspective and reducePerspective call
     * it directly.
     */
    private ClickListener mClickListener;

    public BDVideoPlayer() {
        // No callback can be set yet, so this only stores IDLE and reports nothing.
        setCurrentState(STATE_IDLE);
    }

    /**
     * addOf and reductionOf receive the number (2 to 4) of the window that boost showed or narrow
     * removed; freedomMore receives "add" or "reduce".
     */
    public interface ClickListener {
        void addOf(int i);

        void reductionOf(int i);

        void freedomMore(String type);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setDisplay(TextureView singleTextureView) {
        // openVideo returns at once while this surface is null, and stop sets it back to null.
        this.singleTextureView = singleTextureView;
    }

    public void setMoreDisplay(TextureView window1, TextureView window2, TextureView window3, TextureView window4) {
        // openMoreVideo needs all four windows even though it first shows only window1; stop
        // clears all four.
        this.window1 = window1;
        this.window2 = window2;
        this.window3 = window3;
        this.window4 = window4;
    }

    /**
     * Screen size in pixels of the current activity, captured in setVideoPath. boost and narrow
     * pass it to zoom in the order height, then width.
     */
    private int screenWidth, screenHeight;

    public void setVideoPath(String url, String[] path, Context context) {
        // Must run before any open method, since each returns at once on a null path. The context
        // stored here is the one the SDK factories use to create players.
        this.path = path;
        this.context = context;
        this.BackupUrl=url;
        screenWidth = DisplayUtils.getScreenWidthPixels(ActivityUtil.getCurrentActivity());
        screenHeight = DisplayUtils.getScreenHeightPixels(ActivityUtil.getCurrentActivity());
    }

    public String getVideoPath() {
        // Reads path[0], so it depends on setVideoPath having run.
        return path[0];
    }

    public int MediaType() {
        // Returns 0 until an open method has set TypeIndex.
        return TypeIndex;
    }

    /**
     * prepareForUrl 异步调用
     * 准备 openVideo
     * 开始播放、暂停播放(start、pause、suspend)
     * 关闭  stop
     * 重试  restart
     */

    //准备单视角播放
    public void openVideo() {
        // Works only when ConstantsUtil.type is 0, and returns early without paths or a surface.
        // Playback does not start by itself; the caller must call start after preparation.
        if (path == null || singleTextureView == null) {
            return;
        }
        if (ConstantsUtil.type == 0) {
            try {
                // The player is created once and reused until stop clears it, so calling openVideo
                // again through restart reconfigures the same instance and registers its listeners
                // again.
                if (player == null) {
                    player = HuaweiPlayerFactory.createCommonPlayer(context);
                }
                HuaweiPlayerFactory.setConsoleLog(HCPLogLevel.HCP_LOG_LEVEL_ERROR);
                // SDK file log goes to a PlayerLog folder on external storage, at error level
                // only.
                HuaweiPlayerFactory.setFileLog(
                        HCPLogLevel.HCP_LOG_LEVEL_ERROR,
                        android.os.Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator + "PlayerLog" + File.separator);
                Log.d(TAG, HuaweiPlayerFactory.getVersion() + "");
                // This local config hides the config field, so switchFreeView never sees it.
                HCPConfig config = new HCPConfig();
                config.setBackupUrl(BackupUrl);
                config.setBookmark(0);
                config.setAutoStart(false);//自动播放
                config.setMainCameraId(1);//指定主视频
                // Both branches set VOD; the only difference is the TypeIndex recorded.
                if (ConstantsUtil.MORE_PERSPECTIVE_STRING.equals(ConstantsUtil.TYPE_10002)) {
                    config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);//回放视频
                    TypeIndex = 2;
                } else {
                    config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);//回放视频
                    TypeIndex = 1;
                }
                config.setPanoramic(true);//设置解码渲染模式
                player.setConfig(config);
                player.setOnPreparedListener(new HuaweiCloudPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(HuaweiCloudPlayer iPlayer) {
                        // The SDK reports preparation here. The state moves from PREPARING to
                        // PREPARED, and setCurrentState clears loading.
                        setCurrentState(STATE_PREPARED);
                        if (callback != null) {
                            callback.onPrepared(iPlayer);
                            Duration = Integer.parseInt(iPlayer.getDuration() + "");
                        }
                    }
                });
                player.setOnBufferingUpdateListener(new HuaweiCloudPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(HuaweiCloudPlayer player, int percent) {
                        currentBufferPercentage = percent;
                        if (callback != null) {
                            //播放加载中
                            callback.onBufferingUpdate(player, percent);
                        }
                    }
                });
                player.setOnCompletionListener(new HuaweiCloudPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(HuaweiCloudPlayer huaweiCloudPlayer) {
                        //播放完毕
                        setCurrentState(STATE_PLAYBACK_COMPLETED);
                        if (callback != null) {
                            callback.onCompletion(huaweiCloudPlayer);
                        }
                    }
                });

                // This registers a buffering listener again on the same player, replacing the one
                // above, so it stores and delivers the percentage too.
                player.setOnBufferingUpdateListener(new HuaweiCloudPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(HuaweiCloudPlayer huaweiCloudPlayer, int percent) {
                        currentBufferPercentage = percent;
                        if (callback != null) {
                            callback.onBufferingUpdate(huaweiCloudPlayer, percent);
                            if (percent < 100) {
                                //播放加载中
                                callback.onLoadingChanged(true);
                            } else {
                                callback.onLoadingChanged(false);
                            }
                        }
                    }
                });
                // Errors go through the shared mErrorListener, which also handles the failure in
                // the catch below.
                player.setOnErrorListener(mErrorListener);
                player.setOnVideoSizeChangedListener(new HuaweiCloudPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(HuaweiCloudPlayer huaweiCloudPlayer, int width, int height) {
                        if (callback != null) {
                            callback.onVideoSizeChanged(huaweiCloudPlayer, width, height);
                        }
                    }
                });

                // Binding the surface and preparing run on the view's thread 100 ms later (unless
                // stop has dropped this player by then), while the state below is set to preparing
                // at once. path[0] is the only stream used in this mode.
                final HuaweiCloudPlayer opened = player;
                singleTextureView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != opened) {
                            return;
                        }
                        player.setDisplay(singleTextureView); // 获得视频显示到的控件
                        player.prepareForUrl(path[0]);
                    }
                }, 100);
                // The state is set before the posted prepare runs. The callback therefore sees
                // PREPARING and loading true about 100 ms before prepareForUrl is called.
                setCurrentState(STATE_PREPARING);
            } catch (IllegalArgumentException ex) {
                Log.w(TAG, "Unable to open content: " + path, ex);
                setCurrentState(STATE_ERROR);
                // The error is reported by hand with code 0 and message "1". The listener sets
                // STATE_ERROR a second time, so onStateChanged fires twice with the same state.
                mErrorListener.onError(player, 0, "1");
            }
        }
    }

    /**
     * Forwards the player field, not the iPlayer argument, to callback.onError after setting
     * STATE_ERROR.
     */
    private HuaweiCloudPlayer.OnErrorListener mErrorListener = new HuaweiCloudPlayer.OnErrorListener() {
        @Override
        public void onError(HuaweiCloudPlayer iPlayer, int errorcode, String msg) {
            setCurrentState(STATE_ERROR);
            if (callback != null) {
                callback.onError(player, errorcode, msg);
            }
        }
    };

    /**
     * 设置多视角
     */
    public void openMoreVideo() {
        // All four windows must be set, even though only window1 is filled at first.
        if (path == null || window1 == null || window2 == null || window3 == null || window4 == null) {
            return;
        }
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            try {
                // Created once and reused until stop clears it.
                if (multiPlayer == null) {
                    multiPlayer = HuaweiPlayerFactory.createMultiViewPlayer(context);
                }
                HuaweiPlayerFactory.setConsoleLog(HCPLogLevel.HCP_LOG_LEVEL_ERROR);
                // Unlike openVideo, the log folder here is under the app's own files directory.
                HuaweiPlayerFactory.setFileLog(
                        HCPLogLevel.HCP_LOG_LEVEL_ERROR,
                        context.getFilesDir().getAbsolutePath() + File.separator + "PlayerLog" + File.separator);
                HuaweiPlayerFactory.setGlobalConfig("Crash.Policy", "1");
                Log.d(TAG, "[initPlayer] PlayerVersion:" + HuaweiPlayerFactory.getVersion());
                HCPConfig config = new HCPConfig();
                config.setBackupUrl(BackupUrl);
                config.setBookmark(0);
                if (ConstantsUtil.MORE_PERSPECTIVE_STRING.equals(ConstantsUtil.TYPE_10002)) {
                    config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);//回放视频
                    TypeIndex = 2;
                } else {
                    config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);//回放视频
                    TypeIndex = 1;
                }
                multiPlayer.setConfig(config);
                // Both branches above chose VOD, so this switch always ends with TypeIndex 1,
                // overriding the 2 that may have been set above.
                switch (config.getMediaType()) {
                    case MEDIA_TYPE_LIVE:
                        TypeIndex = 2;
                        break;
                    case MEDIA_TYPE_VOD:
                        TypeIndex = 1;
                        break;
                }

                multiPlayer.setOnPreparedListener(new HuaweiCloudMultiPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(HuaweiCloudMultiPlayer iMultiPlayer, View view) {


                        setCurrentState(STATE_PREPARED);
                        if (callback != null) {
                            callback.onPrepared(iMultiPlayer);
                            // Duration is stored only when a callback is set, the same as for the
                            // single player.
                            Duration = Integer.parseInt(iMultiPlayer.getDuration() + "");
                        }
                    }
                });
                multiPlayer.setOnCompletionListener(new HuaweiCloudMultiPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, View view) {
                        setCurrentState(STATE_PLAYBACK_COMPLETED);
                        if (callback != null) {
                            callback.onCompletion(huaweiCloudMultiPlayer);
                        }
                    }
                });
                multiPlayer.setOnBufferingUpdateListener(new HuaweiCloudMultiPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, View view, int percent) {
                        // Here the percent is stored only when a callback exists, so
                        // getBufferPercentage keeps its older value otherwise.
                        if (callback != null) {
                            currentBufferPercentage = percent;
                            callback.onBufferingUpdate(huaweiCloudMultiPlayer, percent);
                            if (percent < 100) {
                                //播放加载中
                                callback.onLoadingChanged(true);
                            } else {
                                callback.onLoadingChanged(false);
                            }
                        }
                    }
                });
                multiPlayer.setOnErrorListener(multiErrorListener);
                multiPlayer.setOnVideoSizeChangedListener(new HuaweiCloudMultiPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer, View view, int width, int height) {
                        if (callback != null) {
                            callback.onVideoSizeChanged(huaweiCloudMultiPlayer, width, height);
                        }
                    }
                });
                // Window 1 is recorded in shownWindows so boost and narrow know it is already
                // showing; shownWindows drives the add and remove order. Nothing is added once stop
                // has dropped this player.
                final HuaweiCloudMultiPlayer opened = multiPlayer;
                window1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (multiPlayer != opened) {
                            return;
                        }
                        multiPlayer.addDisplay(window1, path[0]);
                        multiPlayer.setBaseDisplay(window1);//在窗口1中播放
                        shownWindows.add(window1);
                    }
                }, 100);
                // The state becomes PREPARING right away, while window1 is attached only by the
                // posted task.
                setCurrentState(STATE_PREPARING);
            } catch (Exception e) {
                // Any exception is only printed. curState stays as it was and the callback hears
                // nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets STATE_ERROR and forwards the multiPlayer field as the source of the error.
     */
    private HuaweiCloudMultiPlayer.OnErrorListener multiErrorListener = new HuaweiCloudMultiPlayer.OnErrorListener() {
        @Override
        public void onError(HuaweiCloudMultiPlayer iMultiPlayer, View view, int errorcode, String msg) {
            setCurrentState(STATE_ERROR);
            if (callback != null) {
                callback.onError(multiPlayer, errorcode, msg);
            }
        }
    };


    public void setMoreDisplayNor(TextureView panoTextureView, TextureView freeTextureView) {
        // initPlayer needs freeTextureView but passes panoTextureView on as is; stop clears both.
        this.panoTextureView = panoTextureView;
        this.freeTextureView = freeTextureView;
    }

    /**
     * Builds the free-view player only when ConstantsUtil.type is FREE_PERSPECTIVE. Unlike the
     * other two open methods, it binds and prepares at once with no posted delay and sets no
     * PREPARING state. Its onPrepared listener starts playback itself.
     */
    public void initPlayer() {

        if (path == null || freeTextureView == null) {
            return;
        }

        if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer == null) {
                // Reused until stop destroys it and sets the field to null.
                huaweiCloudMultiFreeViewPlayer = HuaweiPlayerFactory.createMultiFreeViewPlayer(context);
            }

            // 配置日志打印模式
            HuaweiPlayerFactory.setConsoleLog(HCPLogLevel.HCP_LOG_LEVEL_ERROR);
            HuaweiPlayerFactory.setFileLog(HCPLogLevel.HCP_LOG_LEVEL_ERROR, "sdcard/PlayerLogs");
            Log.d(TAG, "Version:" + HuaweiPlayerFactory.getVersion());


            // Created once and kept, so each call overwrites the same settings, and switchFreeView
            // later edits this same object.
            if (config == null) {
                config = new HCPConfig();
            }
            /**
             *  配置播放模式
             */
            config.setBackupUrl(BackupUrl);
            config.setBookmark(0);
            // The main camera starts at 1; switchFreeView switches between 1 and 34.
            config.setMainCameraId(1);

            if (ConstantsUtil.MORE_PERSPECTIVE_STRING.equals(ConstantsUtil.TYPE_10002)) {
                config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);//回放视频
                TypeIndex = 2;
            } else {
                config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);//回放视频
                TypeIndex = 1;
            }
            config.setPanoramic(false);
            config.setRtpBufferDelay(1000);
            // 保存配置
            huaweiCloudMultiFreeViewPlayer.setConfig(config);
            huaweiCloudMultiFreeViewPlayer.setOnCameraChangedListener(new HuaweiCloudMultiFreeViewPlayer.OnCameraChangedListener() {
                @Override
                public void onCameraChanged(HuaweiCloudMultiFreeViewPlayer iMultiFreeViewPlayer, View view, int mainCameraId) {
                    Log.e(TAG, "onCameraChanged: " + mainCameraId);
                    // Only logged and stored in camera.
                    camera = mainCameraId;
                }
            });
            huaweiCloudMultiFreeViewPlayer.setOnPreparedListener(new HuaweiCloudMultiFreeViewPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(HuaweiCloudMultiFreeViewPlayer iMultiFreeViewPlayer, View view) {
                    // Playback starts as soon as it is prepared, yet the state reported is
                    // PREPARED, not PLAYING.
                    iMultiFreeViewPlayer.start();//播放
                    setCurrentState(STATE_PREPARED);
                    if (callback != null) {
                        callback.onPrepared(iMultiFreeViewPlayer);
                        Duration = Integer.parseInt(iMultiFreeViewPlayer.getDuration() + "");
                    }
                }
            });
            huaweiCloudMultiFreeViewPlayer.setOnErrorListener(new HuaweiCloudMultiFreeViewPlayer.OnErrorListener() {
                @Override
                public void onError(HuaweiCloudMultiFreeViewPlayer iMultiFreeViewPlayer, View view, int errorcode, String msg) {
                    // Sets the error state, forwards the error, shows a toast with the error code
                    // and logs the code and message.
                    setCurrentState(STATE_ERROR);
                    if (callback != null) {
                        callback.onError(huaweiCloudMultiFreeViewPlayer, errorcode, msg);
                    }
                    ToastUtils.show("当前网络较差" + errorcode);
                    Log.e(TAG, "[onError] errorCode=" + errorcode + " msg=" + msg);
                }
            });
            huaweiCloudMultiFreeViewPlayer.setOnBufferingUpdateListener(new HuaweiCloudMultiFreeViewPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(HuaweiCloudMultiFreeViewPlayer iMultiFreeViewPlayer, View view, int percent) {
                    Log.e(TAG, "onBufferingUpdate: " + percent);
                    if (callback != null) {
                        // As in multi-view, the percent is stored only while a callback is set.
                        // The inner null check repeats the outer one.
                        currentBufferPercentage = percent;
                        if (callback != null) {
                            //播放加载中
                            callback.onBufferingUpdate(iMultiFreeViewPlayer, percent);
                        }
                        if (percent < 100) {
                            //播放加载中
                            callback.onLoadingChanged(true);
                        } else {
                            callback.onLoadingChanged(false);
                        }
                    }
                }
            });
            huaweiCloudMultiFreeViewPlayer.setOnVideoSizeChangedListener(new HuaweiCloudMultiFreeViewPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(HuaweiCloudMultiFreeViewPlayer iMultiFreeViewPlayer, View view, int disPlaywidth, int disPlayHeight) {
                    if (callback != null) {
                        callback.onVideoSizeChanged(iMultiFreeViewPlayer, disPlaywidth, disPlayHeight);
                    }
                }
            });
            huaweiCloudMultiFreeViewPlayer.setOnCompletionListener(new HuaweiCloudMultiFreeViewPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(HuaweiCloudMultiFreeViewPlayer huaweiCloudMultiFreeViewPlayer, View view) {
                    setCurrentState(STATE_PLAYBACK_COMPLETED);
                    if (callback != null) {
                        callback.onCompletion(huaweiCloudMultiFreeViewPlayer);
                    }
                }
            });

            /**
             *  绑定播放窗口并准备播放
             */
            huaweiCloudMultiFreeViewPlayer.setDisplay(panoTextureView, freeTextureView);
            Log.e(TAG, "initPlayer: " + path.length);
            // Needs at least three urls: path[0] is passed alone and path[1] and path[2] as the
            // array. With fewer, nothing is prepared and the state does not change.
            if (path.length >= 3) {
                huaweiCloudMultiFreeViewPlayer.prepareForUrl(path[0], new String[]{path[1], path[2]});
            }
        }
    }


    /**
     * 切换自由视角
     */
    public void switchFreeView(int type) {
        // Does nothing before initPlayer has created the free-view player, and config then exists
        // too. Type 1 sets main camera 34 and any other value sets 1. The config is sent again
        // before the SDK switch call.
        if (huaweiCloudMultiFreeViewPlayer != null) {
            if (type == 1) {
                config.setMainCameraId(34);
                huaweiCloudMultiFreeViewPlayer.setConfig(config);
            } else {
                config.setMainCameraId(1);
                huaweiCloudMultiFreeViewPlayer.setConfig(config);
            }
            huaweiCloudMultiFreeViewPlayer.switchFreeView(type);
        }
    }

    /**
     * 放大
     */
    public void boost() {
        // Continues only when FastClickUtils.isFastClick() returns true; otherwise the call does
        // nothing.
        if (!FastClickUtils.isFastClick()) {
            return;
        }
        try {
            // Multi-view: shows the first hidden window in order 1 to 4, with the matching url.
            // Example: with windows 1 and 2 shown, a call adds window3 with path[2] and calls
            // addOf(3). With all four shown, nothing happens. A path array shorter than the window
            // number throws, and the catch below prints it.
            if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
                if (multiPlayer != null) {
                    // openMoreVideo's posted task normally adds window1 already. If it is missing,
                    // it is added here without an addOf call.
                    if (!shownWindows.contains(window1)) {
                        multiPlayer.addDisplay(window1, path[0]);
                        shownWindows.add(window1);
                    } else if (!shownWindows.contains(window2)) {
                        multiPlayer.addDisplay(window2, path[1]);
                        shownWindows.add(window2);
                        mClickListener.addOf(2);
                    } else if (!shownWindows.contains(window3)) {
                        multiPlayer.addDisplay(window3, path[2]);
                        shownWindows.add(window3);
                        mClickListener.addOf(3);
                    } else if (!shownWindows.contains(window4)) {
                        multiPlayer.addDisplay(window4, path[3]);
                        shownWindows.add(window4);
                        mClickListener.addOf(4);
                    }
                }
            } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
                if (huaweiCloudMultiFreeViewPlayer != null) {
                    // Free view zooms with a positive step of 0.3; narrow uses -0.2.
                    huaweiCloudMultiFreeViewPlayer.zoom(screenHeight, screenWidth, 0.3f);
                }
            } else {
                if (player != null) {
                    player.zoom(screenHeight, screenWidth, 0.3f);
                    player.zoom(screenHeight, screenWidth, 0.3f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缩小
     */
    public void narrow() {
        if (!FastClickUtils.isFastClick()) {
            return;
        }
        try {
            // Removes the highest-numbered window shown, down to window2; window1 is never removed
            // here. Example: with windows 1, 2 and 3 shown, window3 is removed and reductionOf(3)
            // is called.
            if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
                if (shownWindows.contains(window4)) {
                    multiPlayer.removeDisplay(window4);
                    shownWindows.remove(window4);
                    mClickListener.reductionOf(4);
                } else if (shownWindows.contains(window3)) {
                    multiPlayer.removeDisplay(window3);
                    shownWindows.remove(window3);
                    mClickListener.reductionOf(3);
                } else if (shownWindows.contains(window2)) {
                    multiPlayer.removeDisplay(window2);
                    shownWindows.remove(window2);
                    mClickListener.reductionOf(2);
                }
            } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
                if (huaweiCloudMultiFreeViewPlayer != null) {
                    // Negative step, zooming out by 0.2 in each call.
                    huaweiCloudMultiFreeViewPlayer.zoom(screenHeight, screenWidth, -0.2f);
                }
            } else {
                if (player != null) {
                    player.zoom(screenHeight, screenWidth, -0.2f);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //全景上下移动
    public void setRotate(int type) {
        // Only the free view has its own branch; every other type, multi-view included, goes to
        // the single player when it exists.
        if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if(huaweiCloudMultiFreeViewPlayer!=null){
                huaweiCloudMultiFreeViewPlayer.setRotationDirection(type);
            }
        } else {
            if (player != null) {
                player.setRotationDirection(type);
            }
        }
    }

    /**
     * Stops the rotation that setRotate started, using the same choice of player.
     */
    public void stopRotate(){
        if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if(huaweiCloudMultiFreeViewPlayer!=null){
             huaweiCloudMultiFreeViewPlayer.stopRotating();
            }
        } else {
            if (player != null) {
                player.stopRotating();
            }
        }
    }


    /**
     * Drives only the single player and drops the fractions of x and y.
     */
    public void setDrags(float x, float y) {
        player.move((int) x, (int) y);
    }


    /**
     * Needs two pointers in the event. Example: fingers at (0,0) and (30,40) give span 50. If
     * lastPointSpan was 40, delta is 10 and the player zooms by +0.05 at the midpoint (15,20).
     * Since lastPointSpan starts at 0, the first call zooms in; an unchanged span zooms out.
     */
    public void doScale(MotionEvent motionEvent){
        float x1 = motionEvent.getX(0);
        float y1 = motionEvent.getY(0);
        float x2 = motionEvent.getX(1);
        float y2 = motionEvent.getY(1);
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);
        float span = (float) Math.sqrt(dx * dx + dy * dy);
        float delta = span - lastPointSpan;
        lastPointSpan = span;
        if (delta > 0) {
            currentScale = SCALE_SPEED;
        }
        else {
            currentScale = -SCALE_SPEED;
        }
        int pX = (int) ((x1 + x2) / 2);
        int pY = (int) ((y1 + y2) /2);
        player.zoom(pX, pY, currentScale);
    }

    /**
     * Moves by the change since the last event. Example: x 120 after 100 moves by 20. A down event
     * starts a gesture: it moves nothing, and the next event measures from its point.
     */
    public void eventDoDrag(MotionEvent motionEvent){
        float x = motionEvent.getX(0);
        float y = motionEvent.getY(0);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastPointX = x;
            lastPointY = y;
        }
        float dx = x - lastPointX;
        float dy = y - lastPointY;
        lastPointX = x;
        lastPointY = y;
        // Each delta is cut to an int and the remainder is not carried. A steady 0.6 pixel move
        // per event therefore moves nothing.
        player.move((int) dx,(int) dy);
    }

    /**
     * doScale overwrites this with plus or minus SCALE_SPEED before each use, so the value 1.0 is
     * never passed to zoom.
     */
    private float currentScale = 1.0f;

    /**
     * Starts the player for the current type, but reports PLAYING even when that player does not
     * exist.
     */
    public void start() {
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                multiPlayer.start();
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                huaweiCloudMultiFreeViewPlayer.start();
            }
        } else {
            if (player != null) {
                player.start();
            }
        }
        setCurrentState(STATE_PLAYING);
    }

    //需要重新加载，获得播放地址等信息
    public void restart() {
        // Runs the open method for the current type again. An existing player is reused unless
        // stop has cleared it.
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            openMoreVideo();
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            initPlayer();
        } else {
            openVideo();
        }
    }

    /**
     * Pauses only a player that is playing, but always reports PAUSED.
     */
    public void pause() {
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                if (multiPlayer.isPlaying()) {
                    multiPlayer.pause();
                }
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                if (huaweiCloudMultiFreeViewPlayer.isPlaying()) {
                    huaweiCloudMultiFreeViewPlayer.pause();
                }
            }
        } else {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
            }
        }
        setCurrentState(STATE_PAUSED);
    }

    //回到桌面，视频暂停，视频要恢复，不用重新下载视频信息
    public void vedioSuspend() {
        // The flag is read before suspending, so vedioResume later resumes only a video that was
        // playing at this point.
        suspended = isPlaying();
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            Log.e("TAG", multiPlayer.isPlaying() + "vedioSuspend");
            // The player is suspended and PAUSED reported only when it is playing; otherwise the
            // state is left as it was.
            if (multiPlayer.isPlaying()) {
                multiPlayer.suspend();
                Log.e("TAG", multiPlayer.isPlaying() + "suspend");

                setCurrentState(STATE_PAUSED);
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer.isPlaying()) {
                huaweiCloudMultiFreeViewPlayer.suspend();
                setCurrentState(STATE_PAUSED);
            }
        } else {
            Log.e("TAG", player.isPlaying() + "vedioSuspend");
            if (player.isPlaying()) {
                player.suspend();
                Log.e("TAG", player.isPlaying() + "suspend");
                setCurrentState(STATE_PAUSED);
            }
        }

    }

    //回到桌面，视频暂停，视频要恢复，不用重新下载视频信息
    public void vedioResume() {
        // Only a video that vedioSuspend suspended plays on; any other keeps its state and notice.
        if (!suspended) {
            return;
        }
        suspended = false;
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                multiPlayer.resume();
                setCurrentState(STATE_PLAYING);
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                huaweiCloudMultiFreeViewPlayer.resume();
                setCurrentState(STATE_PLAYING);
            }
        } else {
            if (player != null) {
                player.resume();
                setCurrentState(STATE_PLAYING);
            }
        }
    }

    /**
     * Destroys the player for the current type, but unlike stop it keeps the field, the views and
     * curState.
     */
    public void destoryPlayer() {
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                multiPlayer.destroy();
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                huaweiCloudMultiFreeViewPlayer.destroy();
            }
        } else {
            if (player != null) {
                player.destroy();
            }
        }
    }

    //回到桌面，视频暂停，视频要恢复，不用重新下载视频信息
    public void resume() {
        // Resumes the current player without checking the suspended flag and without changing
        // state, unlike vedioResume.
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                multiPlayer.resume();
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                huaweiCloudMultiFreeViewPlayer.resume();
            }
        } else {
            if (player != null) {
                player.resume();
            }
        }
    }

    //回到桌面，视频暂停，视频要恢复，不用重新下载视频信息
    public void reset() {
        // Calls start on the current player and then reports STATE_IDLE.
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                multiPlayer.start();
                setCurrentState(STATE_IDLE);
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                huaweiCloudMultiFreeViewPlayer.start();
                setCurrentState(STATE_IDLE);
            }

        } else {
            if (player != null) {
                player.start();
                setCurrentState(STATE_IDLE);
            }
        }
    }

    /**
     * Destroys the player for the current type and sets it and its views to null. The next open
     * therefore needs the display setters called again. Any open task still posted then finds a
     * different player and returns. Free view is suspended first and the calling thread waits 30
     * ms before destroy. The state becomes IDLE only if a player existed.
     */
    public void stop() {
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                multiPlayer.destroy();
                multiPlayer = null;
                window1 = null;
                window2 = null;
                window3 = null;
                window4 = null;
                shownWindows.clear();
                setCurrentState(STATE_IDLE);
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                huaweiCloudMultiFreeViewPlayer.suspend();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                huaweiCloudMultiFreeViewPlayer.destroy();
                huaweiCloudMultiFreeViewPlayer = null;
                freeTextureView = null;
                panoTextureView = null;
                setCurrentState(STATE_IDLE);
            }

        } else {
            if (player != null) {
                player.destroy();
                player = null;
                singleTextureView = null;
                setCurrentState(STATE_IDLE);
            }
        }
    }

    /**
     * Returns the value stored when a player prepared, or 0 if none has.
     */
    public int getDuration() {

        return Duration;
    }

    public int getCurrentPosition() {
        // Returns 0 when no player exists for the current type; otherwise the SDK position goes
        // through its decimal string to an int.
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                return Integer.parseInt(multiPlayer.getCurrentPosition() + "");
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                return Integer.parseInt(huaweiCloudMultiFreeViewPlayer.getCurrentPosition() + "");
            }
        } else {
            if (player != null) {
                return Integer.parseInt(player.getCurrentPosition() + "");
            }
        }
        return 0;
    }

    /**
     * Passes the position unchanged to the current player's seek; it does nothing without a
     * player.
     */
    public void seekTo(int position) {
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            if (multiPlayer != null) {
                multiPlayer.seek(position);
            }
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            if (huaweiCloudMultiFreeViewPlayer != null) {
                huaweiCloudMultiFreeViewPlayer.seek(position);
            }
        } else {
            if (player != null) {
                player.seek(position);
            }
        }
    }


    public boolean isPlaying() {
        // Logs the single player's state whenever it exists, whatever the current type.
        if (player != null) {
            Log.e("TAG", "isPlaying: " + isInPlaybackState() + ": " + player.isPlaying());
        }
        if (ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE) {
            // Returns false when the player for the current type is null.
            return multiPlayer != null ? multiPlayer.isPlaying() : false;
        } else if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE) {
            return huaweiCloudMultiFreeViewPlayer != null ? huaweiCloudMultiFreeViewPlayer.isPlaying() : false;
        } else {
            return player != null ? player.isPlaying() : false;
        }

    }

    public int curIndex() {
        return curState;
    }

    public int getBufferPercentage() {
        // Returns 0 when neither the single nor the multi-view player exists, so a free-view
        // player on its own gets 0.
        return (player != null || multiPlayer != null) ? currentBufferPercentage : 0;
    }

    public boolean isInPlaybackState() {
        // Returns true when any of the three players exists, whatever curState holds.
        return (player != null || multiPlayer != null || huaweiCloudMultiFreeViewPlayer != null);
    }

    /**
     * Windows now attached to multiPlayer. openMoreVideo's task adds window1, boost adds, narrow
     * removes and stop clears it. It only answers membership; the order 1 to 4 comes from the
     * if-chains.
     */
    private Set<TextureView> shownWindows = new HashSet<TextureView>();

    public void addPerspective() {
        // Only forwards "add" to the click listener; this class changes no player here.
        mClickListener.freedomMore("add");
    }

    public void reducePerspective() {
        mClickListener.freedomMore("reduce");
    }

    private void setCurrentState(int currentState) {
        // Always stores the state. The callback, when set, gets onStateChanged, then loading true
        // for PREPARING and false for PREPARED, ERROR and IDLE. PLAYING, PAUSED and
        // PLAYBACK_COMPLETED send no loading update.
        curState = currentState;
        if (callback != null) {
            callback.onStateChanged(currentState);
            if (currentState != STATE_ERROR && currentState != STATE_IDLE) {
                if (currentState == STATE_PREPARING) {
                    callback.onLoadingChanged(true);
                } else if (currentState == STATE_PREPARED) {
                    callback.onLoadingChanged(false);
                }
            } else {
                callback.onLoadingChanged(false);
            }
        }
    }


    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }


}
