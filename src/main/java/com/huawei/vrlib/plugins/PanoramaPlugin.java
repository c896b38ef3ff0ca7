/*
 * Draws one eye of a panorama by binding the shared shader, the video surface texture and the
 * sphere mesh from a ProjectionModeManager, then handing the draw to a Plugin. start runs on the
 * GL thread before draw. It tracks the calling thread and re-creates the shader and texture once
 * for each new thread. renderPlugins pushes scene changes to the manager's plugins. release drops
 * the texture, so later draws stop early.
 */
package com.huawei.vrlib.plugins;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.vrlib.Plugin;
import com.huawei.vrlib.Scene;
import com.huawei.vrlib.ShaderAttributes;
import com.huawei.vrlib.SurfaceWrapper;
import com.huawei.vrlib.model.ModelConfig;
import com.huawei.vrlib.model.Transform;
import com.huawei.vrlib.objects.SphereMesh;
import com.huawei.vrlib.projection.ProjectionModeManager;

import java.util.List;

public class PanoramaPlugin {
    private ShaderAttributes shader;

    private SurfaceWrapper texture;

    private ProjectionModeManager projectionManager;

    private Scene scene;

    // 判断glthread是否变化了
    private long threadId;
    // shader 是否有效
    private boolean initialized;

    public PanoramaPlugin(ModelConfig modelConfig ) {
        texture = modelConfig.getSurfaceWrapper();
        shader = new ShaderAttributes();
        projectionManager = modelConfig.getProjection();
        scene = modelConfig.getScene();
    }

    /**
     * Thread ids are positive, so the first call from any thread differs from the initial zero and
     * clears initialized. Returning to the same thread keeps the shader as it is.
     */
    private void resetOnThreadChange() {
        long id = Thread.currentThread().getId();
        if(id!=threadId) {
            threadId = id;
            initialized = false;
        }
    }

    /**
     * The scene's dirty flag is read for each plugin and cleared only after the loop, so every
     * plugin gets the same update in one pass. With a null list the flag stays set.
     */
    public void renderPlugins() {
        List<Plugin> list = projectionManager.getPlugins();
        if(list!=null) {
            for (Plugin plugin : list) {
                if (scene.isDirty()) {
                    plugin.updateScene(scene);
                }
            }
            scene.clearDirty();
        }
    }

    public void release() {
        // Just release references.
        texture = null;
    }

    protected Transform getRenderModel(){
        return projectionManager.getModel();
    }

    public void destroy() {
        shader.create();
        // texture is null after release; draw then stops before binding it.
        if (texture != null) {
            texture.create();
        }
    }

    private void initialize(Context context) {
        // Runs destroy, which calls create on the shader and any texture, once per thread.
        if(!initialized) {
            destroy();
            initialized = true;
        }
    }

    public void draw(int eye, int width, int height, Plugin plugin) {
        SphereMesh mesh = projectionManager.getSphereMesh();
        if(mesh==null) {
            return;
        }

        if (projectionManager.isEnabled()) {
            /* 关键函数：创建视角，实际上是一个sphere模型 */
            mesh.buildFovTiles(projectionManager.getProjectionParams());
            // Clearing the flag makes the tile build happen once per request instead of every
            // frame; setCustomParams sets it again.
            projectionManager.setEnabled(false);
        }
        plugin.setViewport(width, height);
        shader.use();
        int error;
        // glGetError returns one queued error per call, so the loop drains and logs every error
        // left after use.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            PlayerLog.error("HcpPanoramaPlugin", "HcpPanoramaPlugin mProgram use. : glError " + GLUtils.getEGLErrorString(error));
        }
        if (texture == null) {
            PlayerLog.forwardError("HcpPanoramaPlugin", "mTexture is null");
            return;
        }
        // The texture, then this eye's vertex and texture attributes, are bound before render and
        // mesh.draw issue the draw.
        texture.bind(shader);
        mesh.bindVertexAttribute(shader, eye);
        mesh.bindTextureAttribute(shader, eye);
        plugin.prepareDraw();
        // 渲染
        plugin.render(shader, getRenderModel());
        mesh.draw();
    }

    public final void start(Context context) {
        resetOnThreadChange();
        initialize(context);
    }
}
