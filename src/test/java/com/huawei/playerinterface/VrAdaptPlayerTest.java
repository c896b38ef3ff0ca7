/*
 * Drives the VR player for an 8K FOV resource by calling the GL renderer steps by hand on a
 * single-thread executor used as the GL thread, reading internal fields by reflection. Replacing
 * the display retires the old VR library, whose surface wrapper is dropped at its next draw; the
 * wrapper's surface made on the GL thread is the engine's output and is kept across a stream
 * switch. The FOV sphere is then built off the GL thread, tiles are picked for an orientation, a
 * new resource type switches the projection, and destroy releases the surface at the next draw.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.huawei.cloudplayer.sdk.HCPConfig;
import com.huawei.cloudplayer.sdk.HCPMediaType;
import com.huawei.cloudplayer.sdk.HCPResourceType;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;
import com.huawei.cloudplayer.sdk.HuaweiPlayerFactory;
import com.huawei.cloudplayer.sdk.Idle;
import com.huawei.vrlib.VRLibrary;
import com.huawei.vrlib.objects.FovTileBuilder;
import com.huawei.vrlib.objects.SphereMesh;
import com.huawei.vrlib.plugins.PanoramaPlugin;
import com.huawei.vrlib.projection.ProjectionModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class VrAdaptPlayerTest {
    /** GL runs on its own thread; GLSurfaceView's does not draw here, so the test drives it. */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    @Test
    public void playsFovVideoThroughTheVrRenderer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports a GLES 2.0 device configuration, as reqGlEsVersion keeps the major version in
        // the upper 16 bits.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
            .setDeviceConfigurationInfo(gles2);
        HuaweiCloudPlayer player = HuaweiPlayerFactory.createVRPlayer(app);
        HCPConfig config = new HCPConfig();
        config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);
        config.setResourceType(HCPResourceType.RESOURCE_TYPE_2D_VR_360_8K_FOV);
        player.setConfig(config);
        // A view set again gets a new VR library; the one it replaces lets go of its GL resources.
        GLSurfaceView first = new GLSurfaceView(app);
        player.setDisplay(first);
        VRLibrary old = ReflectionHelpers.getField(player, "vrLibrary");
        GLSurfaceView.Renderer oldRenderer = ReflectionHelpers.getField(first, "mRenderer");
        onGl(() -> {
            oldRenderer.onSurfaceCreated(null, null);
            oldRenderer.onDrawFrame(null);
        });
        GLSurfaceView view = new GLSurfaceView(app);
        player.setDisplay(view);
        // The release waits for the old renderer's next draw on the GL thread; after it, the old
        // library's surfaceWrapper is null.
        onGl(() -> oldRenderer.onDrawFrame(null));
        assertNull(ReflectionHelpers.getField(old, "surfaceWrapper"));
        VRLibrary vr = ReflectionHelpers.getField(player, "vrLibrary");
        ProjectionModeManager projection = ReflectionHelpers.getField(vr, "projection");
        // 207 is the mode this FOV resource type selects; 205 below is that of the 3D horizontal
        // type.
        assertEquals(207, projection.getMode());

        final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        // Created, sized to 1000 by 800 and drawn once, which makes the surface wrapper on the GL
        // thread.
        onGl(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 1000, 800);
            renderer.onDrawFrame(null);
        });
        // The surface the wrapper made on the GL thread is where the engine plays.
        Surface surface = ReflectionHelpers.getField(ReflectionHelpers.getField(vr, "surfaceWrapper"), "surface");
        PowerPlayer engine = ReflectionHelpers.getField(player, "powerPlayer");
        assertSame(surface, engine.getSurface());

        player.prepareForUrl("http://vr.example/8k.mp4?duration=30");
        player.start();
        Idle.until("playing", player::isPlaying);
        // a stream switch rebuilds the engine, which renders into the same VR surface
        ((HAPlayerAdapter) player).switchPlayer("http://vr.example/8k.mp4?duration=30", false);
        // switchPlayer rebuilds the engine; the rebuilt one must take the same VR surface and play
        // again after start.
        PowerPlayer rebuilt = ReflectionHelpers.getField(player, "powerPlayer");
        assertSame(surface, rebuilt.getSurface());
        player.start();
        Idle.until("playing after the switch", player::isPlaying);

        // The FOV sphere is built off the GL thread; the tiles come from the engine for the view.
        SphereMesh mesh = projection.getSphereMesh();
        // The sphere builds on another thread, so vertex buffer 0 is polled until it exists.
        Idle.until("FOV sphere built", () -> mesh.getVertexBuffer(0) != null);
        Object firstTiles = mesh.getVertexBuffer(0);
        // Orientation PI, 0 must select tiles 14, 15, 26 and 27 and not 21 in the projection
        // params.
        player.setOrientation(Math.PI, 0);
        player.getVrFovTileArray(player.getCurrentTimeline());
        List<Integer> tiles = box(projection.getProjectionParams());
        assertTrue(tiles.toString(), tiles.containsAll(Arrays.asList(14, 15, 26, 27)));
        assertFalse(tiles.toString(), tiles.contains(21));
        onGl(() -> renderer.onDrawFrame(null));
        // After the next draw the projection reads disabled and vertex buffer 0 is a different
        // object from the first, so the tiles went into a rebuilt mesh.
        assertFalse(projection.isEnabled());
        assertNotSame(firstTiles, mesh.getVertexBuffer(0));

        // A new resource type switches the projection: a stereo sphere for the next frames.
        config.setResourceType(HCPResourceType.RESOURCE_TYPE_3D_VR_360_HORIZONTAL);
        player.setConfig(config);
        assertEquals(205, projection.getMode());
        onGl(() -> renderer.onDrawFrame(null));
        SphereMesh stereo = projection.getSphereMesh();
        // The stereo mesh also builds off the GL thread; its texture buffers 0 and 1 must be
        // distinct objects.
        Idle.until("stereo sphere built", () -> stereo.getTextureBuffer(1) != null);
        assertNotSame(stereo.getTextureBuffer(0), stereo.getTextureBuffer(1));
        // its triangles use only the 722 vertices of the sphere
        ShortBuffer indices = ReflectionHelpers.getField(stereo, "indexBuffer");
        // Absolute get(i) leaves the buffer position alone, so the check covers every index up to
        // the limit.
        for (int i = 0; i < indices.limit(); i++) {
            assertTrue(i + ": " + indices.get(i), indices.get(i) < 722);
        }

        // Stop and start before destroy; the draw after destroy must drop the surface wrapper.
        player.stop();
        player.start();
        player.destroy();
        onGl(() -> renderer.onDrawFrame(null));
        assertNull(ReflectionHelpers.getField(vr, "surfaceWrapper"));
        // a released plugin started on another thread draws nothing, and does not throw
        PanoramaPlugin plugin = projection.getPanoramaPlugin();
        // Releasing first, then starting from the test thread, must return without an exception.
        plugin.release();
        plugin.start(app);
        glThread.shutdown();
    }

    /**
     * Tile picks wrap around: 315 and -45, and 330 and -30 with -90 as the second angle, give
     * equal index arrays.
     */
    @Test
    public void fovTilesForAWestwardViewAreThoseOfItsEastwardAngle() {
        FovTileBuilder builder = new FovTileBuilder();
        assertArrayEquals(builder.getPatchIndices(315, 0), builder.getPatchIndices(-45, 0));
        assertArrayEquals(builder.getPatchIndices(330, -90), builder.getPatchIndices(-30, -90));
    }

    /**
     * Blocks until the step finishes on the GL thread; a failure inside it comes back from get as
     * an ExecutionException.
     */
    private void onGl(Runnable step) throws Exception {
        glThread.submit(step).get();
    }

    /**
     * Boxes each int so containsAll and contains compare values; Arrays.asList on an int[] would
     * give a one-element list holding the array.
     */
    private static List<Integer> box(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return Arrays.asList(boxed);
    }
}
