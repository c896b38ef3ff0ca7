package com.huawei.PEPlayerInterface;

/**
 * Data the core can hand out; the ordinal is the native key.
 */
public enum PEDataType {
    /**
     * The ordinal is the native key, so reordering or inserting constants changes what the core
     * receives.
     */
    PE_DATA_TYPE_VIDEO_FRAME
}
