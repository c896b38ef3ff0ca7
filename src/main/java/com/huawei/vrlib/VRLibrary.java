/*
 * Builds and owns one VR rendering session on a GLSurfaceView. The Builder collects a surface
 * listener and an interactor. The constructor then creates a per-instance GlTaskQueue, a Scene and
 * a ProjectionModeManager that uses that queue, and installs a VRRenderer holding the same queue
 * and projection. destroy queues the release of the panorama plugin and the surface before
 * shutting the queue.
 */
package com.huawei.vrlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.View;

import com.huawei.vrlib.common.GlTaskQueue;
import com.huawei.vrlib.model.ModelConfig;
import com.huawei.vrlib.model.ModelStub;
import com.huawei.vrlib.plugins.PanoramaPlugin;
import com.huawei.vrlib.projection.ProjectionModeManager;

public class VRLibrary {

	private GlTaskQueue taskQueue;
	/**
	 * Set only when the device passes the GL ES 2.0 check; otherwise it stays null and
	 * pauseRendering and resumeRendering do nothing.
	 */
	private GLSurfaceView glView;
	private SurfaceWrapper surfaceWrapper;

	private Scene scene;
	private ProjectionModeManager projection;

	/***
	 * 暂停VRLibrary的绘图。
	 */
	public void pauseRendering() {
		if (this.glView != null) {
			glView.onPause();
		}
	}

	/***
	 * 恢复VRLibrary的绘图。
	 */
	public void resumeRendering() {
		if (this.glView != null) {
			glView.onResume();
		}
	}

	public Scene getScene() {
		return scene;
	}

	/**
	 * Releases the surface first and then the wrapper, and nulls the field so a second call does
	 * nothing.
	 */
	private void releaseSurfaceWrapper() {
		if (surfaceWrapper != null) {
			surfaceWrapper.releaseSurface();
			surfaceWrapper.release();
			surfaceWrapper = null;
		}
	}

	public static boolean supportsGlEs(final Context context, final int reqGlEsVersion) {
		final ActivityManager am =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		final ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion packs the major version in the upper 16 bits and the minor version in the
		// lower 16 bits, so 0x20000 means 2.0 and a device reporting 0x30000 (3.0) passes.
		return info.reqGlEsVersion >= reqGlEsVersion;
	}

	/**
	 * Runs as the task posted by destroy, releasing the projection's panorama plugin, when one
	 * exists, before the surface wrapper.
	 */
	private void releaseResources() {
		PanoramaPlugin panoramaPlugin = projection.getPanoramaPlugin();
		if (panoramaPlugin != null) {
			panoramaPlugin.release();
		}

		releaseSurfaceWrapper();
	}

	public void updateProjectionData(int[] customParams) {
		if (this.projection != null) {
			this.projection.setCustomParams(customParams);
		}
	}

	private VRLibrary(Builder builder) {
		// 初始化主线程Handler，静态，所有实例共用。
		GlTaskQueue.initMainHandler();
		// 初始化任务队列，每个VR实例独有。
		taskQueue = new GlTaskQueue();

		// The projection must exist before setupRenderer, because the renderer is built with it.
		initProjection(builder);
		setupRenderer(builder.context, builder.glView);

		surfaceWrapper = builder.surfaceWrapper;
	}

	private void initProjection(Builder builder) {
		this.scene = new Scene();

		// 构建模型配置和投影配置，并加载投影模式。
		ModelConfig modelConfig = new ModelConfig()
			.setScene(this.scene)
			.setSurfaceWrapper(builder.surfaceWrapper);

		ProjectionModeManager.ProjectionConfig config = new ProjectionModeManager.ProjectionConfig();
		config.factory = builder.interactor;
		config.modelConfig = modelConfig;

		this.projection = new ProjectionModeManager(
			202, taskQueue, config);

		// Loads the mode now, before setupRenderer hands the projection to the renderer.
		projection.reloadMode();
	}

	/**
	 * 设置渲染环境，设备需支持OpenGL ES 2.0。
	 */
	private void setupRenderer(Context context, GLSurfaceView glView) {
		if (supportsGlEs(context, 0x20000)) {
			//初始化渲染器
			glView.setEGLContextClientVersion(2);
			glView.setPreserveEGLContextOnPause(true);
			glView.setRenderer(
				VRRenderer.with(context)
						.setTaskQueue(this.taskQueue)
						.setProjection(projection)
						.build()
			);

			//保存GLSurfaceView实例
			this.glView = glView;
		} else {
			// Without GL ES 2.0 the view is hidden and no renderer is set.
			glView.setVisibility(View.GONE);
		}
	}

	public static Builder createBuilder(final Context context) {
		return new Builder(context);
	}

	public void setDisplayMode(Context context, int displayMode) {
		this.projection.setMode(context, displayMode);
	}

	public void destroy() {
		// The release is posted before pause because post drops every task once the queue is
		// paused. Called on the main thread, the release is only queued and runs when
		// runPendingTasks next drains the queue; from any other thread it runs at once.
		taskQueue.post(new Runnable() {
			@Override
			public void run() {
				releaseResources();
			}
		});
		taskQueue.pause();
	}

	public static interface SurfaceListener {
		/***
		 * 提供用于渲染画面的Surface。
		 *
		 * @param surface - 用于渲染的Surface
		 */
		void onSurfaceReady(Surface surface);
	}

	public static class Builder {

		private final Context context;
		private GLSurfaceView glView;

		private SurfaceWrapper surfaceWrapper;
		private Interactor interactor;
		private ModelStub model; // 预留出模型接口

		private Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置SurfaceListener回调
		 */
		public Builder setSurfaceListener(SurfaceListener listener) {
			this.surfaceWrapper = new SurfaceWrapper(listener);
			return this;
		}

		/**
		 * 设置交互接口
		 */
		public Builder setInteractor(Interactor interactor) {
			this.interactor = interactor;
			return this;
		}

		/**
		 * Throws a RuntimeException unless the view is a GLSurfaceView and setSurfaceListener was
		 * called first; a missing interactor defaults to Interactor.DefaultInteractor.
		 */
		public VRLibrary build(View glViewId) {
			if (!(glViewId instanceof GLSurfaceView)) {
				throw new RuntimeException("Please ensure the glViewId is instance of GLSurfaceView or GLTextureView");
			}

			if (surfaceWrapper == null) {
				throw new RuntimeException("You must call video/bitmap function before build");
			}

			if (interactor == null) {
				interactor = new Interactor.DefaultInteractor();
			}

			if (model == null) {
				model = new ModelStub();
			}

			this.glView = (GLSurfaceView) glViewId;
			return new VRLibrary(this);
		}
	}
}
