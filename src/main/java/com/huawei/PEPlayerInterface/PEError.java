package com.huawei.PEPlayerInterface;

/**
 * Last error of the core: its error code and the detail code; built by native code.
 */
public class PEError {
    /**
     * code holds one of the PEErrorCode values, 1 to 7; spec is the detail code.
     */
    public int code;
    public int spec;

    public int getCode() {
        return code;
    }

    public int getSpec() {
        return spec;
    }
}
