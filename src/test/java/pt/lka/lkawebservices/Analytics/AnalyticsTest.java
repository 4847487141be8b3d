/*
 * Checks that analytics events are kept across repeated starts of tracking, and that an uncaught
 * exception on another thread is posted as a crash at the next start. Setup sends a sticky battery
 * broadcast, which the first post reads as its battery level.
 */
package pt.lka.lkawebservices.Analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The sticky battery broadcast a device always has.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // A level of 80 on a scale of 100 makes the expected battery text "80".
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
    }

    private static List<String> logIds() {
        List<String> ids = new ArrayList<>();
        // Each post becomes "logId:id", so the order and the values of all the posts can be
        // checked with one string.
        for (LKGAnalyticsPost post : LKGAnalytics.getPosts()) ids.add(post.getLog_Id() + ":" + post.getID());
        return ids;
    }

    @Test
    public void eventsAreKeptAcrossStartsAndACrashIsPostedAtTheNextStart() throws Exception {
        LKGAnalytics.startTracking(app);
        LKGAnalytics.trackEvent(LKGAnalyticsTracking.Options.OPENED_STORES, "7");
        LKGAnalytics.trackEvent(LKGAnalyticsTracking.Options.TAPPED_PRODUCT, "101");
        LKGAnalytics.trackCustomEvent("SHARED", "x");
        assertEquals("80", LKGAnalytics.getPosts().get(0).getBatteryLevel());

        // This thread dies from an uncaught exception; the expected list shows it as a CRASH post
        // carrying the exception's text.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();

        LKGAnalytics.startTracking(app);
        // The second start adds only another OPENED, so the crash is posted once, after the OPENED
        // of the start that follows it.
        LKGAnalytics.startTracking(app);
        List<String> ids = logIds();
        assertEquals("[FIRST_TIME:null, STORES:7, TAPPED_PRODUCT:101, SHARED:x, OPENED:null, CRASH:"
                + "java.lang.IllegalStateException: boom, OPENED:null]", ids.toString());
        // Post 5 is the crash; its second value holds text naming this test class, where the
        // exception was thrown.
        assertEquals(true, LKGAnalytics.getPosts().get(5).getValue2().contains("AnalyticsTest"));
    }
}
