// Stand-in for the set-top box's own multi-view player (a device that exists only on the box).
// It keeps the play state and position itself and posts to the event handler the messages
// MultiPlayerAdapter2 reacts to: 1 prepared, 3 buffering (arg1 = percent), 2 completion and
// 16 buffer check. It plays no media; its length and STB type follow its streams' URLs.
package com.huawei.PEPlayerInterface;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.huawei.cloudplayer.sdk.HCPConfig;

public class StbMultiPlayerBase {
    /** Length the stand-in gives a programme whose URLs carry no duration, in ms. */
    private static final long DURATION_MS = 60000;

    /** Time the stand-in takes to fill its buffer after a start or seek, in ms. */
    private static final long BUFFER_MS = 200;

    /** Time after which an unfinished buffer check is reported, in ms. */
    private static final long BUFFER_CHECK_MS = 60000;

    private final int viewCount;

    private Handler handler;

    private HCPConfig config;

    private String[] urls;

    /** 2 loading, 3 buffered and waiting, 4 playing, 5 paused, 6 completed, 7 stopped. */
    private int playState = 7;

    private int bufPercent = 0;

    private long position = 0;

    private long playStartTime = 0;

    private long startPosition = 0;

    private int baseDisplay = 0;

    private boolean mute = false;

    private float volume = 1;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = getDuration();
            playState = 6;
            post(2, 0);
        }
    };

    /** Fills the buffer in two steps, BUFFER_MS / 2 apart, reporting each. */
    private final Runnable bufferFill = new Runnable() {
        @Override
        public void run() {
            if (playState != 3 && playState != 5) {
                return;
            }
            bufPercent += 50;
            post(3, bufPercent);
            if (bufPercent < 100) {
                handler.postDelayed(this, BUFFER_MS / 2);
            }
        }
    };

    private final Runnable bufferCheck = new Runnable() {
        @Override
        public void run() {
            post(16, bufPercent);
        }
    };

    public StbMultiPlayerBase(Context context, int num) {
        viewCount = num;
    }

    public void setAdaptType(int type) {
    }

    public void setConfig(HCPConfig config) {
        this.config = config;
    }

    public void setView(View[] views, String[] urls) {
        this.urls = urls;
    }

    public void setEventHandler(Handler handler) {
        this.handler = handler;
    }

    /** Takes the configured bookmark as the position the next start begins at. */
    public void bookmark() {
        if (config != null && config.getBookmark() > 0) {
            startPosition = config.getBookmark();
        }
    }

    public void start() {
        if (urls == null || handler == null) {
            return;
        }
        cancel();
        position = startPosition;
        startPosition = 0;
        playState = 2;
        bufPercent = 0;
        post(1, 0);
        playState = 3;
        fillBuffer();
    }

    public void play() {
        if (playState != 3 && playState != 5) {
            return;
        }
        playState = 4;
        playStartTime = SystemClock.uptimeMillis();
        handler.postDelayed(completion, getDuration() - position);
    }

    public void pause() {
        if (playState != 4) {
            return;
        }
        position = getCurrentPosition();
        handler.removeCallbacks(completion);
        playState = 5;
    }

    public void seek(long time) {
        if (playState == 7 || handler == null) {
            return;
        }
        boolean wasPlaying = playState == 4;
        cancel();
        position = Math.max(0, Math.min(time, getDuration()));
        playState = wasPlaying ? 3 : 5;
        bufPercent = 0;
        fillBuffer();
    }

    public void stop() {
        if (playState == 7) {
            return;
        }
        position = getCurrentPosition();
        cancel();
        playState = 7;
        bufPercent = 0;
    }

    public void destroy() {
        stop();
        handler = null;
    }

    public long getCurrentPosition() {
        if (playState == 4) {
            return Math.min(getDuration(), position + SystemClock.uptimeMillis() - playStartTime);
        }
        return position;
    }

    /**
     * The longest duration=<seconds> in the views' URLs' queries, in ms, as the stream URLs of the
     * engine stand-in carry it; DURATION_MS when none has one.
     */
    public long getDuration() {
        long duration = 0;
        for (int i = 0; urls != null && i < urls.length; i++) {
            String seconds = Uri.parse(urls[i]).getQueryParameter("duration");
            if (seconds != null && seconds.matches("\\d+(\\.\\d+)?")) {
                duration = Math.max(duration, Math.round(Double.parseDouble(seconds) * 1000));
            }
        }
        return duration > 0 ? duration : DURATION_MS;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == 4;
    }

    public int getBufPercent() {
        return bufPercent;
    }

    /** Buffered data (key 209520535) in ms of media; other keys are unknown to the box. */
    public int getInfoInteger(int key) {
        if (key == 209520535) {
            return (int) (bufPercent * BUFFER_MS / 100);
        }
        return 0;
    }

    public int getBufferedLength() {
        return getInfoInteger(209520535);
    }

    public long getTotalDownloadByteNum() {
        return 0;
    }

    public void startBufferCheck(int percent) {
        if (handler != null) {
            handler.removeCallbacks(bufferCheck);
            handler.postDelayed(bufferCheck, BUFFER_CHECK_MS);
        }
    }

    public void endBufferCheck() {
        if (handler != null) {
            handler.removeCallbacks(bufferCheck);
        }
    }

    public int getBufferCheckError() {
        return 0;
    }

    public int getLastError() {
        return 0;
    }

    /**
     * Type 2 (4K) when the views carry 4K streams, i.e. a URL's query has size=<w>x<h> with h of
     * 2160 or more, as the stream URLs of the engine stand-in do; else a plain box, type 1.
     */
    public int getSTBType() {
        for (int i = 0; urls != null && i < urls.length; i++) {
            String size = Uri.parse(urls[i]).getQueryParameter("size");
            if (size != null && size.matches("\\d+x\\d+")
                    && Integer.parseInt(size.substring(size.indexOf('x') + 1)) >= 2160) {
                return 2;
            }
        }
        return 1;
    }

    public int getSTBChangeFormatOrOffset() {
        return 0;
    }

    public int getBaseDisplay() {
        return baseDisplay;
    }

    public void setBasePlayer(int index) {
        if (index >= 0 && index < viewCount) {
            baseDisplay = index;
        }
    }

    public void setBasePlayerChanged(boolean changed) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    private void fillBuffer() {
        handler.postDelayed(bufferFill, BUFFER_MS / 2);
    }

    private void cancel() {
        if (handler != null) {
            handler.removeCallbacks(completion);
            handler.removeCallbacks(bufferFill);
            handler.removeCallbacks(bufferCheck);
        }
    }

    private void post(int what, int arg1) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, arg1, 0));
        }
    }
}
