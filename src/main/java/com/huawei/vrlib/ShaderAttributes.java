/*
 * Builds one GL program from two inline shaders and keeps the handles a draw call needs. create
 * must run on the GL thread with a current context before use or any getter; until then every
 * handle reads 0. The vertex stage moves each vertex by one matrix and passes its texture
 * coordinate through, and the fragment stage samples the external texture at that coordinate.
 */
package com.huawei.vrlib;

import android.opengl.GLES20;

/**
 * GL program drawing the video texture (an external OES texture) on the sphere mesh, with the
 * handles of its attributes and uniforms.
 */
public class ShaderAttributes {
    private static final String VERTEX_SHADER =
        "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * aPosition;\n"
            + "  vTextureCoord = aTextureCoord;\n"
            + "}\n";

    /**
     * The extension directive has to come first, because samplerExternalOES is unknown to plain
     * GLSL ES without it.
     */
    private static final String FRAGMENT_SHADER =
        "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private int program;
    private int positionHandle;
    private int textureCoordinateHandle;
    private int mvpMatrixHandle;

    public void create() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        // Locations are looked up only after linking, since the linker assigns them; a name the
        // linker dropped yields -1.
        GLES20.glLinkProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordinateHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTextureCoordinateHandle() {
        return textureCoordinateHandle;
    }

    public int getMvpMatrixHandle() {
        return mvpMatrixHandle;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
