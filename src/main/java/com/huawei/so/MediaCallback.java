package com.huawei.so;

/**
 * A player that the download proxy (PlayerProxy) works for.
 */
public interface MediaCallback {
}
