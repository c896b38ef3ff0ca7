package com.huawei.PEPlayerInterface;

/**
 * Aspect-ratio mode and ratio, handed to the core.
 */
public class PEAspectRatio {
    /**
     * The ratio is held as two integers, width and height, e.g. 16 and 9.
     */
    public int mode;
    public int heightRatio;
    public int widthRatio;
}
