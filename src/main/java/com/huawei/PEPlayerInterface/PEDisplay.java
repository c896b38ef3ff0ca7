package com.huawei.PEPlayerInterface;

/**
 * Size and pixel format of the display surface, handed to the core.
 */
public class PEDisplay {
    public int width;
    public int height;
    /**
     * pixFormat has a setter but no getter; it is read straight from the field.
     */
    public int pixFormat;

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

    public void setPixFormat(int pixFormat) {
        this.pixFormat = pixFormat;
    }
}
