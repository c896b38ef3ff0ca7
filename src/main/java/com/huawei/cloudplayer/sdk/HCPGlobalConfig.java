/*
 * Defines the string keys for HuaweiCloudPlayer.setGlobalConfig, which passes the key and value
 * straight to DmpBase, and the allowed values of the crash policy key. The class holds only
 * constants and no state.
 */
package com.huawei.cloudplayer.sdk;

/**
 * 全局配置定义
 */
public class HCPGlobalConfig {
	/**
	 * QASC信息配置项
	 */
	public static final String QASC_INFO = "LicenseA3D.template";

	/**
	 * 上报建链日志跟踪上下文信息中的设备物理id
	 */
	public static final String REPORT_PHYSICAL_ID = "apigw_para.physical_id";
	
	/**
	 * 上报建链日志跟踪上下文信息中的subscriberId
	 */
	public static final String REPORT_SUBSCRIBER_ID = "apigw_para.subscriber_id";

	/**
	 * 崩溃策略配置项
	 */
	public static final String CRASH_POLICY = "Crash.Policy";
	
	/**
	 * ca证书路径
	 */
	public static final String CACERT_PATH = "CaCert.Path";
	
	
	/**
	 * Key for the network connection timeout; like the other keys, its value is passed as a
	 * String.
	 */
	public static final String NETWORK_CONNECTION_TIMEOUT = "PLAYER_PARA_NETWORK.NETWORK_CONNECTION_TIMEOUT";

	/** 
	 * 定义	Crash策略的取值
	 */
	public interface CrashPolicy {
		/**
		 * 关闭
		 */
		public static final String CLOSE = "0";
		
		/**
		 * 开启
		 */
		public static final String OPEN = "1";
		
		/**
         * 仅在播放过程中开启
		 */
		public static final String OPEN_IN_PLAYING = "2";

	}
}
