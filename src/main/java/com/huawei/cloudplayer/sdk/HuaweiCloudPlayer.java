package com.huawei.cloudplayer.sdk;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PEPlayerMediaQualityListener;
import com.huawei.player.dmpbase.DmpBase;
import com.huawei.playerinterface.HAPlayerAdapter;
import com.huawei.playerinterface.MultiPlayerAdapter;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerParameter;

import java.lang.ref.WeakReference;

/**
 * 云服务播放器<BR>
 * 此处定义面向应用的接口<BR>
 */
public abstract class HuaweiCloudPlayer {

    // **************************************************************************
    // constructor
    // **************************************************************************

    /**
     * SDK初始化传入的Context弱引用<BR>
     */
    private static WeakReference<Context> mContext;

    /**
     * 初始化Player对象，此接口在调用init(Context context)接口后调用<BR>
     *
     * @return   HuaweiCloudPlayer实例，失败时返回null
     */
    @Deprecated
    public static HuaweiCloudPlayer create() {
        // Returns null until init has stored a Context.
        if (mContext == null) {
            return null;
        }

        // Any nonzero result from initPlayer is treated as failure and the adapter is not
        // returned.
        HAPlayerAdapter adapter = new HAPlayerAdapter();
        // mContext is a weak reference, so get may return null once the context has been
        // collected; that null is passed straight to initPlayer.
        int result = adapter.initPlayer(mContext.get());
        if (result != 0) {
            return null;
        }

        return adapter;
    }

    /**
     * 初始化Player对象，此接口在调用init(Context context)接口后调用<BR>
     * @return   HuaweiCloudMultiPlayer实例，失败时返回null
     */
    @Deprecated
    public static HuaweiCloudMultiPlayer createMutiPlayer() {
        // Same null-context and nonzero-result rules as create.
        if (mContext == null) {
            return null;
        }

        MultiPlayerAdapter adapter = new MultiPlayerAdapter();
        int result = adapter.initPlayer(mContext.get());
        if (result != 0) {
            return null;
        }

        return adapter;
    }

    /**
     * 传入Context上下文信息，并完成SDK的必要模块初始化<BR>
     *
     * @param context Application Context
     */
    @Deprecated
    public static void init(Context context) {
        // Only the application context is kept, never the passed Activity or other Context; a null
        // context throws NullPointerException.
        mContext = new WeakReference<Context>(context.getApplicationContext());

        DmpBase.open(mContext.get());
    }

    /**
     * 设置控制台打印<BR>
     *
     * @param level 日志输出等级，HCP_LOG_LEVEL_DISABLE表示关闭
     */
    @Deprecated
    public static void setConsoleLog(HCPLogLevel level) {
        // Existing logcat output is closed first, so setting HCP_LOG_LEVEL_DISABLE (10) leaves
        // logging off.
        DmpBase.closeLogCatLog();
        int para = level.getLogLevel();
        // Level 10 is the disable value, so it is the one level never reopened; every other level,
        // including KPI (8), reopens logcat output.
        if (para != 10) {
            DmpBase.openLogCatLog(para);
        }
    }

    /**
     * 写入文件日志<BR>
     * 请保证传入路径下可读写<BR>
     *
     * @param level 日志输出等级，HCP_LOG_LEVEL_DISABLE表示关闭
     * @param path 指定的写入路径，playerSDK输出相关日志文件
     */
    @Deprecated
    public static void setFileLog(HCPLogLevel level, String path) {
        // As with console logging, the file log is closed first and reopened only for levels other
        // than 10.
        DmpBase.closeLocalFileLog();
        int para = level.getLogLevel();
        if (para != 10) {
            DmpBase.openLocalFileLog(path, para);
        }
    }

    // **************************************************************************
    // public static
    // **************************************************************************

    /**
     * 方法名：getVersion()
     * 功能 ：获取SDK版本信息，用于维护或问题定位<BR>
     * 返回值：当前的SDK版本字符串<BR>
     */
    @Deprecated
    public static String getVersion() {
        return DmpBase.getPlayerVersion();
    }

    /**
     * 设置全局配置
     *
     * @param key key值， 详细信息请参照HCPGlobalConfig声明
     * @param value value值，详细信息请参照HCPGlobalConfig声明
     */
    @Deprecated
    public static void setGlobalConfig(String key, String value) {
        DmpBase.setGlobalConfig(key, value);
    }

    /**
     * 获取设备ID<BR>
     *
     * @return DeviceId
     */
    @Deprecated
    public static String getDeviceId() {
        return DmpBase.getDeviceUid();
    }

    public static void setMediaQualityListener(MediaQualityListener listener) {
        // Passing null cancels quality reporting, but the previously stored listener field is left
        // in place.
        if (listener == null) {
            PEPlayer.cancelMediaQualityReport();

            return;
        }

        // The listener is stored statically, and the adapter reads the field on each report, so a
        // later call replaces the target for reports already registered.
        HuaweiCloudPlayer.mediaQualityListener = listener;
        PEPlayer.setMediaQualityListener(new PEPlayerMediaQualityListener() {
            @Override
            public void onPEPlayerMediaQuality(String src) {
                // Checks for null on each report before forwarding the string.
                if (null != HuaweiCloudPlayer.mediaQualityListener) {
                    HuaweiCloudPlayer.mediaQualityListener.onMediaQuality(src);
                }
            }
        });
    }

    /**
     * One listener is shared by the whole process, not one per player instance.
     */
    private static MediaQualityListener mediaQualityListener;

    public interface MediaQualityListener {
        /**
         * Receives the quality report string as delivered by PEPlayer.
         */
        void onMediaQuality(String data);
    }

    // **************************************************************************
    // operators
    // **************************************************************************

    /**
     * 设置播放显示视图接口
     * @param view 显示视图
     */
    public abstract void setDisplay(View view);

    /**
     * 设置VR播放类型播放显示接口
     * @param mainSurface 主Surface
     * @param subSurface 副Surface
     */
    public abstract void setVrDisplay(Surface mainSurface, Surface subSurface);

    /**
     * 添加播放地址
     * 将相关参数配置后，使用配置信息进行资源准备<BR>
     *
     * @param manifestUrl 待添加的视频地址<BR>
     */
    public abstract void prepareForUrl(String manifestUrl);

    /**
     * 开始播放<BR>
     */
    public abstract void start();

    /**
     * 停止播放<BR>
     */
    public abstract void stop();

    /**
     * 暂停播放<BR>
     */
    public abstract void pause();

    /**
     * 恢复播放<BR>
     * 从暂停状态恢复到播放状态<BR>
     */
    public abstract void resume();

    /**
     * 挂起<BR>
     */
    public abstract void suspend();

    /**
     * 跳转<BR>
     * 快速播放指定的时间点<BR>
     *
     * @param milliseconds 跳转到的时间点，单位为毫秒<BR>
     */
    public abstract void seek(long milliseconds);

    /**
     * 销毁Player实例，并释放相关资源<BR>
     */
    public abstract void destroy();

    /**
     * 按帧播放，播放指定帧数量后停止播放
     * <BR>
     * @param frameSize  帧数量
     */
    public abstract void playFrameByFrame(int frameSize);

    /**
     * 停止按帧播放，正常播放<BR>
     */
    public abstract void stopPlayingFrameByFrame();
    
    /**
     * 将配置应用于当前播放器实例
     *
     * @param config 配置实例
     */
    public abstract void setConfig(HCPConfig config);

    /**
     * 设置Bullet Time播放视图
     *
     * @param mainView 主屏View
     */
    public abstract void setBulletTimeDisplay(View mainView);

    /**
     * 开始Bullet Time播放
     */
    public abstract void startBulletTime();

    /**
     * 停止Bullet Time播放
     */
    public abstract void stopBulletTime();

    /**
     * 生成Bullet Time Mp4文件
     * @param outFileName 输出文件路径及名称
     */
    public abstract void generateBulletTimeMp4(String outFileName);

    /**
     * 生成Bullet Time Mp4文件结果的回调
     * @param listener 回调对象
     */
    public abstract void setOnBulletTimeMp4ResultListener(OnBulletTimeMp4ResultListener listener);

    /**
     * Receives the outcome of generateBulletTimeMp4; result is true on success and false on
     * failure.
     */
    public interface OnBulletTimeMp4ResultListener {

        /**
         * 生成Bullet Time Mp4文件结果回调
         * @param player 播放器实例
         * @param result 结果，true表示成功，false表示失败
         */
        void onBulletTimeMp4Result(HuaweiCloudPlayer player, boolean result);
    }

    /**
     * 获取播放器实时配置信息
     *
	 * @param key 配置选项，参照PlayerParameter的定义，选项类型不同，返回参数类型不同
     * @return 返回的属性对象
     */
    public abstract Object getProperties(PlayerParameter key);

    /**
     * 设置播放器配置信息
     *
     * @param key 配置选项，参照HASetParam的定义，选项类型不同，设置参数类型不同
     * @param value 配置的属性，可根据key值的不同来确定对应的value
     */
    public abstract void setProperties(HASetParam key, Object value);

    /**
     * 获取当前播放时间
     * @return 当前播放位置，单位为毫秒
     */
    public abstract long getCurrentPosition();

    /**
     * 设置旋转方向的接口
     * @param rotation
     */
    public abstract void setRotationDirection(int rotation);

    /**
     * 移动的处理接口
     * @param xPixels 以播放view为坐标系的事件x坐标
     * @param yPixels 以播放view为坐标系的事件y坐标
     */
    public abstract int[] move(int xPixels, int yPixels);

    /**
     * 缩放的处理接口
     * @param x 以播放view为坐标系的缩放中心x坐标
     * @param y 以播放view为坐标系的缩放中心y坐标
     * @param multiple 缩放比例值
     */
    public abstract float zoom(int x, int y, float multiple);

    /**
     * 停止旋转播放
     */
    public abstract void stopRotating();

    /**
     * 获取播放总时长
     *
     * @return 播放总时长，单位为毫秒
     */
    public abstract long getDuration();

    // **************************************************************************
    // error handle
    // **************************************************************************

    /**
     * 设置播放出错监听，接收播放相关的错误信息<BR>
     * 返回具体的错误类型和错误信息
     * @param listener
     */
    public abstract void setOnErrorListener(OnErrorListener listener);

    /**
     * Receives the error code and a description for the failing player.
     */
    public interface OnErrorListener {
        /**
         * 播放出错回调方法
         * @param player 播放器实例
         * @param errCode 错误码
         * @param data 相关错误描述
         */
        void onError(HuaweiCloudPlayer player, int errCode, String data);
    }

    /**
     * 设置切换机位结果回调，回调接收切换后机位ID
     * @param listener
     */
    public abstract void setOnCameraChangedListener(OnCameraChangedListener listener);

    /**
     * This callback gets only the camera ID, with no player reference; OnCameraIdChangedListener
     * also passes the player.
     */
    public interface OnCameraChangedListener {
        /**
         * 切换机位完成回调方法
         * @param cameraId 当前播放的机位ID
         */
        void onCameraChanged(int cameraId);
    }

    /**
     * 设置切换机位结果回调，回调接收切换后机位ID
     * @param listener 监听接口
     */
    public abstract void setOnCameraIdChangedListener(OnCameraIdChangedListener listener);

    /**
     * Same event as OnCameraChangedListener, but it also includes the player instance.
     */
    public interface OnCameraIdChangedListener {

        /**
         * 切换机位完成回调方法
         * @param player 播放器
         * @param cameraId 当前播放的机位ID
         */
        void onCameraChanged(HuaweiCloudPlayer player, int cameraId);
    }
    /**
     * 信息回调，可获取播放中的相关事件通知<BR>
     *
     * @param listener
     */
    public abstract void setOnInfoListener(OnInfoListener listener);

    /**
     * what is the event type; the type of extra depends on the event.
     */
    public interface OnInfoListener {

        /**
         * 信息回调
         * @param player 播放器实例
         * @param what 事件类型
         * @param extra 额外事件信息
         */
        void onInfo(HuaweiCloudPlayer player, int what, Object extra);
    }

    /**
     * 播放器字幕更新监听，可接受当前播放对应时间字幕
     * @param listener
     */
    public abstract void setOnUpdateSubtitleListener(OnUpdateSubtitleListener listener);

    /**
     * Delivers the current subtitle and its position for the playback time.
     */
    public interface OnUpdateSubtitleListener {

        /**
         * 更新字幕回调
         * @param player 播放器实例
         * @param subtitleText 当前字幕内容
         * @param subtitlePosition 字幕位置
         */
        public void onUpdateSubtitle(HuaweiCloudPlayer player, HCPSubtitle subtitleText,
                                     int subtitlePosition);
    }

    // **************************************************************************
    // state listener
    // **************************************************************************

    /**
     * 播发准备完成监听，准备完成后获得具备播放的能力<BR>
     * @param listener
     */
    public abstract void setOnPreparedListener(OnPreparedListener listener);

    /**
     * Called once the player is ready to play.
     */
    public interface OnPreparedListener {

        /**
         * 准备完成监听接口
         * @param player 播放器实例
         */
        void onPrepared(HuaweiCloudPlayer player);
    }

    /**
     * 设置播放完成监听，视频播放结束后接收该消息。
     * @param listener
     *            监听接口
     */
    public abstract void setOnCompletionListener(OnCompletionListener listener);

    /**
     * Called when playback reaches the end.
     */
    public interface OnCompletionListener {

        /**
         * 播放完成回调
         * @param player
         *            当前播放器
         */
        void onCompletion(HuaweiCloudPlayer player);
    }

    /**
     * 设置playerSDK当前画面尺寸回调，回调接收当前画面尺寸
     * @param listener
     *            监听接口
     */
    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * 视频尺寸变化
     *
     */
    public interface OnVideoSizeChangedListener {

        /**
         * 视频尺寸变化回调
         * @param width
         *            宽度
         * @param height
         *            高度
         */
        void onVideoSizeChanged(HuaweiCloudPlayer player, int width, int height);
    }

    /**
     * 设置播发buffer结果监听，回调接收当前buffer状态<BR>
     * @param listener
     */
    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    /**
     * per is the buffering state value.
     */
    public interface OnBufferingUpdateListener {

        /**
         * 缓冲监听回调
         * @param per
         *            缓冲状态
         */
        void onBufferingUpdate(HuaweiCloudPlayer mp, int per);
    }

    /**
     * 设置为循环播放或取消循环播放<BR>
     *
     * @param isLooping
     *            boolean值，true为循环播放，false为取消循环播放
     */
    public abstract void setLoop(boolean isLooping);

    /**
     * Pairs with getVolume.
     */
    public abstract void setVolume(float volume);

    public abstract float getVolume();

    public abstract void setMute(boolean mute);

    public abstract boolean isMute();

    /**
     * Reports whether playback is currently running.
     */
    public abstract boolean isPlaying();

    /**
     * 判断当前是否在播放备份链接
     * @return 是否是备份链接
     */
    public abstract boolean isOnBackupStream();

    /**
     * 切换回主播放链接
     * @return 切换结果，true为成功，false为失败
     */
    public abstract boolean playMainStream();

    /**
     * Buffered length as an int.
     */
    public abstract int getBufferedLength();

    /**
     * 获取总下载的字节数
     * @return 总下载的字节数
     */
    public abstract long getTotalDownloadByteNum();

    /**
     * 设置渲染帧率
     */
    public abstract void setRenderFPS(String fps);

    /**
     * Takes the playback speed as a float.
     */
    public abstract void setSpeed(float speed);

    /**
     * 获取偏航角
     */
    public abstract float getYaw();

    /**
     * Pitch angle; the counterpart of setPitch.
     */
    public abstract float getPitch();

    /**
     * Roll angle; the counterpart of setRoll.
     */
    public abstract float getRoll();

    /**
     * 设置视角偏向
     * @param longitude
     * @param latitude
     */
    public abstract void setOrientation(double longitude, double latitude);

    /**
     * setMaxTimelineDiff, setMaxSpeedDiff and setMinSpeedDiff take one numeric limit each.
     */
    public abstract void setMaxTimelineDiff(long time);

    public abstract void setMaxSpeedDiff(double maxMultiple);

    public abstract void setMinSpeedDiff(double minMultiple);

    /**
     * ID of the camera currently playing.
     */
    public abstract int getCurrentCameraID();

    public abstract void setScalingMode(HCPScalingMode mode);

    /**
     * setScalingMode takes an HCPScalingMode; getCurrentTimeline returns the current timeline as a
     * long.
     */
    public abstract long getCurrentTimeline();

    /**
     * Takes two long values.
     */
    public abstract void updateTimeline(long beginTime, long currentTime);

    public abstract HCPPicture getCurrentPictureInfo();

    /**
     * 设置视频码流选择策略
     */
    public abstract void setVideoTrackStrategy(int videoType, HCPVideoTrackStrategy strategy);

    /**
     * Takes a video type (1 for rotation tracks) and a track id, like the other video track
     * methods.
     */
    public abstract void setVideoTrack(int videoType, int trackId);

    public abstract HCPVideoTrackInfo getCurrentVideoTrackInfo(int videoType);

    public abstract HCPVideoTrackInfo[] getAllVideoTrackInfo(int videoType);

    /**
     * Audio and subtitle track setters take an int; matching getters return track info for the
     * current track or all tracks.
     */
    public abstract void setAudioTrack(int trackId);

    public abstract HCPAudioTrackInfo getCurrentAudioTrackInfo();

    public abstract HCPAudioTrackInfo[] getAllAudioTrackInfo();

    public abstract void setSubtitleTrack(int trackId);

    public abstract HCPSubtitleTrackInfo getCurrentSubtitleTrackInfo();

    public abstract HCPSubtitleTrackInfo[] getAllSubtitleTrackInfo();

    /**
     * 设置偏航角
     */
    public abstract HuaweiCloudPlayer setYaw(float yaw);

    /**
     * Orientation setters return the player so calls can be chained.
     */
    public abstract HuaweiCloudPlayer setPitch(float pitch);

    public abstract HuaweiCloudPlayer setRoll(float roll);

    public abstract void setCameraRotationTrack(int index);

    public abstract void setCurrentFovQuality(int quality);

    /**
     * Takes the main player's current timeline and returns the FOV tile data as bytes.
     */
    public abstract byte[] getVrFovTileArray(long mainCurrentTimeline);

    /**
     * 获取播放VR视频时裁切分片的掩码<BR>
     *
     * @param mainCurrentTimeLine  主播放器当前时间戳，单位毫秒<BR>
     * @return 返回裁切分片掩码对应的long值<BR>
     */
    @Deprecated
    public abstract long getVrFovMask(long mainCurrentTimeLine);

    /**
     * 设置渲染远近值
     */
    public abstract HuaweiCloudPlayer setNearScale(float nearScale);

    /**
     * Pairs with setNearScale.
     */
    public abstract float getNearScale();
}
