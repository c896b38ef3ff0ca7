package com.huawei.vrlib;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.huawei.vrlib.model.Transform;

/**
 * Camera of one eye: where it looks (yaw, pitch, roll in degrees), its offset along z and its
 * zoom (near scale). It takes the shared Scene when that changes and gives the shader the
 * model-view-projection matrix of its view.
 */
public class Plugin {
    private float yaw;
    private float pitch;
    private float roll;
    private float eyeZ;
    /**
     * Stays 0 until the first updateScene, since the Builder cannot set it, so the field of view
     * starts at 70 degrees.
     */
    private float nearScale;
    /**
     * Width and height start at 1, so the aspect ratio is 1 rather than 0/0 if a draw comes before
     * setViewport.
     */
    private int width = 1;
    private int height = 1;

    private final float[] view = new float[16];
    private final float[] projection = new float[16];
    private final float[] mvp = new float[16];

    private Plugin(Builder builder) {
        yaw = builder.yaw;
        pitch = builder.pitch;
        roll = builder.roll;
        eyeZ = builder.eyeZ;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void updateScene(Scene scene) {
        yaw = scene.getYaw();
        pitch = scene.getPitch();
        roll = scene.getRoll();
        nearScale = scene.getNearScale();
    }

    public void setViewport(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Works out the view and projection of this eye for the next draw. */
    public void prepareDraw() {
        Matrix.setIdentityM(view, 0);
        // rotateM and translateM post-multiply, so a point is turned by yaw first, then pitch,
        // then roll, and is then moved by -eyeZ. Reordering these lines changes the camera.
        Matrix.translateM(view, 0, 0, 0, -eyeZ);
        Matrix.rotateM(view, 0, roll, 0, 0, 1);
        Matrix.rotateM(view, 0, pitch, 1, 0, 0);
        Matrix.rotateM(view, 0, yaw, 0, 1, 0);
        // A larger near scale narrows the field of view, i.e. zooms in.
        float fovy = 70f / (1f + Math.max(nearScale, 0f));
        Matrix.perspectiveM(projection, 0, fovy, (float) width / height, 0.1f, 500f);
    }

    public void render(ShaderAttributes attributes, Transform model) {
        // The result is projection * view * model, so the model matrix applies first.
        Matrix.multiplyMM(mvp, 0, view, 0, model.getMatrix(), 0);
        Matrix.multiplyMM(mvp, 0, projection, 0, mvp, 0);
        GLES20.glUniformMatrix4fv(attributes.getMvpMatrixHandle(), 1, false, mvp, 0);
    }

    public static class Builder {
        private float yaw;
        private float pitch;
        private float roll;
        private float eyeZ;

        public Builder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        public Builder setPitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder setRoll(float roll) {
            this.roll = roll;
            return this;
        }

        public Builder setEyeZ(float eyeZ) {
            this.eyeZ = eyeZ;
            return this;
        }

        public Plugin build() {
            return new Plugin(this);
        }
    }
}
