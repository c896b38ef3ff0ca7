/*
 * Renders the frames of the view. onSurfaceChanged keeps the surface size for onDrawFrame. Each
 * frame first drains the task queue, so work posted from other threads runs on the GL thread. It
 * then clears the buffers, sets up the panorama and draws it once per plugin in equal side-by-side
 * viewports. The builder supplies the queue and the projection manager, and both are used every
 * frame, so both must be set before build.
 */
package com.huawei.vrlib;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.huawei.vrlib.common.GlTaskQueue;
import com.huawei.vrlib.plugins.PanoramaPlugin;
import com.huawei.vrlib.projection.ProjectionModeManager;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws each frame: runs the queued GL tasks, then draws the panorama once per eye, side by side.
 */
public class VRRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    private final GlTaskQueue taskQueue;
    private final ProjectionModeManager projection;
    private int width;
    private int height;

    private VRRenderer(Builder builder) {
        context = builder.context;
        taskQueue = builder.taskQueue;
        projection = builder.projection;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        taskQueue.runPendingTasks();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        PanoramaPlugin panorama = projection.getPanoramaPlugin();
        panorama.start(context);
        panorama.renderPlugins();
        List<Plugin> plugins = projection.getPlugins();
        // With no plugins nothing is drawn per eye, but the queue, the clear and the panorama
        // setup have already run.
        if (plugins == null || plugins.isEmpty()) {
            return;
        }
        // Each plugin gets an equal strip: a width of 1920 with two plugins gives 960 each, at x 0
        // and x 960. Integer division drops leftover columns, so a width of 1921 leaves the last
        // column only cleared.
        int eyeWidth = width / plugins.size();
        for (int i = 0; i < plugins.size(); i++) {
            GLES20.glViewport(eyeWidth * i, 0, eyeWidth, height);
            panorama.draw(i, eyeWidth, height, plugins.get(i));
        }
    }

    public static class Builder {
        private final Context context;
        private GlTaskQueue taskQueue;
        private ProjectionModeManager projection;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setTaskQueue(GlTaskQueue taskQueue) {
            this.taskQueue = taskQueue;
            return this;
        }

        public Builder setProjection(ProjectionModeManager projection) {
            this.projection = projection;
            return this;
        }

        public VRRenderer build() {
            return new VRRenderer(this);
        }
    }
}
