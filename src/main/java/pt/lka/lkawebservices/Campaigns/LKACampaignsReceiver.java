package pt.lka.lkawebservices.Campaigns;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.Calendar;

/**
 * Alarm receiver that hands each tick to LKACampaignsScheduler through startWakefulService, which
 * holds a wake lock until the service releases it.
 */
public class LKACampaignsReceiver extends WakefulBroadcastReceiver {

	//Settings
	private static int serverFetchInterval 			= 1000 * 10; //N milliseconds * M seconds
	/**
	 * 1000 * 4 = 4000 ms, so the alarm set in setup repeats every 4 seconds.
	 */
	private static int checkNotificationsInterval 	= 1000 * 4; //N milliseconds * M seconds


	//Single shared instance used by setup
	private static LKACampaignsReceiver mInstance  = null;


	private AlarmManager alarmMgr;
	private PendingIntent campaignsPendingIntent;
	private LocationListener locationListener;

	public LKACampaignsReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, LKACampaignsScheduler.class);
		startWakefulService(context, service);
	}

	private void startLocationServices(Context context)
	{
		// The listener is registered once; a repeated setup keeps the one already registered
		if (locationListener != null) return;
		// Acquire a reference to the system Location Manager
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// Define a listener that responds to location updates
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {}

			public void onProviderEnabled(String provider) {}

			public void onProviderDisabled(String provider) {}
		};

		// Register the locationListener  to receive location updates
		locationManager.requestLocationUpdates( LocationManager.PASSIVE_PROVIDER , 0, 0, locationListener);
	}


	/**
	 * Preferences are saved before setup so they exist when the first alarm fires.
	 */
	public static void setupFirstTime(Context context , String externalId , String tokenApp)
	{
		//Preferences setups 
		LKACampaignsPrefs.setExternalStoreId(context, externalId);
		LKACampaignsPrefs.setTokenApp(context, tokenApp);
		setup(context);
	}

	public static void setup(Context context)
	{
		if(mInstance == null)
		{
			mInstance = new LKACampaignsReceiver();
		}

		// Obtain a Calendar
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		mInstance.startLocationServices(context);

		mInstance.alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, LKACampaignsReceiver.class);
		// Request code 0 and flags 0 return the same PendingIntent on every call, so a repeated
		// setup replaces this alarm. LKACampaigns uses the same request code, so either setup
		// replaces the other's alarm.
		mInstance.campaignsPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		mInstance.alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 2, checkNotificationsInterval, mInstance.campaignsPendingIntent);
		//Defines a Receiver for initializing events on BootCompleted
		ComponentName receiver = new ComponentName(context, LKACampaignsBootReceiver.class);
		android.content.pm.PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED ,
				android.content.pm.PackageManager.DONT_KILL_APP);	
	}


}
