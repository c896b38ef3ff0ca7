/*
 * Plays four views in one multi-view player: the first view is added and made the base, three more
 * join, and a buffering listener gathers each view that reaches 100 percent. Pause and start then
 * act on all views, two views are removed and a seek near the end brings completion, the rest are
 * removed, and a view is reused after destroy. Listener results go into events and buffered, which
 * the waits poll.
 */
package com.huawei.cloudplayer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The multi-view player as BDVideoPlayer.openMoreVideo, boost and narrow drive it. */
@RunWith(RobolectricTestRunner.class)
public class MultiViewPlayerTest {
    private final List<String> events = new ArrayList<>();
    /**
     * A set, so repeated 100-percent callbacks for one view count once and the wait needs four
     * distinct views.
     */
    private final Set<View> buffered = new HashSet<>();

    private static TextureView view(Context context) {
        TextureView view = new TextureView(context);
        view.setSurfaceTexture(new SurfaceTexture(0));
        return view;
    }

    @Test
    public void fourViewsPlayTogetherAndSeek() {
        Context context = RuntimeEnvironment.getApplication();
        HuaweiCloudMultiPlayer player = HuaweiPlayerFactory.createMultiViewPlayer(context);
        HCPConfig config = new HCPConfig();
        config.setBookmark(0);
        config.setMediaType(HCPMediaType.MEDIA_TYPE_VOD);
        player.setConfig(config);
        player.setOnPreparedListener((p, v) -> events.add("prepared"));
        player.setOnBufferingUpdateListener((p, v, percent) -> {
            if (percent == 100) {
                buffered.add(v);
            }
        });
        player.setOnCompletionListener((p, v) -> events.add("completion"));
        player.setOnErrorListener((p, v, code, msg) -> events.add("error " + code));

        TextureView[] views = {view(context), view(context), view(context), view(context)};
        player.addDisplay(views[0], "http://127.0.0.1/a.mp4?duration=30");
        // The first view plays alone before the others are added, so its position is still under
        // one second from bookmark 0.
        player.setBaseDisplay(views[0]);
        Idle.until("first view playing", player::isPlaying);
        assertTrue("the first view starts at the bookmark", player.getCurrentPosition() < 1000);
        for (int i = 1; i < 4; i++) {
            player.addDisplay(views[i], "http://127.0.0.1/" + i + ".mp4?duration=30");
        }
        Idle.until("all four buffered", () -> buffered.size() == 4);
        assertEquals(30000, player.getDuration());

        // pause and start act on every view: isPlaying is true while any view plays
        player.pause();
        Idle.until("all paused", () -> !player.isPlaying());
        player.start();
        Idle.until("all playing", player::isPlaying);

        player.removeDisplay(views[3]);
        player.removeDisplay(views[2]);
        // playing on would take 28 s: only the seek gets there within the wait
        player.seek(29000);
        // 29000 of 30000 ms leaves one second, so completion comes within the wait.
        Idle.until("completion after the seek", () -> events.contains("completion"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
        player.removeDisplay(views[1]);
        player.removeDisplay(views[0]);
        assertEquals("no view, no position", -1, player.getCurrentPosition());

        // after a destroy the same view plays again
        player.addDisplay(views[0], "http://127.0.0.1/a.mp4?duration=30");
        // The view is added and destroyed at once, before it can play, then added again: it must
        // play and must not come back muted.
        player.destroy();
        player.addDisplay(views[0], "http://127.0.0.1/a.mp4?duration=30");
        Idle.until("playing after destroy", player::isPlaying);
        assertFalse(player.isMute());
        player.destroy();
    }
}
