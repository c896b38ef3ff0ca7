package com.huawei.PEPlayerInterface;

/**
 * Receives HTTP download reports of the core.
 */
public interface OnPEPlayerHttpMonitorListener {
    /**
     * Called once for each HTTP download report; info.toString() gives its text.
     */
    void onPEPlayerHttpMonitor(PEHttpDownInfo info);
}
