/*
 * Runs the set-top box multi-view player through one two-view 4K programme: views are added, one
 * is made base, then start, volume, full-screen toggles, pause, seek and destroy, followed by a
 * fresh player. Autostart is off, so nothing plays before start. The box volume is read by
 * reflection through the adapter's player field into StbMultiPlayerBase.volume, and idle advances
 * the main looper's clock so timed tasks run without real waiting.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.PEPlayerInterface.StbMultiPlayerBase;
import com.huawei.cloudplayer.sdk.HCPConfig;
import com.huawei.cloudplayer.sdk.HCPMediaType;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiPlayer4Stb;
import com.huawei.cloudplayer.sdk.HuaweiPlayerFactory;
import com.huawei.cloudplayer.sdk.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerAdapter2Test {
    @Test
    public void playsFourKViewsOnTheSetTopBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The second argument is the view count; five is refused with a null player at the end.
        HuaweiCloudMultiPlayer4Stb player = HuaweiPlayerFactory.createMultiViewStbPlayer(app, 2);
        final List<String> events = new ArrayList<String>();
        player.setOnPreparedListener(() -> events.add("prepared"));
        player.setOnInfoListener((what, extra) -> events.add("info " + what + " " + extra));
        HCPConfig config = new HCPConfig();
        config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);
        config.setAutoStart(false);
        player.setConfig(config);
        View[] views = {new SurfaceView(app), new SurfaceView(app)};
        assertTrue(player.addView(views, new String[] {"http://stb.example/a.ts?duration=90&size=3840x2160",
            "http://stb.example/b.ts?duration=90&size=3840x2160"}));
        assertTrue(player.setBaseDisplay(1));
        assertEquals(1, player.getBaseDisplay());

        player.start();
        Idle.until("playing", player::isPlaying);
        // Exactly these two events, in this order and nothing more, by the time playback runs.
        assertEquals(Arrays.asList("prepared", "info 817 2"), events);
        // the box is muted and given its volume again
        player.setVolume(0f);
        assertEquals(0f, boxVolume(player), 0);
        player.setVolume(0.5f);
        assertEquals(0.5f, boxVolume(player), 0);

        // Leaving full screen restarts the views where the full-screen one was.
        assertTrue(player.setFullScreen(true));
        // A second request for full screen while already in it returns false.
        assertFalse(player.setFullScreen(true));
        idle(1000);
        long position = player.getCurrentPosition();
        // Leaving full screen stops playback at once, so isPlaying is false before the views
        // restart; the position must not fall back below the one read in full screen.
        assertTrue(player.setFullScreen(false));
        assertFalse(player.isPlaying());
        Idle.until("playing", player::isPlaying);
        assertTrue(player.getCurrentPosition() >= position);

        player.pause();
        assertFalse(player.isPlaying());
        assertEquals(90000, player.getDuration());
        // Seeking while paused keeps the pause: after a second of looper time the position is
        // exactly 80000 and nothing plays.
        player.seek(80000);
        idle(1000);
        assertFalse(player.isPlaying());
        assertEquals(80000, player.getCurrentPosition());

        player.setVolume(0f);
        player.destroy();
        assertFalse(player.isPlaying());
        assertEquals(-1, player.getCurrentPosition());

        // a new programme on a new box can be muted again
        player = HuaweiPlayerFactory.createMultiViewStbPlayer(app, 2);
        // A new player gets its own box, whose volume can be set to 0 again after the first one
        // was muted and destroyed.
        player.setVolume(0f);
        assertEquals(0f, boxVolume(player), 0);
        player.destroy();
        // five views are more than a box takes: no player
        assertNull(HuaweiPlayerFactory.createMultiViewStbPlayer(app, 5));
    }

    /**
     * Both field names must match the declared fields, or getDeclaredField throws
     * NoSuchFieldException.
     */
    private static float boxVolume(HuaweiCloudMultiPlayer4Stb adapter) throws Exception {
        Field player = MultiPlayerAdapter2.class.getDeclaredField("player");
        player.setAccessible(true);
        Field volume = StbMultiPlayerBase.class.getDeclaredField("volume");
        volume.setAccessible(true);
        return volume.getFloat(player.get(adapter));
    }

    /**
     * Advances the main looper's clock by ms and runs each task due by then, without real
     * sleeping.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
