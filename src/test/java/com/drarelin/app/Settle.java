package com.drarelin.app;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds, while replies from the stand-in server arrive on
 * other threads.
 */
public final class Settle {
    public interface Condition {
        boolean holds();
    }

    /**
     * Polls every 20 ms, running the main looper before each check so that posted replies are
     * handled. After the deadline it idles and checks once more, so a zero timeout still runs the
     * queue once.
     */
    public static boolean until(Condition condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.holds();
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending replies land for a while. */
    public static void pause(long millis) throws InterruptedException {
        // A condition that never holds turns until into a timed wait that keeps the looper
        // running.
        until(new Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, millis);
    }
}
