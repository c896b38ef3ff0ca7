/*
 * Adapts the base player for VR playback by driving a VRLibrary renderer bound to a GLSurfaceView.
 * setConfig records the resource type and setDisplay builds the renderer, and both then call
 * applyProjectionMode, which does nothing until a renderer exists, so the mode is applied in
 * whichever order the two calls arrive. Once its surface is ready, the renderer hands it back to
 * the player through setVrDisplay, and start, stop and destroy resume, pause and destroy rendering
 * alongside the base player. View angles and near scale are read from and written to the
 * renderer's scene, returning zero or skipping the call while no renderer is built.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.View;

import com.huawei.cloudplayer.sdk.HCPConfig;
import com.huawei.cloudplayer.sdk.HCPResourceType;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;
import com.huawei.player.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.vrlib.Interactor;
import com.huawei.vrlib.Plugin;
import com.huawei.vrlib.VRLibrary;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VrAdaptPlayer extends HAPlayerAdapter {
    /**
     * Set by a successful initPlayer and passed to the VRLibrary builder and setDisplayMode, so
     * initPlayer must run before setDisplay.
     */
    private Context appContext;

    /**
     * Maps each resource type to the integer mode code given to setDisplayMode;
     * RESOURCE_TYPE_NORMAL shares 202 with RESOURCE_TYPE_2D_VR_360.
     */
    private final Map<HCPResourceType, Integer> projectionModes =
            new HashMap<HCPResourceType, Integer>();

    /**
     * Defaults to normal, so a display set before any config is given mode 202.
     */
    private HCPResourceType resourceType = HCPResourceType.RESOURCE_TYPE_NORMAL;

    /**
     * Holds the caller's listener; the wrapper registered with the base reads this field at each
     * event, so a later call redirects events.
     */
    private HuaweiCloudPlayer.OnVideoSizeChangedListener videoSizeListener;

    private VRLibrary vrLibrary;

    /**
     * VR播放器
     */
    public VrAdaptPlayer() {
        projectionModes.put(HCPResourceType.RESOURCE_TYPE_2D_VR_180, 201);
        projectionModes.put(HCPResourceType.RESOURCE_TYPE_2D_VR_360, 202);
        projectionModes.put(HCPResourceType.RESOURCE_TYPE_3D_VR_180_HORIZONTAL, 203);
        projectionModes.put(HCPResourceType.RESOURCE_TYPE_3D_VR_180_VERTICAL, 204);
        projectionModes.put(HCPResourceType.RESOURCE_TYPE_3D_VR_360_HORIZONTAL, 205);
        projectionModes.put(HCPResourceType.RESOURCE_TYPE_3D_VR_360_VERTICAL, 206);
        projectionModes.put(HCPResourceType.RESOURCE_TYPE_2D_VR_360_8K_FOV, 207);
        projectionModes.put(HCPResourceType.RESOURCE_TYPE_NORMAL, 202);
    }

    /**
     * Checks that the VR library exists and logs an error when it does not; callers skip VR work
     * on false.
     */
    private boolean hasVrLibrary() {
        if (vrLibrary == null) {
            PlayerLog.error("HAPlayer_Adapt", "hcpVrLibrary is null");
            return false;
        }
        return true;
    }

    /**
     * A type absent from the map is logged and leaves the renderer's current mode in place.
     */
    private void applyProjectionMode() {
        Integer mode;

        if (vrLibrary == null) {
            return;
        }

        mode = projectionModes.get(resourceType);

        if (mode != null) {
            vrLibrary.setDisplayMode(appContext, mode);
        } else {
            PlayerLog.error("HAPlayer_Adapt", "can not find projection mode for " + resourceType);
        }
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        if (hasVrLibrary()) {
            // The base player is torn down first, then the renderer.
            vrLibrary.destroy();
        }
    }

    @Override
    public float getNearScale() {
        if (!hasVrLibrary()) {
            return 0;
        }
        PlayerLog.debug("HAPlayer_Adapt", "getNearScale: nearScale " + vrLibrary.getScene().getNearScale());
        return vrLibrary.getScene().getNearScale();
    }

    @Override
    public float getPitch() {
        if (!hasVrLibrary()) {
            return 0;
        }
        PlayerLog.debug("HAPlayer_Adapt", "getPitch: pitch " + vrLibrary.getScene().getPitch());
        return vrLibrary.getScene().getPitch();
    }

    @Override
    public float getRoll() {
        if (!hasVrLibrary()) {
            return 0;
        }
        PlayerLog.debug("HAPlayer_Adapt", "getRoll: roll " + vrLibrary.getScene().getRoll());
        return vrLibrary.getScene().getRoll();
    }

    @Override
    public synchronized byte[] getVrFovTileArray(long index) {
        // The base player's tile bytes go to the renderer as indices, and the same array is
        // returned to the caller unchanged.
        byte[] ret = super.getVrFovTileArray(index);
        if (hasVrLibrary()) {
            vrLibrary.updateProjectionData(toFovTileIndices(ret));
        }
        return ret;
    }

    @Override
    public float getYaw() {
        if (!hasVrLibrary()) {
            return 0;
        }
        PlayerLog.debug("HAPlayer_Adapt", "getYaw: yaw " + vrLibrary.getScene().getYaw());
        return vrLibrary.getScene().getYaw();
    }

    @Override
    public synchronized void setConfig(HCPConfig config) {
        super.setConfig(config);
        // Every config also sets the base adapt type to 1.
        super.setProperties(HASetParam.SET_ADAPT_TYPE, 1);
        resourceType = config.getResourceType();
        applyProjectionMode();
    }

    @Override
    public void setDisplay(View view) {
        if (!(view instanceof GLSurfaceView)) {
            PlayerLog.error("HAPlayer_Adapt", "must be GLSurfaceView");
            return;
        }
        // Every call builds a new VR library for the given view, after the previous one is
        // destroyed; the projection mode is then applied again because the new instance starts
        // without one.
        if (vrLibrary != null) {
            vrLibrary.destroy();
        }
        initVrLibrary((GLSurfaceView) view);
        applyProjectionMode();
    }

    @Override
    public HuaweiCloudPlayer setNearScale(float nearScale) {
        PlayerLog.debug("HAPlayer_Adapt", "setNearScale: nearScale " + nearScale);
        // Clamps to the range 0.5 to 10; for example 12 becomes 10 and 0.2 becomes 0.5.
        nearScale = Math.min(Math.max(nearScale, 0.5f), 10.0f);
        if (hasVrLibrary()) {
            PlayerLog.debug("HAPlayer_Adapt", "real nearScale " + nearScale);
            vrLibrary.getScene().setNearScale(nearScale);
        }
        return this;
    }

    @Override
    public synchronized void setOnVideoSizeChangedListener(
            HuaweiCloudPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;

        // The base gets a fresh wrapper on each call, and it forwards to whatever
        // videoSizeListener holds at event time; after a null is passed, the wrapper drops events.
        super.setOnVideoSizeChangedListener(new HuaweiCloudPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(HuaweiCloudPlayer player, int width, int height) {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(player, width, height);
                }
            }
        });
    }

    @Override
    public HuaweiCloudPlayer setPitch(float pitch) {
        PlayerLog.debug("HAPlayer_Adapt", "setPitch: pitch " + pitch);
        if (hasVrLibrary()) {
            vrLibrary.getScene().setPitch(pitch);
        }
        return this;
    }

    @Override
    public HuaweiCloudPlayer setRoll(float roll) {
        PlayerLog.debug("HAPlayer_Adapt", "setRoll: roll " + roll);
        if (hasVrLibrary()) {
            vrLibrary.getScene().setRoll(roll);
        }
        return this;
    }

    @Override
    public HuaweiCloudPlayer setYaw(float yaw) {
        PlayerLog.debug("HAPlayer_Adapt", "setYaw: yaw " + yaw);
        if (hasVrLibrary()) {
            vrLibrary.getScene().setYaw(yaw);
        }
        return this;
    }

    @Override
    public synchronized void start() {
        super.start();
        if (hasVrLibrary()) {
            vrLibrary.resumeRendering();
        }
    }

    @Override
    public synchronized void stop() {
        super.stop();
        if (hasVrLibrary()) {
            vrLibrary.pauseRendering();
        }
    }

    @Override
    public int initPlayer(Context context) {
        int ret = super.initPlayer(context);
        // Any nonzero code from the base is passed straight back, and the context is kept only on
        // 0.
        if (ret != 0) {
            return ret;
        }
        this.appContext = context;
        return 0;
    }

    private void initVrLibrary(GLSurfaceView glSurfaceView) {
        vrLibrary = VRLibrary.createBuilder(appContext)
                .setSurfaceListener(new VRLibrary.SurfaceListener() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        PlayerLog.info("HAPlayer_Adapt", "onSurfaceReady");
                        // Gives the renderer's input surface to the player as its video output.
                        setVrDisplay(surface, null);
                    }
                })
                .setInteractor(new Interactor() {
                    @Override
                    public Plugin createPlugin(int eye) {
                        PlayerLog.info("HAPlayer_Adapt", "createDirector: " + eye);
                        // Each eye's plugin starts at yaw -90, with pitch, roll and eye z at 0.
                        return Plugin.builder()
                                .setYaw(-90)
                                .setPitch(0)
                                .setRoll(0)
                                .setEyeZ(0)
                                .build();
                    }
                }).build(glSurfaceView);
    }

    /**
     * Reads bytes 8 through 25, so the array needs at least 26 entries. Each byte other than 0 or
     * -1 becomes its low seven bits (0x85, which is -123, gives 5), and a 0 or -1 byte leaves -1
     * in that position.
     */
    private int[] toFovTileIndices(byte[] fovTiles) {
        // FovTileIndex: start with 8
        int[] indices = new int[18];
        Arrays.fill(indices, -1);

        for (int t = 0; t < indices.length; t++) {
            // fovTileIndex(8...25)
            int fovTileIndex = t + 8;
            if ((fovTiles[fovTileIndex] & 0x7F) >= 0 && fovTiles[fovTileIndex] != -1 && fovTiles[fovTileIndex] != 0) {
                indices[t] = fovTiles[fovTileIndex] & 0x7F;
            }
        }
        return indices;
    }
}
