/*
 * Mutable holder for the scene, surface wrapper and projection handed to models; each setter
 * returns this for chaining, and getters return null for fields never set.
 */
package com.huawei.vrlib.model;

import com.huawei.vrlib.Scene;
import com.huawei.vrlib.SurfaceWrapper;
import com.huawei.vrlib.projection.ProjectionModeManager;

/**
 * 模型的配置
 *
 */
public class ModelConfig {

	private Scene scene;
	private SurfaceWrapper surfaceWrapper;
	private ProjectionModeManager projection;

	public Scene getScene() {
		return scene;
	}

	public ProjectionModeManager getProjection() {
		return projection;
	}

	public SurfaceWrapper getSurfaceWrapper() {
		return surfaceWrapper;
	}

	public ModelConfig setSurfaceWrapper(SurfaceWrapper surfaceWrapper) {
		this.surfaceWrapper = surfaceWrapper;
		return this;
	}

	public ModelConfig setProjection(ProjectionModeManager projection) {
		this.projection = projection;
		return this;
	}

	public ModelConfig setScene(Scene scene) {
		this.scene = scene;
		return this;
	}

}
