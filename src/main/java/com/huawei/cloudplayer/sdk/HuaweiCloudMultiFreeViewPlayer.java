package com.huawei.cloudplayer.sdk;

import android.view.View;

/**
 * 多机位自由视角沉浸式播放器<BR>
 * 此处定义面向应用的接口
 */
public abstract class HuaweiCloudMultiFreeViewPlayer {
	
	// **************************************************************************
	// operators
	// **************************************************************************
	
	/**
	 * 销毁
	 */
	public abstract void destroy();

	/**
     * 添加地址
     * 将相关参数配置后，使用配置信息进行资源准备
     * @param manifestUrl 地址
     * @param addParams 添加参数
     */
	public abstract void prepareForUrl(String manifestUrl, String[] addParams);
	
	/**
     * 开始播放
     */
	public abstract void start();
	
	/**
     * 停止播放
     */
	public abstract void stop();
	
	/**
     * 暂停播放
     */
	public abstract void pause();
	
	/**
     * 恢复播放
     * 从暂停状态恢复到播放状态
     */
	public abstract void resume();
	
	/**
     * 挂起
     */
	public abstract void suspend();
	
	/**
     * 跳转
     * 快速播放指定的时间点
     * @param msec 跳转到的时间点，单位为毫秒
     */
	public abstract void seek(long msec);
	
    /**
     * 切换机位，跳转到指定机位
     * @param position 机位ID
     */
	public abstract void switchFreeView(int position);
	
    // **************************************************************************
	// 全景播放
	// **************************************************************************
	
    /**
     * 启动全景播放
     */
	public abstract void startFullView();
	
    /**
     * 停止全景播放
     */
	public abstract void stopFullView();

	/**
     * 设置是否自动开启全景播放
     * @param autoStart 是否开启
     */
	public abstract void setFullViewAutoStart(boolean autoStart);
	
    // **************************************************************************
	// 旋转自由视角
	// **************************************************************************

    /**
     * 设置旋转方向的接口
     * @param direction 旋转方向
     */
    public abstract void setRotationDirection(int direction);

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

	// **************************************************************************
	// error handle
	// **************************************************************************
	
	/**
     * 设置播放出错监听，接收播放相关的错误信息
     * @param listener 监听接口
     */
	public abstract void setOnErrorListener(OnErrorListener listener);
	
	/**
     * 播放出错监听，接收播放相关的错误信息
     */
	public interface OnErrorListener {
        /**
         * 播放出错回调方法
         * @param player 播放器实例
         * @param view 播放视图
         * @param errCode 错误码
         * @param data 相关错误描述
         */
		void onError(HuaweiCloudMultiFreeViewPlayer player, View view, int errCode, String data);
	}
	
	/**
     * 切换机位结果监听，回调接收切换后机位ID
     */
	public interface OnCameraChangedListener {
        /**
         * 切换机位完成回调方法
         * @param player 播放器实例
         * @param view 播放视图
         * @param cameraID 机位
         */
		void onCameraChanged(HuaweiCloudMultiFreeViewPlayer player, View view, int cameraID);
	}
	
	/**
     * 设置切换机位结果回调，回调接收切换后机位ID
     * @param listener 监听接口
     */
	public abstract void setOnCameraChangedListener(OnCameraChangedListener listener);
	
	/**
     * 信息回调，可获取播放中的相关事件通知
     */
	public interface OnInfoListener {
        /**
         * 信息回调
         * @param player 播放器实例
         * @param view 播放视图
         * @param what 事件类型
         * @param extra 额外事件信息
         */
		void onInfo(HuaweiCloudMultiFreeViewPlayer player, View view, int what, Object extra);
	}
	
	/**
     * 信息回调，可获取播放中的相关事件通知
     * @param listener 监听接口
     */
	public abstract void setOnInfoListener(OnInfoListener listener);
	
	// **************************************************************************
	// state listener
	// **************************************************************************


    /**
     * 设置播发准备完成监听，准备完成后获得具备播放的能力
     * @param listener 准备完成监听接口
     */
	public abstract void setOnPreparedListener(OnPreparedListener listener);
	
	/**
     * 播放准备完成监听，准备完成后获得具备播放的能力
     */
	public interface OnPreparedListener {
        /**
         * 准备完成监听接口
         * @param player 播放器实例
         * @param view 视图
         */
		void onPrepared(HuaweiCloudMultiFreeViewPlayer player, View view);
	}
	
	/**
     * 设置播放完成监听，视频播放结束后接收该消息
     * @param listener 播放完成回调接口
     */
	public abstract void setOnCompletionListener(OnCompletionListener listener);
	
	/**
     * 播放完成监听，视频播放结束后接收该消息
     */
	public interface OnCompletionListener {
		/**
		 * Called when playback ends, with the player and its view.
		 */
		void onCompletion(HuaweiCloudMultiFreeViewPlayer mp, View view);
	}
	
    /**
     * 设置playerSDK当前画面尺寸回调，回调接收当前画面尺寸
     * @param listener 监听接口
     */
	public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
	
	/**
     * 视频尺寸变化
     */
	public interface OnVideoSizeChangedListener {
        /**
         * 视频尺寸变化回调
         * @param width 宽度
         * @param height 高度
         */
		void onVideoSizeChanged(HuaweiCloudMultiFreeViewPlayer mp, View view, int width, int height);
	}
	
    /**
     * 设置播发缓冲结果回调，回调接收当前缓冲状态
     * @param listener 监听接口
     */
	public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
	
	/**
     * 播放buffer监听
     */
	public interface OnBufferingUpdateListener {
        /**
         * 缓冲监听回调
         * @param percent 缓冲进度
         */
		void onBufferingUpdate(HuaweiCloudMultiFreeViewPlayer mp, View view, int percent);
	}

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
         * @param player
         * @param view
         * @param result 结果，true表示成功，false表示失败
         */
		void onBulletTimeMp4Result(HuaweiCloudMultiFreeViewPlayer player, View view, boolean result);
	}

	/**
	 * Takes a display view and a separate control view.
	 */
	public abstract void setDisplay(View view, View controlView);
	
	/**
	 * Current playback position; seek uses milliseconds for the same timeline.
	 */
	public abstract long getCurrentPosition();
	
	public abstract long getDuration();
	
	/**
	 * 将配置应用于当前播放器实例
	 * @param config 配置实例
	 */
	public abstract void setConfig(HCPConfig config);

	/**
	 * Reports whether playback is currently running.
	 */
	public abstract boolean isPlaying();
	
	/**
	 * Takes one float volume value.
	 */
	public abstract void setVolume(float leftVolume);
	
	/**
	 * 设置是否静音
	 * @param mute 是否静音
	 */
	public abstract void setMute(boolean mute);
	
	/**
	 * Pairs with setMute.
	 */
	public abstract boolean isMute();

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
	 * Returns information about the current picture as an HCPPicture.
	 */
	public abstract HCPPicture getCurrentPictureInfo();

	/**
	 * Pairs with setVolume.
	 */
	public abstract float getVolume();

	/**
	 * 获取总下载的字节数
	 * @return 总下载的字节数
	 */
	public abstract long getTotalDownloadByteNum();

	/**
	 * 设置视频码流ID。
	 * @param position 相机序号
	 * @param qualityIndex 指定的视频码流ID。
     */
	public abstract void setVideoTrack(int position, int qualityIndex);

	/**
	 * 获取当前正在播放的视频码流ID。
	 * @param position 相机序号
	 * @return 返回视频码流信息实体。
     */
	public abstract HCPVideoTrackInfo getCurrentVideoTrackInfo(int position);

	/**
	 * 获取所有可用的视频码流信息实体。
	 * @param position 指定的相机序号。
	 * @return 返回视频码流信息实体数组。
     */
	public abstract HCPVideoTrackInfo[] getAllVideoTrackInfo(int position);
}
