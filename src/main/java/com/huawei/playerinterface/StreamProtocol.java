package com.huawei.playerinterface;

/**
 * 流协议
 *
 */
public enum StreamProtocol {
    /**
     * Http Live Streaming
     */
    HLS,
    /**
     * Dynamic Adaptive Streaming over HTTP
     */
    DASH,
    /**
     * RTP
     */
    RTP
}
