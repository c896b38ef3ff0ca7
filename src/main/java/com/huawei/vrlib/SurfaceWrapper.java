package com.huawei.vrlib;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * Owns the video texture: the GL texture, the SurfaceTexture over it and the Surface the player
 * decodes into, which it hands to the listener once made.
 */
public class SurfaceWrapper {
    private final VRLibrary.SurfaceListener listener;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int textureId;

    public SurfaceWrapper(VRLibrary.SurfaceListener listener) {
        this.listener = listener;
    }

    /** Makes the texture and its surface on the GL thread, once. */
    public void create() {
        // A second call does nothing, so the listener gets a Surface only once.
        if (surfaceTexture != null) {
            return;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // SurfaceTexture fills an external OES texture, not GL_TEXTURE_2D. External textures take
        // no mipmaps, hence the plain linear filters.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
        if (listener != null) {
            // Called on the GL thread, from inside create.
            listener.onSurfaceReady(surface);
        }
    }

    /** Takes the newest video frame and binds it for the program. */
    public void bind(ShaderAttributes attributes) {
        if (surfaceTexture == null) {
            return;
        }
        // Latches the newest frame. It must run on the thread whose context owns the texture.
        surfaceTexture.updateTexImage();
        // The program never sets sTexture, so it reads unit 0, its default.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    /**
     * Leaves the SurfaceTexture alone; release frees that separately.
     */
    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            // Once nulled, bind does nothing, and create would make a new texture.
            surfaceTexture = null;
        }
    }
}
