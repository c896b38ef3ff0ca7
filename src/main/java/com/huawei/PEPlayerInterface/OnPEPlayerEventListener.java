package com.huawei.PEPlayerInterface;

/**
 * Receives the events of the core.
 */
public interface OnPEPlayerEventListener {
    /**
     * Called once for each event of the core, with its message type.
     */
    void onPEPlayerEvent(int msgType);
}
