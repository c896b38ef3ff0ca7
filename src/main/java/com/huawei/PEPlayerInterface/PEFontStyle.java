package com.huawei.PEPlayerInterface;

/**
 * Subtitle font, named by its font file, handed to the core.
 */
public class PEFontStyle {
    /**
     * When made by PlayerParameters.getFontStyle, this path is never null or empty.
     */
    public String fontFile;
}
