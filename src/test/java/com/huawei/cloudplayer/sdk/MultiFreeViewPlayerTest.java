/*
 * Drives a free-view player pair, a panoramic view and a free-view view, from setup through
 * rotation, a stream switch and a stop of the full view. Listeners write into the shared events
 * and cameras lists and the cameraView field, and each step waits on those with Idle.until before
 * it asserts. A config change is passed again through setConfig before the call that relies on it.
 */
package com.huawei.cloudplayer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The free-view pair as BDVideoPlayer.initPlayer, setRotate, stopRotate and switchFreeView drive it. */
@RunWith(RobolectricTestRunner.class)
public class MultiFreeViewPlayerTest {
    /**
     * Named callbacks in arrival order; the last check fails on any entry starting with "error" or
     * "camera", which is how a camera change off the main looper fails the test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Camera ids in the order the change listener reports them; cleared before the second rotation
     * so that index 0 holds its first step.
     */
    private final List<Integer> cameras = new ArrayList<>();
    private View cameraView;

    /**
     * Gives the view a SurfaceTexture up front, so it holds a surface although it is never
     * attached to a window.
     */
    private static TextureView view(Context context) {
        TextureView view = new TextureView(context);
        view.setSurfaceTexture(new SurfaceTexture(0));
        return view;
    }

    @Test
    public void rotatesTheFreeViewAndSwitchesIt() {
        Context context = RuntimeEnvironment.getApplication();
        HuaweiCloudMultiFreeViewPlayer player = HuaweiPlayerFactory.createMultiFreeViewPlayer(context);
        HCPConfig config = new HCPConfig();
        config.setBookmark(0);
        config.setMainCameraId(1);
        config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);
        config.setPanoramic(false);
        config.setRtpBufferDelay(1000);
        player.setConfig(config);
        player.setOnCameraChangedListener((p, v, id) -> {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                events.add("camera change off the UI thread");
            }
            cameras.add(id);
            cameraView = v;
        });
        // Playback starts from inside the prepared callback, so isPlaying turns true only after
        // preparation.
        player.setOnPreparedListener((p, v) -> {
            p.start();
            events.add("prepared");
        });
        player.setOnErrorListener((p, v, code, msg) -> events.add("error " + code));
        player.setOnCompletionListener((p, v) -> events.add("completion"));
        TextureView pano = view(context);
        TextureView free = view(context);
        player.setDisplay(pano, free);
        player.prepareForUrl("http://127.0.0.1/pano.mp4?duration=30",
                new String[] {"http://127.0.0.1/free1.mp4?duration=30",
                        "http://127.0.0.1/free2.mp4?duration=30"});
        Idle.until("prepared", () -> events.contains("prepared"));
        Idle.until("playing", player::isPlaying);
        // duration=30 in the URL comes back as 30000, so the test URLs state seconds and the
        // player reports milliseconds.
        assertEquals(30000, player.getDuration());

        player.setRotationDirection(1);
        Idle.until("camera changed", () -> !cameras.isEmpty());
        player.stopRotating();
        // Lets a step already under way arrive before the last camera is read.
        Idle.idle(200);
        int last = cameras.get(cameras.size() - 1);
        // Each step right must move up one camera from 1: three reported steps 2, 3, 4 give size 3
        // and last 4, so a skipped or doubled step fails.
        assertEquals("rotation to the right steps up from camera 1", cameras.size() + 1, last);
        assertSame(free, cameraView);

        // switchFreeView(1) as the app does it: the second free-view stream at camera 34
        config.setMainCameraId(34);
        player.setConfig(config);
        player.switchFreeView(1);
        Idle.until("playing after the switch", player::isPlaying);
        cameras.clear();
        player.setRotationDirection(-1);
        Idle.until("camera changed after the switch", () -> !cameras.isEmpty());
        player.stopRotating();
        // Rotating left from 34 must first report 33, which shows the switch took the new main
        // camera.
        assertEquals(33, (int) cameras.get(0));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error") || e.startsWith("camera")));

        // with frame sync, a free-view switch after the full view stopped keeps the sound
        config.setFrameSyncMode(true);
        player.setConfig(config);
        player.stopFullView();
        player.switchFreeView(0);
        HuaweiCloudPlayer freeView = org.robolectric.util.ReflectionHelpers.getField(player, "freeViewPlayer");
        assertFalse(freeView.isMute());
        player.destroy();
    }
}
