/*
 * Holds the settings applied to a player through setConfig: decoding mode, start bookmark, auto
 * start, track switching, media and resource type, backup address, DRM, VR camera and several
 * timing and buffer values. Setters log the incoming value through PlayerLog and then store it.
 * The range-checked setters (advance time, RTP delay, tile model, rotate frames) drop out-of-range
 * input and keep the previous value, so those fields always hold their default or the last
 * accepted value. Both setDrm overloads replace drmType and drmParam together: one unpacks a
 * String array by position and the other copies a DrmParam. clone() makes a shallow copy, so the
 * original and the clone refer to the same DrmParam object.
 */
package com.huawei.cloudplayer.sdk;

import com.huawei.player.dmpbase.PlayerLog;

/**
 * 配置类<BR>
 * 封装播放器的相关配置
 */
public class HCPConfig implements Cloneable {

    /**
     * Shared by the setters of both HCPConfig and DrmParam, so all their log lines carry one tag.
     */
    private static final String TAG = "HAPlayer_HCPConfig";

    /**
     * 是否启用硬件解码，默认为启用
     */
    private boolean hardwareDecoder = true;

    // **************************************************************************
    // private attribute
    // **************************************************************************

    /**
     * 断点播放书签，默认为从起始位置播放
     */
    private long bookmark = 0;

    /**
     * 是否自动播放，默认为自动播放
     */
    private boolean autoStart = true;

    /**
     * 是否平滑切换视频码流，默认为是
     */
    private boolean smoothSwitchVideoTrack = true;

    /**
     * 是否启用渐进式下载，默认为不启用
     */
    private boolean progressiveScanFlag = false;

    /**
     * 流媒体类型，默认为类型未知
     */
    private HCPMediaType mediaType = HCPMediaType.MEDIA_TYPE_UNKNOWN;

    /**
     * 流媒体播放失败时的备份播放地址
     */
    private String backupUrl;

    /**
     * 流媒体播放时的DRM类型
     */
    private DrmType drmType = DrmType.DRM_TYPE_NONE;

    /**
     * 流媒体播放时的DRM参数，主要包括数据源定位符、内容ID等等
     */
    private DrmParam drmParam = null;

    /**
     * 是否启用全景360°视频，默认为不启用
     */
    private boolean panoramic = false;

    /**
     * VR视频的主机位ID，默认为1
     */
    private int mainCameraId = 1;

    // **************************************************************************
    // DRMParam
    // **************************************************************************

    /**
     * 流媒体播放时的DRM参数
     */
    public class DrmParam {

        /**
         * 数据源定位符
         */
        private String serverUrl;

        /**
         * 鉴权请求
         */
        private String authRequest;

        /**
         * 内容ID
         */
        private String contentId;

        /**
         * HTTP首部
         */
        private String httpHeader;

        /**
         * 日志路径
         */
        private String logPath;

        /**
         * 默认没有参数的构造函数
         */
        public DrmParam() {
        }

        /**
         * 拷贝构造函数
         *
         * @param drmParam 源数据
         */
        public DrmParam(DrmParam drmParam) {
            // Copies all five fields from the source; a null source throws NullPointerException
            // here. Because String is immutable, later setter calls on the source do not change
            // this copy.
            serverUrl = drmParam.serverUrl;
            authRequest = drmParam.authRequest;
            contentId = drmParam.contentId;
            httpHeader = drmParam.httpHeader;
            logPath = drmParam.logPath;
        }

        /**
         * 获取数据源定位符
         * @return String 数据源定位符
         */
        public String getServerUrl() {
            return serverUrl;
        }

        /**
         * 获取鉴权请求
         * @return String 鉴权请求
         */
        public String getAuthRequest() {
            return authRequest;
        }

        /**
         * 获取内容ID
         * @return String 内容ID
         */
        public String getContentId() {
            return contentId;
        }

        /**
         * 获取HTTP首部
         * @return String HTTP首部
         */
        public String getHttpHeader() {
            return httpHeader;
        }

        /**
         * 获取日志路径
         * @return String 日志路径
         */
        public String getLogPath() {
            return logPath;
        }

        /**
         * 设置数据源定位符
         * @param serverUrl 数据源定位符
         */
        public void setServerUrl(String serverUrl) {
            PlayerLog.info(TAG, "[setServerUrl] serverUrl:" + serverUrl);
            this.serverUrl = serverUrl;
        }

        /**
         * 设置鉴权请求
         * @param authRequest 鉴权请求
         */
        public void setAuthRequest(String authRequest) {
            // 鉴权请求属于敏感信息，日志中不输出其内容
            PlayerLog.info(TAG, "[setAuthRequest] authRequest:" + (authRequest == null ? null : "******"));
            this.authRequest = authRequest;
        }

        /**
         * 设置内容ID
         * @param contentId 内容ID
         */
        public void setContentId(String contentId) {
            PlayerLog.info(TAG, "[setContentId] contentId:" + contentId);
            this.contentId = contentId;
        }

        /**
         * 设置HTTP首部
         * @param httpHeader HTTP首部
         */
        public void setHttpHeader(String httpHeader) {
            PlayerLog.info(TAG, "[setHttpHeader] httpHeader:" + httpHeader);
            this.httpHeader = httpHeader;
        }

        /**
         * 设置日志路径
         * @param logPath 日志路径
         */
        public void setLogPath(String logPath) {
            PlayerLog.info(TAG, "[setLogPath] logPath:" + logPath);
            this.logPath = logPath;
        }

        /**
         * DRM实例转换为字符串，鉴权请求以掩码显示
         * @return DRM实例字符串
         */
        @Override
        public String toString() {
            // Both setDrm overloads use this for their log lines. authRequest prints as null when
            // unset and as six asterisks for any other value, so its content never reaches the
            // log; the other four fields print verbatim.
            return "DrmParam{" +
                    "serverUrl='" + serverUrl + '\'' +
                    ", authRequest='" + (authRequest == null ? null : "******") + '\'' +
                    ", contentId='" + contentId + '\'' +
                    ", httpHeader='" + httpHeader + '\'' +
                    ", logPath='" + logPath + '\'' +
                    '}';
        }
    }

    /**
     * 流媒体播放时的DRM类型
     *
     */
    public enum DrmType {

        /**
         * 不使用DRM，默认为不使用
         */
        DRM_TYPE_NONE,

        /**
         * 使用DRM_TYPE_NOVEL_SUPERTV类型的DRM
         */
        DRM_TYPE_NOVEL_SUPERTV;
    }

    /**
     * 播放提前时间，默认为10000毫数
     */
    private int advanceTime = 10000;

    /**
     * RTP打包包的缓冲时延。单位：毫秒。
     */
    private int rtpBufferDelay = 0;
    
    /* 分片下载策略*/
	private int tileDownloadModel = 0;

	// 同步播放使能：大于0表示启用，默认为0
	private int frameSyncEnableValue = 0;

	/**
	 * 播放定位缓冲区大小。
	 * 默认为0。
	 */
	private int timeShiftBufferDepth = 0;
	
    /**
     * 轮播时每个机位播放的帧数。
     * 默认为1。
     */
	private int rotateFramesOneCamera = 1;

	/**
	 * 资源类型，包括：普通视频、2D VR 180°视频、2D VR 360°视频、3D VR 180°上下/左右视频
	 * 3D VR 360°上下/左右视频、2D VR 360° 8K FOV视频
	 */
	private HCPResourceType resourceType = HCPResourceType.RESOURCE_TYPE_NORMAL;

    // **************************************************************************
    
    /**
	 * 查询播放提前时间
     * 查询当前配置的播放提前时间。
     * @return  播放提前时间，单位：毫秒。
     */
	public int getAdvanceTime() {
		return this.advanceTime;
	}
	
	/**
     * 查询是否自动播放
     * @return 是否自动播放，true表示在缓冲完成后自动播放，false表示在缓冲完成后不自动播放。
	 */
	public boolean getAutoStart() {
		return this.autoStart;
	}

	/**
     * 查询流媒体播放失败时的备份播放地址
     * 查询当前配置的流媒体播放失败时的备份播放地址。
     * @return 流媒体播放失败时的备份播放地址。
     */
	public String getBackupUrl() {
		return this.backupUrl;
	}

	/**
     * 查询断点播放书签。
     * 查询当前配置的断点播放书签。
     * @return 断点播放书签，单位：毫秒。
     */
	public long getBookmark() {
		return this.bookmark;
	}

	/**
     * 查询流媒体播放时，所使用的DRM参数
     * 查询当前配置的DRM参数。
     * @return DRM参数。
     */
    public DrmParam getDrmParam() {
        // Returns the stored object itself, so setter calls on it change this config, and also any
        // clone made from it. The value is null until a setDrm overload runs.
        return drmParam;
    }

    /**
     * 查询流媒体播放时，所使用的DRM类型
     * 查询当前配置的DRM类型。
     * @return DRM类型，enum
     */
	public DrmType getDrmType() {
		return drmType;
	}

	/**
     * 查询同步播放取值。
     * 查询当前配置同步播放取值。
     * @return frameSyncEnableValue 同步播放取值值。
     */
    public int getFrameSyncEnableValue() {
        return frameSyncEnableValue;
    }

	/**
     * 检查是否启用同步播放
     * @return 是否使用同步播放，true表示使用同步播放，false表示不使用同步播放。
     */
	public boolean getFrameSyncMode() {
		// Derived from frameSyncEnableValue and true only when that value is positive. The default
		// 0 and the -1 written by setFrameSyncMode(false) both read as false here, while
		// getFrameSyncEnableValue still tells 0 (never set) apart from -1 (turned off).
		return frameSyncEnableValue > 0;
	}

	/**
     * 查询是否启用硬解码
     * 查询当前是否启用硬解码。
     * @return 是否启用硬解码，true表示启用硬解码，false表示未启用硬解码（而采用软解码）。
     */
	public boolean getHardwareDecoder() {
		return this.hardwareDecoder;
	}

	/** 
	 * 获取主机位ID
	 * @return 主机位ID
	 */
	public int getMainCameraId() {
		return mainCameraId;
	}
	
    /**
     * 查询流媒体类型。
     * 查询当前配置的流媒体类型。
     * @return 流媒体类型。
     */
	public HCPMediaType getMediaType() {
		return mediaType;
	}

	/**
     * 查询是否启用全景模式
     * 查询当前是否启用全景模式。
     * @return 是否启用全景模式，true表示启用全景模式，false表示未启用全景模式。
     */
	public boolean getPanoramic() {
		return panoramic;
	}

	/**
     * 查询是否启用渐进式下载
     * 查询当前是否启用渐进式下载。
     * @return 是否启用渐进式下载，true表示启用渐进式下载，false表示未启用渐进式下载。
     */
	public boolean getProgressiveScanFlag() {
		return progressiveScanFlag;
	}

	/**
     * 查询资源类型。
     * 查询当前配置的资源类型。
     * @return 资源类型。
     */
	public HCPResourceType getResourceType() {
		return resourceType;
	}

	/**
	 * 查询轮播画面播放帧数（即以播放的帧数多少来决定是否切换机位）。
	 * @return  播放帧数。
	 */
	public int getRotateFramesOneCamera() {
		return rotateFramesOneCamera;
	}
	
	/**
     * 查询RTP打包包的缓冲时延。
     * 查询当前配置的RTP打包包的缓冲时延。
     * @return RTP打包包的缓冲时延，单位：毫秒。
     */
	public int getRtpBufferDelay() {
		return rtpBufferDelay;
	}
	
	/**
     * 查询是否平滑切换视频码流
     * 查询当前是否平滑切换视频码流。
     * @return 是否平滑切换视频码流，true表示平滑切换，false不表示平滑切换。
     */
	public boolean getSmoothSwitchVideoTrack() {
		return smoothSwitchVideoTrack;
	}

	/**
	 * 获取分片下载策略
	 * @return 分片下载策略
	 */
	public int getTileDownloadModel() {
		return tileDownloadModel;
	}
	
	/**
     * 查询定位缓冲区大小。
     * 查询当前配置定位缓冲区大小。
     * @return 定位缓冲区大小。
     */
	public int getTimeShiftBufferDepth() {
		return timeShiftBufferDepth;
	}

    /**
     * 设置播放提前时间，取值范围为[500,60000]毫秒，超出范围时保持原值。
     * @param milliseconds 毫秒数
     */
	public void setAdvanceTime(int milliseconds) {
		// The value is logged before validation, so rejected input still appears in the info log,
		// followed by the error line.
		PlayerLog.info(TAG, "[setAdvanceTime] milliseconds:" + milliseconds);

		// Bounds are inclusive: 500 and 60000 are accepted, while 499 or 60001 log an error and
		// return, leaving advanceTime at its previous value (10000 if never set).
		if ((milliseconds < 500) || (milliseconds > 60000)) {
			PlayerLog.error(TAG, "[setAdvanceTime] invalid parameter:" + milliseconds + ", valid range:[500,60000]");
			return;
		}

		advanceTime = milliseconds;
	}

	/**
     * 设置是否准备完成后自动播放
     * @param autoStart 是否自动播放，true表示在缓冲完成后自动播放，false表示在缓冲完成后不自动播放。
     */
	public void setAutoStart(boolean autoStart) {
		PlayerLog.info(TAG, "[setAutoStart] enable:" + autoStart);

		this.autoStart = autoStart;
	}

	/**
     * 设置备份播放地址。
     * @param backupUrl 备份播放地址。
     */
	public void setBackupUrl(String backupUrl) {
		this.backupUrl = backupUrl;
	}

	/**
     * 设置断点播放书签。
     * 当需要进行断点播放时进行调用。
     * @param bookmark 断点播放书签，单位：毫秒。
     */
	public void setBookmark(long bookmark) {
	    // No range check is made, so negative values are stored as given.
	    PlayerLog.info(TAG, "[setBookmark] millisecond:" + bookmark);
		this.bookmark = bookmark;
	}

	/**
     * 设置流媒体播放所使用的DRM类型及其参数。
     * 当需要进行视频解密时进行调用。
     * @param drmType DRM类型，enum
     * @param drmParam DRM参数，String数组，依次为数据源定位符、鉴权请求、内容ID、HTTP首部、日志路径。
     */
	public void setDrm(DrmType drmType, String[] drmParam) {
		// drmType and drmParam (as an empty instance) are both replaced before the array is read,
		// so a null array throws NullPointerException at the first length check and leaves the new
		// type with an empty DrmParam.
		this.drmType = drmType;

		// A fresh DrmParam is always created, so no field carries over from the previous one, and
		// a DrmParam obtained earlier from getDrmParam no longer belongs to this config.
		this.drmParam = new DrmParam();
		// Elements are read by position with a length guard, so a short array leaves the trailing
		// fields null. For example, with three elements serverUrl, authRequest and contentId are
		// set, and httpHeader and logPath stay null. Elements past index 4 are ignored. Each
		// setter also writes its own info line.
		this.drmParam.setServerUrl(drmParam.length >= 1 ? drmParam[0] : null);
		this.drmParam.setAuthRequest(drmParam.length >= 2 ? drmParam[1] : null);
		this.drmParam.setContentId(drmParam.length >= 3 ? drmParam[2] : null);
		this.drmParam.setHttpHeader(drmParam.length >= 4 ? drmParam[3] : null);
		this.drmParam.setLogPath(drmParam.length >= 5 ? drmParam[4] : null);

        // This summary is logged at debug level, whereas the DrmParam overload logs its summary at
        // info.
        PlayerLog.debug(TAG, "[setDrm] type:" + drmType + ", param:" + this.drmParam.toString());
    }

    /**
     * 启用或关闭同步播放。
     * @param enable 是否使用同步播放，true表示使用同步播放，false表示不使用同步播放。
     */
	public void setFrameSyncMode(boolean enable) {
		PlayerLog.info(TAG, "[setFrameSyncMode] enable:" + enable);

		// Stores 1 or -1 rather than 1 or 0, so after the first call the value never returns to
		// the default 0.
		frameSyncEnableValue = enable ? 1 : -1;
	}

	/**
     * 设置是否启用硬件解码
     * 开发者可以调用本接口修改播放器的解码方式（采用硬解码或软解码）设置。
     * @param hardwareDecoder 是否启用硬件解码，true表示启用硬件解码，false表示不启用硬件解码（而采用软解码）。
     */
	public void setHardwareDecoder(boolean hardwareDecoder) {
		PlayerLog.info(TAG, "[setHardwareDecoder] enable:" + hardwareDecoder);

		this.hardwareDecoder = hardwareDecoder;
	}

	/***
     * 设置主机位ID
     * @param mainCameraId 主机位ID
     */
    public void setMainCameraId(int mainCameraId) {
    	PlayerLog.info(TAG, "[setMainCameraId] cameraId:" + mainCameraId);

    	// Stored without validation; the default is 1.
    	this.mainCameraId = mainCameraId;
    }

    /**
     * 设置流媒体类型。
     * @param mediaType 流媒体类型
     */
	public void setMediaType(HCPMediaType mediaType) {
		PlayerLog.info(TAG, "[setMediaType] type:" + mediaType);

		// No null check is made, so null replaces the MEDIA_TYPE_UNKNOWN default.
		this.mediaType = mediaType;
	}

	/**
     * 设置是否启用全景模式
     * @param panoramic 是否启用全景模式，true表示启用全景模式，false表示不启用全景模式。
     */
	public void setPanoramic(boolean panoramic) {
		PlayerLog.info(TAG, "[setPanoramic] panoramic:" + panoramic);

		this.panoramic = panoramic;
	}

	/**
     * 设置是否启用渐进式下载
     * @param progressiveScanFlag 是否启用渐进式下载，true表示启用渐进式下载，false表示不启用渐进式下载。
     */
	public void setProgressiveScanFlag(boolean progressiveScanFlag) {
	    PlayerLog.info(TAG, "[setProgressiveScanFlag] enable:" + progressiveScanFlag);

		this.progressiveScanFlag = progressiveScanFlag;
	}

	/**
	 * 设置资源类型。
	 * @param resourceType 资源类型。
     */
	public void setResourceType(HCPResourceType resourceType) {
		PlayerLog.info(TAG, "[setResourceType] resourceType:" + resourceType);
		this.resourceType = resourceType;
	}

	/**
	 * 配置轮播播放帧数，必须大于0。
	 * @param rotateFramesOneCamera 播放帧数。
     */
	public void setRotateFramesOneCamera(int rotateFramesOneCamera) {
		PlayerLog.info(TAG, "[setRotateFramesOneCamera] rotateFramesOneCamera:" + rotateFramesOneCamera);

		// Zero and negative values are rejected with a warning and the previous value (default 1)
		// is kept. For example, 0 leaves 1 in place, while 25 is stored.
		if (rotateFramesOneCamera <= 0) {
			PlayerLog.warn(TAG, "[setRotateFramesOneCamera] rotateFramesOneCamera value is invalid, rotateFramesOneCamera = " + rotateFramesOneCamera);
			return;
		}

		this.rotateFramesOneCamera = rotateFramesOneCamera;
	}

	/**
     * 设置RTP打包包的缓冲时延。单位：毫秒，取值范围为[0,1000]。
     * @param delayMs RTP打包包的缓冲时延，单位：毫秒。
     */
	public void setRtpBufferDelay(int delayMs) {
		PlayerLog.info(TAG, "[setRtpBufferDelay] delay:" + delayMs);

		// The range [0,1000] is inclusive: 0 and 1000 are stored, while -1 or 1001 log an error
		// and keep the previous delay.
		if ((delayMs < 0) || (delayMs > 1000)) {
			PlayerLog.error(TAG, "[setRtpBufferDelay] invalid parameter:" + delayMs + ", valid range:[0,1000]");
			return;
		}

		rtpBufferDelay = delayMs;
	}

	/**
     * 设置是否平滑切换视频码流。
     * @param smoothSwitchVideoTrack 是否平滑切换视频码流。
     */
	public void setSmoothSwitchVideoTrack(boolean smoothSwitchVideoTrack) {
	    PlayerLog.info(TAG, "[setSmoothSwitchVideoTrack] enable:" + smoothSwitchVideoTrack);

		this.smoothSwitchVideoTrack = smoothSwitchVideoTrack;
	}

	/**
	 * 设置视频分片下载策略
	 * @param tileDownloadModel 下载策略，取值范围为[0,2]
     */
	public void setTileDownloadModel(int tileDownloadModel) {
		PlayerLog.info(TAG, "[setTileDownloadModel] model:" + tileDownloadModel);

		// The bounds come from the class constants (0 and 2, inclusive). Unlike the other range
		// checks, a rejected value such as 3 returns without an error log, leaving only the info
		// line above and the previous model.
		if ((tileDownloadModel < TILE_DOWNLOAD_MODEL_MIN) 
				|| (tileDownloadModel > TILE_DOWNLOAD_MODEL_MAX)){
			return;
		}

		this.tileDownloadModel = tileDownloadModel;
	}

	/**
     * 设置定位缓冲区大小。
     * @param timeShiftBufferDepth 定位缓冲区大小
     */
	public void setTimeShiftBufferDepth(int timeShiftBufferDepth) {
		PlayerLog.info(TAG, "[setTimeShiftBufferDepth] timeShiftBufferDepth:" + timeShiftBufferDepth);

		// Stored without a range check.
		this.timeShiftBufferDepth = timeShiftBufferDepth;
	}
	
	// **************************************************************************

	/**
	 * 克隆配置实例
	 * @return 克隆后的配置实例
	 */
	@Override
	public HCPConfig clone() {
		HCPConfig config = null;

		try {
			// super.clone() copies every field by value. Primitives and enums are therefore
			// independent, but drmParam and backupUrl refer to the same objects in both configs.
			// Setters called on the shared DrmParam affect both, while calling setDrm on either
			// config replaces only that config's reference.
			config = (HCPConfig) super.clone();
		} catch (CloneNotSupportedException e) {
			// 无法克隆时返回当前实例
			config = this;
		}

		// HCPConfig implements Cloneable, so Object.clone does not throw
		// CloneNotSupportedException here and callers receive a distinct object rather than the
		// fallback this.
		return config;
	}

    /**
     * 设置流媒体播放所使用的DRM类型及其参数。
     * 当需要进行视频解密时进行调用。
     * @param type DRM类型
     * @param param DRM参数
     */
	public void setDrm(DrmType type, DrmParam param) {
		// The type is replaced before the copy is made, so a null param throws
		// NullPointerException in the copy constructor after drmType has changed and leaves the
		// previous drmParam in place.
		this.drmType = type;
		// Because this is a copy, later setter calls on the caller's DrmParam do not affect this
		// config, and getDrmParam returns the copy rather than the object passed in.
		this.drmParam = new DrmParam(param);

        PlayerLog.info(TAG, "[setDrm] type:" + type + ", param:" + this.drmParam.toString());
    }

	// **************************************************************************
	// constants
	// **************************************************************************
	
	/**
	 * 分片下载策略取值下限
	 */
	private static final int TILE_DOWNLOAD_MODEL_MIN = 0;
	
	/**
	 * 分片下载策略取值上限
	 */
	private static final int TILE_DOWNLOAD_MODEL_MAX = 2;	
}
