package com.huawei.cloudplayer.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits for the engine thread, whose reports reach the listeners through the main looper; the
 * looper's clock moves on with the time waited, so delayed messages come due too.
 */
public final class Idle {
    public static void until(String what, BooleanSupplier done) {
        // Ten seconds of real time at most, after which the assertion names what was awaited.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Moves the looper clock by the 10 ms slept, so delayed posts keep pace with the
            // engine thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    static void idle(long ms) {
        long deadline = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < deadline) {
            // Unlike until, this does not move the clock: only messages already due run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
