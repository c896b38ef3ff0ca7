package com.huawei.PEPlayerInterface;

/**
 * Holds the video output device names as string constants.
 */
public class PEVideoDeviceName {
	/**
	 * STAGEFRIGHT device name
	 */
	public static final String PE_VIDEO_DEVICE_NAME_STAGEFRIGHT = "STAGEFRIGHT";
	/**
	 * OPENGLES device name
	 */
	public static final String PE_VIDEO_DEVICE_NAME_OPENGLES = "OPENGLES";
}
