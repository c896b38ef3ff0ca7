/*
 * Tracks a time-shift position both as an absolute time in epoch milliseconds and as a relative
 * offset in milliseconds. start launches a polling thread that runs every 100 ms. Each pass either
 * advances absoluteTime while autoAdvance is on, or, after hold and outside live mode, grows
 * relativeTime and records goStartTime on the first such pass. go then adds the uptime elapsed
 * since goStartTime to relativeBase and resumes advancing. Mutable state is shared through the
 * instance monitor, and getTime falls back to live, returning 0, when the offset is under 30 s.
 */
package com.huawei.playerinterface;

import com.huawei.player.dmpbase.DmpBase;
import com.huawei.player.dmpbase.PlayerLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时移计时器
 */

public class TimeShiftTimer {
    /**
     * Seeded from System.currentTimeMillis by start, or from timeSource when non-positive, and
     * formatted as a Date for logs.
     */
    private long absoluteTime;                    /* 记录绝对时间 */
    private int relativeTime;                     /* 记录相对时间 */
    /**
     * Set from DmpBase.getUpTime on the first paused polling pass outside live mode; 0 means not
     * yet recorded.
     */
    private long goStartTime = 0;                 /* 操作按钮弹起来的时间 */
    private int relativeBase = 0;                 /* relativeTime = relativeBase + now - goStartTime */
    private volatile boolean timerRunning = false; /* 计时器是否正常运行 */
    private volatile int timerGeneration = 0;     /* bumped by each start; an older thread sees it and ends */
    private boolean autoAdvance = true;           /* 自动增长（回看时为false）*/
    private boolean liveMode = true;              /* 直播模式（回看为false）*/
    private TimeSource timeSource;
    /**
     * SimpleDateFormat is not thread-safe; here it is used only inside synchronized methods.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss SSS", Locale.US);
    /**
     * Lets adjustTime apply only once until stop clears it.
     */
    private boolean adjusted = false;

    /**
     * relativeTime starts at 0; source is consulted by the polling thread whenever absoluteTime is
     * non-positive.
     */
    public TimeShiftTimer(int tsTime, TimeSource source) {
        relativeTime = 0;
        PlayerLog.debug("TimeShiftTimer", "create:");
        timeSource = source;
    }

    public void start(long startTime) {
        PlayerLog.debug("TimeShiftTimer", "start:");
        // Does nothing while a thread is already running. The captured generation ends an older
        // thread if stop and start happen within one sleep.
        if (!timerRunning) {
            timerRunning = true;
            final int generation = ++timerGeneration;
            absoluteTime = System.currentTimeMillis();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    PlayerLog.debug("TimeShiftTimer", " Thread created:");
                    // Polling loop at 100 ms; it ends when stop() clears timerRunning or a later
                    // start() has started a thread of its own.
                    while(timerRunning && generation == timerGeneration) {
                        // autoAdvance：非回看状态下，绝对时间自动增长，计时器的绝对时间和相对时间同步增长
                        // liveMode： 回看模式下，变为静止，需要设置时移时间之后，才开始增长；
                        synchronized (TimeShiftTimer.this) {
                            // Example after hold with liveMode false: each pass adds 100 to
                            // relativeTime, and the first pass also records goStartTime and adds
                            // 100 to relativeBase.
                            if (autoAdvance) {
                                absoluteTime = absoluteTime + 100;
                            } else {
                                if (!liveMode) {
                                    relativeTime = relativeTime + 100;
                                    if(goStartTime == 0) {
                                        goStartTime = DmpBase.getUpTime();
                                        relativeBase = relativeBase + 100;
                                    }
                                }
                            }
                        }
                        // 绝对时间尚未设置时，从timeSource获取
                        if (absoluteTime <= 0 ) {
                            long time = timeSource.getTime();
                            if (time > 0) {
                                absoluteTime = time;
                            }
                        }
                        // The sleep is outside the synchronized block, so the other methods are
                        // not blocked between passes.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            PlayerLog.exception("TimeShiftTimer", e);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Stops the absolute clock and keeps the offset at the moment of pause as relativeBase for go
     * to build on.
     */
    public synchronized void hold() {
        PlayerLog.debug("TimeShiftTimer", "hold:");
        relativeBase = relativeTime;
        autoAdvance = false;
    }

    /**
     * The thread notices within one 100 ms sleep; clearing adjusted lets the next adjustTime apply
     * again.
     */
    public void stop() {
        PlayerLog.debug("TimeShiftTimer", "stop:");
        timerRunning = false;
        adjusted = false;
    }

    interface TimeSource {
        long getTime();
    }

    public synchronized void adjustTime(long serverTimeShiftTime) {
        // 1. set absolute time when time shift
        if (!adjusted) {
            adjusted = true;
            PlayerLog.debug("TimeShiftTimer", "adjustTSTime:" + serverTimeShiftTime
                    + " Date:" + dateFormat.format(new Date(serverTimeShiftTime)));
            // Later calls are ignored until stop resets adjusted.
            absoluteTime = serverTimeShiftTime;
        }
    }

    public synchronized void setAbsoluteTime(long position) {
        // to set absolute time and calculate relative time.
        PlayerLog.debug("TimeShiftTimer", "setTsAbsoluteTime before:" + absoluteTime + " relativeTime:" + relativeTime);
        liveMode = false;
        absoluteTime = position;
        PlayerLog.debug("TimeShiftTimer", "setTsAbsoluteTime1:" + absoluteTime + " relativeTime:" + relativeTime);
    }

    /**
     * Example: relative 60000 and absolute 1000000, then setRelativeTime(90000) gives delta 30000,
     * absolute 970000 and relative 90000. Negative input is clamped to 0.
     */
    public synchronized void setRelativeTime(int playPosition) {
        PlayerLog.debug("TimeShiftTimer", "setTsRelativeTime:" + playPosition);

        // to set relative time and caculate absolute time.
        if (playPosition < 0) {
            playPosition = 0;
        }
        liveMode = false;
        int relativeTimeDelta = playPosition - getRelativeTime();
        absoluteTime = absoluteTime - relativeTimeDelta;
        relativeTime = playPosition;
    }

    public synchronized long getTime() {
        // Under 30000 ms the position counts as live, so the offset is zeroed and 0 is returned;
        // otherwise absoluteTime is returned and live mode is left.
        if (getRelativeTime() < 30 * 1000) {
            PlayerLog.debug("TimeShiftTimer", "getTSTime:toSmall:" + relativeTime);
            relativeTime = 0;
            liveMode = true;
            PlayerLog.debug("TimeShiftTimer", "getTSTime:toSmall to live:" + relativeTime);
            return 0;
        }
        long result = absoluteTime;
        liveMode = false;
        PlayerLog.debug("TimeShiftTimer", "getTSTime:" + result + " Date:" + dateFormat.format(new Date(result)));
        return result;
    }

    /**
     * Leaves absoluteTime and the polling thread untouched.
     */
    public synchronized void reset() {
        relativeTime = 0;
        goStartTime = 0;
        relativeBase = 0;
        liveMode = true;
        autoAdvance = true;
    }

    /**
     * Example: relativeBase 5000 and 3000 ms of uptime since goStartTime give relativeTime =
     * relativeBase = 8000; for HLS that is under 30000, so it becomes 0. Then the base and start
     * are cleared and advancing resumes.
     */
    public synchronized void go(StreamProtocol streamProtocol) {
        PlayerLog.debug("TimeShiftTimer", "go:relativeTime_base:" + goStartTime + "relativeTime:" + relativeTime);
        // 开始播放的值为relativeBase
        if((goStartTime > 0) && (relativeTime > 0)) {
            // Going through parseInt turns the long difference into an int; a difference beyond
            // int range makes it throw NumberFormatException.
            relativeTime = relativeBase = relativeBase + Integer.parseInt("" + (DmpBase.getUpTime() - goStartTime));
            PlayerLog.debug("TimeShiftTimer", "go:relativeTime" + relativeTime);
        }

        // HLS相对时间小于30s时归零
        if ((streamProtocol == StreamProtocol.HLS) && (relativeTime < 30 * 1000)) {
            relativeTime = 0;
        }
        goStartTime = 0;
        relativeBase = 0;
        autoAdvance = true;
    }

    /**
     * Not synchronized, so callers on other threads read the field without the monitor.
     */
    public int getRelativeTime() {
        return relativeTime;
    }
}
