package com.huawei.PEPlayerInterface;

/**
 * Receives the media quality reports of the core.
 */
public interface PEPlayerMediaQualityListener {
    /**
     * Called once for each quality report, given as plain text.
     */
    void onPEPlayerMediaQuality(String report);
}
