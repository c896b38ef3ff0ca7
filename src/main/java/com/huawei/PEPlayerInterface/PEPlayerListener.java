package com.huawei.PEPlayerInterface;

/**
 * One object that takes every kind of report of the core.
 */
public interface PEPlayerListener extends OnPEPlayerEventListener, OnPEPlayerSubtitleListener,
    OnPEPlayerHttpMonitorListener, OnPEPlayerSegMonitorListener, OnPEPlayerBWSwitchMonitorListener {
}
