package pt.lka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lkaserver.LkaServer;

/** Starts the stub server once per test JVM and waits for Volley answers on the main looper. */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the stub server (once) and points {@code lka.server} at it. */
    public static synchronized String start() {
        if (System.getProperty("lka.server") == null) {
            try {
                System.setProperty("lka.server", LkaServer.start(0).url());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("lka.server");
    }

    /** Runs the main looper until {@code done} holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Simulated time moves with real time, so delayed posts (Volley's image batches) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        assertTrue("timed out waiting for the answer", done.getAsBoolean());
    }
}
