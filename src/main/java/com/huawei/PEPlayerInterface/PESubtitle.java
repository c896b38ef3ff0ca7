package com.huawei.PEPlayerInterface;

/**
 * One subtitle cue with its start and end time in ms; built by native code.
 */
public class PESubtitle {
    /**
     * Both times are in ms as int, which reaches at most about 24.8 days.
     */
    public String subtitle;
    public int startTS;
    public int endTS;
}
