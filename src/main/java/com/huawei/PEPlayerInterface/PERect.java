package com.huawei.PEPlayerInterface;

/**
 * A rectangle of the picture; isZoom marks a zoomed picture when it goes to the core.
 */
public class PERect {
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * The constructor does not set this, so it stays 0 until set by hand.
     */
    public int isZoom;

    public PERect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
