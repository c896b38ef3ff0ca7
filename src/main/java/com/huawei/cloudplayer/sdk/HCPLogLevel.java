package com.huawei.cloudplayer.sdk;

import com.huawei.player.dmpbase.PlayerLog;

/**
 * 日志级别枚举
 */
public enum HCPLogLevel {
	
	/**
	 * 输出debug及以上级别日志
	 */
	HCP_LOG_LEVEL_DEBUG(0),
	
	/**
	 * 输出info及以上级别日志
	 */
	HCP_LOG_LEVEL_INFO(1),

	/**
	 * 输出warning及以上级别日志
	 */
	HCP_LOG_LEVEL_WARNING(2),

	/**
	 * 输出error级别日志
	 */
	HCP_LOG_LEVEL_ERROR(3),

	/**
	 * KPI级别
	 */
	HCP_LOG_LEVEL_KPI(8),

	/**
	 * 关闭日志输出
	 */
	HCP_LOG_LEVEL_DISABLE(10);

	/**
	 * 日志输出等级
	 */
	private int logLevel = 10;

	/**
	 * 枚举构造
	 * 
	 * @param logLevel - 日志输出等级
	 * 
	 */
	private HCPLogLevel(int logLevel) {
		// The constructor always overwrites the field initializer, so each constant keeps the
		// number given in its declaration, and the 10 default never takes effect.
		this.logLevel = logLevel;
	}

	/**
	 * 获取log级别
	 * @return log级别
	 */
	public int getLogLevel() {
		// Writes an info log line on every call, including the calls made from setConsoleLog and
		// setFileLog.
		PlayerLog.info("HCPLogLevel", "[getLogLevel] mLogLevel=" + logLevel);
		return this.logLevel;
	}
}
