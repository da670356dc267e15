package com.dalmevio.chow.activity;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The screen tests' wait: network replies arrive on the main looper. */
final class Wait {
    private Wait() {
    }

    /** Idles the main looper until the condition holds, up to ~10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of idling plus a 10 ms sleep bound the wait near 10 s; the sleep lets
        // network threads deliver their replies.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
