/*
 * Owns the current projection mode and turns it into a ProjectionStrategy whose sphere mesh
 * PanoramaPlugin draws. Mode changes arrive on the main thread through setMode or reloadMode.
 * rebuild then posts the mesh build and the release of the old PanoramaPlugin to the GL task
 * queue, and refills the plugin list from the Interactor. The enabled flag and projectionParams
 * are read by PanoramaPlugin.draw, which rebuilds field-of-view tiles when enabled is set and then
 * clears it.
 */
package com.huawei.vrlib.projection;

import android.content.Context;
import android.os.Looper;

import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.vrlib.Interactor;
import com.huawei.vrlib.Plugin;
import com.huawei.vrlib.common.GlTaskQueue;
import com.huawei.vrlib.model.ModelConfig;
import com.huawei.vrlib.model.Transform;
import com.huawei.vrlib.objects.SphereMesh;
import com.huawei.vrlib.plugins.PanoramaPlugin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProjectionModeManager {
    /**
     * Maps mode codes 201 to 207 to sphere types; createStrategy falls back to the 2D 360 type for
     * any other code.
     */
    private static final Map<Integer, SphereMesh.SphereType> sphereTypeMap = new HashMap<>();

    private int projectionMode;

    private final List<Plugin> plugins;

    private Interactor interactor;

    private ModelConfig modelConfig;
    private final GlTaskQueue taskQueue;
    boolean enabled = false;
    private PanoramaPlugin panoramaPlugin;
    private ProjectionStrategy projectionStrategy;

    /**
     * Custom projection parameters.
     */
    int[] projectionParams;

    static {

        /**
         * 如何创建不同的sphereMesh
         */
        sphereTypeMap.put(201, SphereMesh.SphereType.SPHERE_3D_TYPE_2D_180);
        sphereTypeMap.put(202, SphereMesh.SphereType.SPHERE_3D_TYPE_2D_360);
        sphereTypeMap.put(203, SphereMesh.SphereType.SPHERE_3D_TYPE_3D_180_HORIZONTAL);
        sphereTypeMap.put(204, SphereMesh.SphereType.SPHERE_3D_TYPE_3D_180_VERTICAL);
        sphereTypeMap.put(205, SphereMesh.SphereType.SPHERE_3D_TYPE_3D_360_HORIZONTAL);
        sphereTypeMap.put(206, SphereMesh.SphereType.SPHERE_3D_TYPE_3D_360_VERTICAL);
        sphereTypeMap.put(207, SphereMesh.SphereType.SPHERE_3D_TYPE_2D_360_8K_FOV);
    }

    public static class ProjectionConfig {
        public Interactor factory;
        public ModelConfig modelConfig;
    }

    /**
     * Create the ProjectionModeManager instance
     *
     * @param modeValue the projection mode
     */
    public ProjectionModeManager(int modeValue, GlTaskQueue taskQueue, ProjectionConfig projectionConfig) {
        this.taskQueue = taskQueue;
        this.projectionMode = modeValue;
        plugins = new LinkedList<>();
        interactor = projectionConfig.factory;
        modelConfig = projectionConfig.modelConfig;
        // Registering on modelConfig lets a PanoramaPlugin built from the same config reach this
        // manager. projectionStrategy stays null until setMode or reloadMode applies a mode.
        modelConfig.setProjection(this);
    }

    private void  applyMode(int mode) {
        projectionStrategy = createStrategy(mode);
        rebuild();
    }

    /**
     * If true, the {@link PanoramaPlugin} will refresh the mesh of the projection model.
     */
    public void setEnabled(boolean e) {
        enabled = e;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Created lazily and kept until rebuild hands it to a PluginReleaseTask, so after a mode
     * change the next call builds a fresh one.
     */
    public PanoramaPlugin getPanoramaPlugin() {
        if (panoramaPlugin == null) {
            panoramaPlugin = new PanoramaPlugin(modelConfig);
        }
        return panoramaPlugin;
    }

    public int getMode() {
        return projectionMode;
    }

    public Transform getModel() {
        return projectionStrategy.getModel();
    }

    public SphereMesh getSphereMesh() {
        return projectionStrategy.getSphereMesh();
    }

    public int[] getProjectionParams() {
        return projectionParams;
    }

    /**
     * Reload the projection model.
     */
    public void rebuild() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("[HCP] strategy on must call from main thread!");
        }
        // Copying the field into a local makes the posted task build the strategy that was current
        // at posting time, even if another mode is applied before the queue runs it.
        final ProjectionStrategy strategy = projectionStrategy;
        // 后台加载生成sphere
        getTaskQueue().post(new Runnable() {
            @Override
            public void run() {
                strategy.startBuild();
            }
        });
        // Clearing the field at once keeps getPanoramaPlugin from returning the plugin that is
        // about to be released on the GL thread.
        if (panoramaPlugin != null) {
            getTaskQueue().post(new PluginReleaseTask(panoramaPlugin));
            panoramaPlugin = null;
        }
        plugins.clear();
        // Two plugins are made, with indices 0 and 1 passed to the Interactor. The list is cleared
        // first so repeated rebuilds don't add up.
        for (int i = 0; i < 2; i++) {
            plugins.add(interactor.createPlugin(i));
        }
    }

    /**
     * Re-applies the current mode, which setMode alone cannot do because it ignores a call with
     * the same mode.
     */
    public void reloadMode() {
        applyMode(projectionMode);
    }

    public void setCustomParams(int[] params) {
        // Setting enabled makes the next PanoramaPlugin.draw rebuild field-of-view tiles with
        // these params.
        enabled = true;
        // 初始化为-1
        if (projectionParams == null) {
            projectionParams = new int[18];
            Arrays.fill(projectionParams, -1);
        }
        projectionParams = params;
    }

    public GlTaskQueue getTaskQueue() {
        return this.taskQueue;
    }

    protected ProjectionStrategy createStrategy(int mode) {
        SphereMesh.SphereType sphereType3D = sphereTypeMap.get(mode);
        if (sphereType3D == null) {
            PlayerLog.forwardError("ProjectionModeManager", "Can not get sphere 3d type, use default 2d 360");
            return new ProjectionStrategy(SphereMesh.SphereType.SPHERE_3D_TYPE_2D_360);
        }
        return new ProjectionStrategy(sphereType3D);
    }

    public void setMode(Context context, int mode) {
        // A call with the same mode returns early, so no mesh rebuild or plugin release happens.
        if (mode == getMode()) {
            return;
        }
        this.projectionMode = mode;
        applyMode(mode);
    }

    public List<Plugin> getPlugins(){
        return plugins;
    }

    private static class PluginReleaseTask implements Runnable {
        private PanoramaPlugin plugin;

        PluginReleaseTask(PanoramaPlugin plugin) {
            this.plugin = plugin;
        }

        @Override
        public void run() {
            // Release is meant to run from the GL task queue; running it on the main thread throws
            // instead.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw new RuntimeException("must call in gl thread");
            }
            plugin.release();
            plugin = null;
        }
    }
}
