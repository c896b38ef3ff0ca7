package com.huawei.PEPlayerInterface;

/**
 * Video window of the set-top box; built by native code.
 */
public class PESTBRect {
    /**
     * Only the width of the window is carried, as filled in by native code.
     */
    public int width;
}
