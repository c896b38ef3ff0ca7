package com.vallevan.freeplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.TestBackend;
import com.vallevan.freeplayer.weight.vedeoFreeView.BDVideoPlayer;
import com.vallevan.freeplayer.weight.vedeoFreeView.BDVideoView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail screen against the backend stand-in, playing through BDVideoView and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        assertEquals("ok", ScreensTest.login("Abc@1234"));
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private static ActivityController<VideoDetailActivity> open(String matchId, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("info", matchId).putExtra("type", type);
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
    }

    /** Lets the clock run with the wall clock (the player posts delayed work) until done. */
    private static void until(String what, BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static BDVideoPlayer player(VideoDetailActivity activity) throws Exception {
        Field f = BDVideoView.class.getDeclaredField("player");
        f.setAccessible(true);
        return (BDVideoPlayer) f.get(activity.findViewById(R.id.vv));
    }

    private static void playsOn(BDVideoPlayer player) throws Exception {
        until("playing", player::isPlaying);
        int first = player.getCurrentPosition();
        until("position moves", () -> player.getCurrentPosition() > first + 200);
    }

    private static void playsPausesResumes(String match) throws Exception {
        ActivityController<VideoDetailActivity> screen = open(match, "");
        BDVideoPlayer player = player(screen.get());
        playsOn(player);
        screen.pause();
        until("paused", () -> !player.isPlaying());
        int paused = player.getCurrentPosition();
        screen.resume();
        playsOn(player);
        assertTrue(player.getCurrentPosition() >= paused);
        screen.pause().stop().destroy();
    }

    @Test
    public void freeViewpointPlays() throws Exception {
        playsPausesResumes("1");
    }

    @Test
    public void multiFreeViewPlays() throws Exception {
        playsPausesResumes("3");
    }

    @Test
    public void multiAnglePlays() throws Exception {
        playsPausesResumes("4");
    }
}
