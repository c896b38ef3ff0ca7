package com.huawei.PEPlayerInterface;

/**
 * Rotation of the picture around the z axis, handed to the core.
 */
public class PERotation {
    /**
     * Only the z axis is given; there is no x or y rotation field.
     */
    public long rotZ;
}
