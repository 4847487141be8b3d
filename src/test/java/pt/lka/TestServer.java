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

    private static LkaServer server;

    /** Starts the stub server (once) where {@code lka.server} points, or points it there. */
    public static synchronized String start() {
        try {
            if (server == null) {
                // The build gives lka.server on a port it reserved; without it, any free port.
                String given = System.getProperty("lka.server");
                server = LkaServer.start(given == null ? 0 : java.net.URI.create(given).getPort());
                System.setProperty("lka.server", server.url());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server.url();
    }

    /** What runs while the server is down. */
    public interface Offline {
        void run() throws Exception;
    }

    /** Runs {@code body} with the stub server stopped, then starts it again, freshly seeded, on its port. */
    public static synchronized void offline(Offline body) throws Exception {
        int port = java.net.URI.create(start()).getPort();
        server.stop();
        try {
            body.run();
        } finally {
            server = LkaServer.start(port);
        }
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
