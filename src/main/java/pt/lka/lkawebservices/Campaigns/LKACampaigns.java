package pt.lka.lkawebservices.Campaigns;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/*
 * Manages campaigns: schedules a repeating alarm that triggers LKACampaignsReceiver
 * and enables the boot receiver.
 * 
 * App is responsible for calling the setup.
 */

public class LKACampaigns {

	//Settings
	private static int serverFetchInterval 			= 1000 * 60 * 5;        //N milliseconds * M seconds * K minutes 
	/**
	 * 1000 * 40 = 40000 ms, so the receiver alarm repeats every 40 seconds.
	 */
	private static int checkNotificationsInterval 	= 1000 * 40;        //N milliseconds * M seconds 

	
	private static LKACampaigns mInstance;
	
	private AlarmManager alarmMgr;
	 
	public static void setup(Context context)
	{
		if(mInstance == null)
		{
			mInstance = new LKACampaigns();
		}
		
		mInstance.alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		mInstance.startIntents(context);
	}

	// Setup storing the store id, the app token and the server fetch interval
	public static void setup(Context context , String externalId , String tokenApp)
	{
		setup(context);
		LKACampaignsPrefs.setExternalStoreId(context, externalId);
		LKACampaignsPrefs.setTokenApp(context, tokenApp);
		// 1000 * 60 * 5 = 300000 ms, saved for later reads through getFetchServerInterval.
		LKACampaignsPrefs.setFetchServerInterval(serverFetchInterval, context);
	}
	//Start the repeating alarms 
	private void startIntents(Context context)
	{
		int id;
		int intent_id;

		id 				= (int) System.currentTimeMillis();

		// A fixed request code gives the same PendingIntent on each call, so a repeated setup
		// replaces the alarm instead of adding another.
		intent_id = 0;
		
		Intent intent = new Intent(context, LKACampaignsReceiver.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, intent_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// A trigger time of 2 ms of elapsed realtime is already past, so the first broadcast fires
		// at once; setRepeating is inexact on newer Android releases.
		mInstance.alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 2, checkNotificationsInterval, alarmIntent);
		
		//Defines a Receiver for initializing events on BootCompleted
		ComponentName receiver = new ComponentName(context, LKACampaignsBootReceiver.class);
		android.content.pm.PackageManager pm = context.getPackageManager();
		// Enables the boot receiver; DONT_KILL_APP keeps the running process alive while the state
		// changes.
		pm.setComponentEnabledSetting(receiver,
				android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED ,
				android.content.pm.PackageManager.DONT_KILL_APP);	
	}

}
