package com.huawei.vrlib;

/**
 * View state shared by the eyes: where the viewer looks (yaw, pitch, roll in degrees) and the
 * zoom (near scale). A change marks the scene dirty until the eyes have taken it.
 */
public class Scene {
    private float yaw;
    private float pitch;
    private float roll;
    private float nearScale;
    /**
     * Starts true, so the first check hands the initial, all-zero state to the eyes.
     */
    private boolean dirty = true;

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
        dirty = true;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
        dirty = true;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
        dirty = true;
    }

    public float getNearScale() {
        return nearScale;
    }

    /**
     * Every setter marks the scene dirty, even when the value is unchanged.
     */
    public void setNearScale(float nearScale) {
        this.nearScale = nearScale;
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Clear only after every eye has taken the scene. Otherwise an eye keeps the old view.
     */
    public void clearDirty() {
        dirty = false;
    }
}
