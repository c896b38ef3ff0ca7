package com.huawei.PEPlayerInterface;

/**
 * Receives bandwidth switch reports of the core.
 */
public interface OnPEPlayerBWSwitchMonitorListener {
    /**
     * Called once for each switch report; info.toString() gives the report text.
     */
    void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info);
}
