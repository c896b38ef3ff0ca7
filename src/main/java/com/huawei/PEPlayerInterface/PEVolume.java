package com.huawei.PEPlayerInterface;

/**
 * Volume (0 to 10000) and mute state, handed to the core.
 */
public class PEVolume {
    /**
     * 0 to 10000; setVolume stores any value without clamping it.
     */
    public int volume;
    public boolean mute;

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
