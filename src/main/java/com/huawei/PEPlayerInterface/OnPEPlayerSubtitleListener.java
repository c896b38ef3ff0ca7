package com.huawei.PEPlayerInterface;

/**
 * Receives the subtitle cues of the core with the current position.
 */
public interface OnPEPlayerSubtitleListener {
    /**
     * pts is the current position; each cue carries its own start and end time.
     */
    void onPEPlayerSubtitle(PESubtitle[] subtitle, int pts);
}
