package com.huawei.playerinterface.outputblocking;

/**
 * Holds back video output while it is not allowed. Nothing creates one yet, so it holds nothing
 * to release.
 */
public class OutputBlocker {
    /**
     * Does nothing, so it may be called any number of times.
     */
    public void release() {
    }
}
