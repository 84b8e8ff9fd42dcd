/*
 * Polls a condition for up to 15 seconds, idling Robolectric's main looper and sleeping 20 ms
 * between checks so background threads can progress; server() starts the local server for tests
 * that use it.
 */
package testsupport;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import localserver.LocalServer;

/** Runs the main looper while background work (HTTP, the local server) goes on, until a condition holds. */
public final class Wait {
    private Wait() {
    }

    public static void server() {
        try {
            LocalServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs what background work posted just before the condition held.
        ShadowLooper.idleMainLooper();
    }
}
