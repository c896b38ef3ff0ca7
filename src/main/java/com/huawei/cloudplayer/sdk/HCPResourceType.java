package com.huawei.cloudplayer.sdk;

/**
 * 资源类型
 */
public enum HCPResourceType {

	/**
	 * 普通视频
	 */
	RESOURCE_TYPE_NORMAL,

	/**
	 * 2D VR 180°视频
	 */
	RESOURCE_TYPE_2D_VR_180,

	/**
	 * 2D VR 360°视频
	 */
	RESOURCE_TYPE_2D_VR_360,

	/**
	 * 3D VR 180°左右视频
	 */
	RESOURCE_TYPE_3D_VR_180_HORIZONTAL,

	/**
	 * 3D VR 180°上下视频
	 */
	RESOURCE_TYPE_3D_VR_180_VERTICAL,

	/**
	 * 3D VR 360°左右视频
	 */
	RESOURCE_TYPE_3D_VR_360_HORIZONTAL,

	/**
	 * 3D VR 360°上下视频
	 */
	RESOURCE_TYPE_3D_VR_360_VERTICAL,

	/**
	 * 2D VR 360 8K FOV视频
	 */
	RESOURCE_TYPE_2D_VR_360_8K_FOV,

}
