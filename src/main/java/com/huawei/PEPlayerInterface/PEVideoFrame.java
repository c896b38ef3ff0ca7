package com.huawei.PEPlayerInterface;

/**
 * One decoded video frame (I420 pixels and its size); built by native code.
 */
public class PEVideoFrame {
    /**
     * I420 takes width*height*3/2 bytes, e.g. 1920x1080 gives 3110400 bytes.
     */
    public byte[] pixel;
    public int width;
    public int height;

    public byte[] getPixel() {
        return pixel;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
