package com.huawei.cloudplayer.sdk;

/**
 * How the video fills its view.
 */
public enum HCPScalingMode {
    /**
     * KEEP_ASPECT can leave empty space in the view; STRETCH_FILL fills it and can distort the
     * picture.
     */
    SCALING_MODE_KEEP_ASPECT,
    SCALING_MODE_STRETCH_FILL
}
