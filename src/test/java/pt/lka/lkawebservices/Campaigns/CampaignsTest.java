/*
 * Drives the campaigns scheduler against the stub server by firing the scheduled alarm by hand and
 * running the service it starts on the test thread. With no saved account nothing is fetched. With
 * one, the first tick fetches, the next posts notifications for the active campaigns near the last
 * known location, and once the fetch interval has passed further ticks fetch again and report the
 * presented campaigns. Other tests check that a later setup keeps a single alarm and that a boot
 * broadcast sets the alarm again.
 */
package pt.lka.lkawebservices.Campaigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;

import pt.lka.TestServer;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;
import pt.lka.portuglia.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CampaignsTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The alarm set at the app's start fires; the receiver starts the scheduler, which runs. */
    private void alarmTick() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the first scheduled alarm is sent; aLaterLaunchKeepsOneAlarm expects exactly one to
        // exist.
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        // The alarm's broadcast is delivered on the main looper, so it is idled before the started
        // service is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LKACampaignsScheduler.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the service's work right away, so its effects can be checked on the
        // next line.
        Robolectric.buildIntentService(LKACampaignsScheduler.class, service).create().handleIntent();
    }

    @Test
    public void savedAccountIsNotifiedOfActiveCampaignsOnceAndReportsThem() throws Exception {
        // A null last-fetch time shows that no request was made.
        alarmTick();  // no saved account: nothing fetched
        assertNull(LKACampaignsPrefs.getLastFetchToServer(app));

        // The account holds only an access token, the same one that get sends to the server.
        LKAUserManagement.saveUser(app, new Account(new JSONObject("{\"AccessToken\":\"tok-maria-1001\"}")));
        // A last known location near Trindade, which puts campaign 302 in range.
        Location trindade = new Location(LocationManager.PASSIVE_PROVIDER);
        trindade.setLatitude(38.7125);
        trindade.setLongitude(-9.1420);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, trindade);

        alarmTick();  // first fetch
        assertNotNull(LKACampaignsPrefs.getLastFetchToServer(app));
        // Notification ids are campaign ids: 301 and 302 are posted, 303 is not.
        alarmTick();  // notifies the active ones: 301, and 302 since we are near Trindade
        assertNotNull(shadowOf(notifications).getNotification(301));
        assertNotNull(shadowOf(notifications).getNotification(302));
        assertNull(shadowOf(notifications).getNotification(303));
        // The saved intent behind the notification's tap is read to check that it opens
        // MainActivity.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(301).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());  // a tap opens the app

        notifications.cancelAll();
        // Moving the last fetch ten minutes back (600000 ms) makes the next tick find the interval
        // passed.
        LKACampaignsPrefs.setLastFetchToServer(new Date(System.currentTimeMillis() - 600000), app);
        alarmTick();  // the interval passed: fetched again and the presented ones reported
        alarmTick();
        // After cancelAll nothing is posted again, so campaigns already notified are not notified
        // twice.
        assertEquals(0, shadowOf(notifications).size());
        JSONArray items = new JSONObject(get("/Api/CampaignsPush")).getJSONArray("Items");
        // On the server every campaign but 303 now has a Presented value, and 303 has none.
        for (int i = 0; i < items.length(); i++)
            assertEquals(items.getJSONObject(i).getInt("Id") != 303, !items.getJSONObject(i).isNull("Presented"));
    }

    @Test
    public void aLaterLaunchKeepsOneAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The main looper first runs five seconds of simulated time, so that work posted at the
        // app's start has run before setup is called again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second setup must replace the existing alarm, not add one.
        LKACampaigns.setup(app, "2", "APP_TOKEN_PLACEHOLDER");
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void bootSetsTheAlarmAgain() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, LKACampaignsBootReceiver.class)));
        // Every alarm is cancelled, so any alarm seen after the broadcast was set by the receiver.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            alarms.cancel(alarm.operation);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        new LKACampaignsBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(!shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /**
     * Reads a path of the stub server as the same user; the "\A" delimiter makes Scanner return
     * the whole body as one token.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
        c.setRequestProperty("AccessToken", "tok-maria-1001");
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
