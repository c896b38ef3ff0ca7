/*
 * Two strategies, MIN and MAX, passed with a video type to
 * HuaweiCloudPlayer.setVideoTrackStrategy.
 */
package com.huawei.cloudplayer.sdk;

/**
 * 视频码流选择策略
 */
public enum HCPVideoTrackStrategy {

	MIN,
	
	MAX;
}
