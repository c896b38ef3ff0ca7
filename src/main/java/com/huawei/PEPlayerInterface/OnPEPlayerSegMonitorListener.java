package com.huawei.PEPlayerInterface;

/**
 * Receives segment download reports of the core.
 */
public interface OnPEPlayerSegMonitorListener {
    /**
     * Called once for each segment download report; info.toString() gives its text.
     */
    void onPEPlayerSegMonitor(PESegDownInfo info);
}
