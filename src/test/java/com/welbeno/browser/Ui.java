package com.welbeno.browser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: the app's HTTP answers arrive on the main looper from other threads, so a test
 * runs the main looper until what it waits for is there (at most 15 s).
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Runs the main looper, checks, then sleeps 20 ms, until the check passes or 15 s have gone;
     * the check comes after each run, so a condition already true returns at once.
     */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Delivers what other threads posted to the main looper; without it their answers
            // would never reach the screen.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // fail throws, which is what ends the loop on a timeout.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
