/*
 * Each test opens players through open(), which sets the config, a display surface and listeners
 * that record into shared fields, then prepares the URL. Idle.until pumps the main looper until a
 * callback's effect shows, or fails after 10 s. JUnit makes a new instance for each test, so
 * events, buffering, failed and hardwareDecoder start fresh every time. The test expects a
 * duration=N query to give a clip of N seconds; duration=3 yields 3000 ms.
 */
package com.huawei.cloudplayer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.huawei.playerinterface.MediaFactory;

/** The single player as BDVideoPlayer.openVideo drives it, against the native engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonPlayerTest {
    /**
     * Listener callbacks in arrival order, e.g. "prepared", "completion" or "error 132".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every buffering percentage reported; the last entry is the current state.
     */
    private final List<Integer> buffering = new ArrayList<>();
    /**
     * Players that reported an error, compared by identity so each of several players can be
     * checked.
     */
    private final Set<HuaweiCloudPlayer> failed = new HashSet<>();
    /**
     * Copied into each config in open(), so a test must set it before opening.
     */
    private boolean hardwareDecoder = true;

    private HuaweiCloudPlayer open(Context context, String url) {
        HuaweiCloudPlayer player = HuaweiPlayerFactory.createCommonPlayer(context);
        HCPConfig config = new HCPConfig();
        config.setBackupUrl(url);
        config.setBookmark(0);
        // With autoStart off, preparing does not start playback; each test calls start itself.
        config.setAutoStart(false);
        config.setMainCameraId(1);
        config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);
        config.setPanoramic(true);
        config.setHardwareDecoder(hardwareDecoder);
        player.setConfig(config);
        player.setOnPreparedListener(p -> events.add("prepared"));
        player.setOnBufferingUpdateListener((p, percent) -> buffering.add(percent));
        player.setOnCompletionListener(p -> events.add("completion"));
        player.setOnErrorListener((p, code, msg) -> {
            events.add("error " + code);
            failed.add(p);
        });
        TextureView view = new TextureView(context);
        // Gives the TextureView a surface so setDisplay has something to render to.
        view.setSurfaceTexture(new SurfaceTexture(0));
        player.setDisplay(view);
        player.prepareForUrl(url);
        return player;
    }

    @Test
    public void playsPausesResumesSeeksAndCompletes() {
        Context context = RuntimeEnvironment.getApplication();
        HuaweiCloudPlayer player = open(context, "http://127.0.0.1/match.mp4?duration=3");
        Idle.until("prepared", () -> events.contains("prepared"));
        assertEquals(3000, player.getDuration());
        Idle.until("buffered", () -> buffering.contains(100));
        player.start();
        Idle.until("playing", player::isPlaying);
        long first = player.getCurrentPosition();
        Idle.idle(300);
        // The position must advance across 300 ms of playing.
        assertTrue(player.getCurrentPosition() > first);

        player.pause();
        Idle.until("paused", () -> !player.isPlaying());
        long paused = player.getCurrentPosition();
        Idle.idle(200);
        // While paused, the position must stay exactly the same.
        assertEquals(paused, player.getCurrentPosition());
        player.seek(2000);
        // The seek counts as done once the position is within 50 ms of 2000 and the last buffering
        // report is back to 100. buffering cannot be empty here, because it already reached 100
        // before start.
        Idle.until("sought", () -> Math.abs(player.getCurrentPosition() - 2000) < 50 && buffering.get(buffering.size() - 1) == 100);
        assertFalse("a paused player stays paused after a seek", player.isPlaying());

        player.start();
        Idle.until("playing again", player::isPlaying);
        // vedioSuspend / vedioResume: suspended while playing, resumed where it was
        player.suspend();
        Idle.until("suspended", () -> !player.isPlaying());
        long suspended = player.getCurrentPosition();
        player.resume();
        Idle.until("resumed", player::isPlaying);
        // Resume may not go back before the suspended position.
        assertTrue(player.getCurrentPosition() >= suspended);
        Idle.until("completion", () -> events.contains("completion"));
        // The events list is the failure message, so any unexpected error is visible.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
        player.destroy();
    }

    @Test
    public void softDecodedVideoPlaysAgainAfterSuspendAndResume() {
        // soft decode: suspend pauses the engine instead of stopping it
        hardwareDecoder = false;
        // A 30 s clip, so playback does not end during suspend and resume.
        HuaweiCloudPlayer player = open(RuntimeEnvironment.getApplication(), "http://127.0.0.1/match.mp4?duration=30");
        Idle.until("buffered", () -> buffering.contains(100));
        player.start();
        Idle.until("playing", player::isPlaying);
        player.suspend();
        Idle.until("suspended", () -> !player.isPlaying());
        player.resume();
        Idle.until("resumed", player::isPlaying);
        player.destroy();
    }

    @Test
    public void rejectedUrlReachesTheErrorListenerWithTheMappedCode() {
        Context context = RuntimeEnvironment.getApplication();
        HuaweiCloudPlayer player = open(context, "http://127.0.0.1/match.mp4");
        // PE_ERROR_INVALID_STREAM mapped by PeErrorCodeMapper
        Idle.until("error", () -> events.contains("error 132"));
        // A rejected stream must never report prepared.
        assertFalse(events.contains("prepared"));
        player.destroy();
        // URLs the SDK itself rejects: each of several players opened back to back reports it
        List<HuaweiCloudPlayer> rejected = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Even indices open an empty URL and odd ones an ftp URL, so 8 players give 4 of each.
            rejected.add(open(context, i % 2 == 0 ? "" : "ftp://127.0.0.1/match.mp4"));
        }
        // Passes only when all 8 players are in failed; one missing report fails the wait after 10
        // s.
        Idle.until("every player reports its error", () -> failed.containsAll(rejected));
    }

    @Test
    public void eachPlayerStopsItsOwnCameraRotation() {
        Context context = RuntimeEnvironment.getApplication();
        HuaweiCloudPlayer first = open(context, "http://127.0.0.1/a.mp4?duration=30");
        HuaweiCloudPlayer second = open(context, "http://127.0.0.1/b.mp4?duration=30");
        // Both players are prepared only when "prepared" occurs twice.
        Idle.until("prepared", () -> Collections.frequency(events, "prepared") == 2);
        first.start();
        second.start();
        Idle.until("playing", () -> first.isPlaying() && second.isPlaying());
        // each rotates for 5 * 80 ms, the second asked within the first one's time
        first.setCameraRotationTrack(5);
        second.setCameraRotationTrack(5);
        // 800 ms is well past both 400 ms rotations, even with the second starting later.
        Idle.idle(800);
        int camera = first.getCurrentCameraID();
        Idle.idle(200);
        // If a rotation were still running, the camera id could change between the two reads.
        assertEquals(camera, first.getCurrentCameraID());
        first.destroy();
        second.destroy();
    }

    @Test
    public void httpUrlMarkedAsRtpServiceIsRtsp() {
        // Both URLs are http with m=rtp and differ only in the case and value of the ServiceType
        // parameter; the test expects different type codes.
        assertEquals(106, MediaFactory.parseUrlType("http://127.0.0.1/live?ServiceType=1&m=rtp"));
        assertEquals(103, MediaFactory.parseUrlType("http://127.0.0.1/live?servicetype=2&m=rtp"));
    }
}
