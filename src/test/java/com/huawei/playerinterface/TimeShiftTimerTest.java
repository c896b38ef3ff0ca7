/*
 * Checks TimeShiftTimer arithmetic with a time source fixed at 0: the time is absolute minus
 * relative, 1000000 - 60000 = 940000, and a relative time under 30000 ms, or a negative one,
 * counts as live, with time and relative time both 0.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeShiftTimerTest {
    private final TimeShiftTimer timer = new TimeShiftTimer(0, new TimeShiftTimer.TimeSource() {
        @Override
        public long getTime() {
            return 0;
        }
    });

    @Test
    public void shiftingRelativeTimeMovesAbsoluteTimeBack() {
        timer.setAbsoluteTime(1000000L);
        timer.setRelativeTime(60000);
        assertEquals(940000L, timer.getTime());
        timer.setRelativeTime(90000);
        assertEquals(910000L, timer.getTime());
    }

    @Test
    public void underThirtySecondsCountsAsLive() {
        timer.setAbsoluteTime(1000000L);
        timer.setRelativeTime(20000);
        assertEquals(0L, timer.getTime());
        assertEquals(0, timer.getRelativeTime());
        timer.setRelativeTime(-5000);
        assertEquals(0, timer.getRelativeTime());
    }

    /**
     * Start, stop and start in a row must leave one timer: over a one-second sleep the time may
     * advance by less than 1500 ms.
     */
    @Test
    public void restartRightAfterStopRunsOneTimer() throws InterruptedException {
        timer.start(0);
        timer.stop();
        timer.start(0);
        timer.setRelativeTime(60000);
        long first = timer.getTime();
        Thread.sleep(1000);
        long advanced = timer.getTime() - first;
        timer.stop();
        assertTrue("advanced " + advanced + " ms in one second", advanced < 1500);
    }
}
