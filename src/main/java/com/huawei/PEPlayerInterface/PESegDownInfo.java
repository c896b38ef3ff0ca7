package com.huawei.PEPlayerInterface;

/**
 * Report of one segment download, as the text the core gives; built by native code.
 */
public class PESegDownInfo {
    public String info;

    /**
     * Gives the report text as it is, so it is null when none was set.
     */
    @Override
    public String toString() {
        return info;
    }
}
