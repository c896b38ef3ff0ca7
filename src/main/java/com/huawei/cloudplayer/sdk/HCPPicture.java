/*
 * A plain value holder with no checks: the constructor sets all five fields and each getter and
 * setter pair reads or replaces one of them, so negative sizes or positions are kept as given.
 */
package com.huawei.cloudplayer.sdk;

/**
 * Position, size and zoom factor of the picture in its view.
 */
public class HCPPicture {
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * The zoom factor is a float stored as passed; nothing limits its range, so 0 or a negative
     * factor is kept unchanged.
     */
    private float multiple;

    public HCPPicture(int x, int y, int width, int height, float multiple) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.multiple = multiple;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getMultiple() {
        return multiple;
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }
}
