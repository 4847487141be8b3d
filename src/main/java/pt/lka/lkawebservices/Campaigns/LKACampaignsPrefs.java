/*
 * Stores campaign settings in the private preferences file PT.LKA.FRAMEWORK.CAMPAIGNS through
 * static getter and setter pairs, each opening the file from the given Context. Setters use
 * commit, which writes synchronously, so a value is on disk when they return; getters return -1,
 * null or a null Date for keys never written.
 */
package pt.lka.lkawebservices.Campaigns;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class LKACampaignsPrefs {
	
	private static String filename = "PT.LKA.FRAMEWORK.CAMPAIGNS";
	
	// Adding a fetch duration to check the Server for more campaigns
	public static void setFetchServerInterval(int newFetch ,Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(filename,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt("fetchIntervalServer" , newFetch);
		editor.commit();
	}
	public static int getFetchServerInterval(Context context) {
		// -1 means no interval was stored; LKACampaigns.setup with ids stores five minutes, 1000 *
		// 60 * 5 = 300000 ms.
		return context.getSharedPreferences(filename,Context.MODE_PRIVATE).getInt("fetchIntervalServer", -1);
	}
	
	
	
	//Adding the last fecth to server
	public static void setLastFetchToServer(Date newDate , Context context) {	
		SharedPreferences sharedPreferences = context.getSharedPreferences(filename,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stored as epoch milliseconds so getLastFetchToServer can rebuild the Date.
		editor.putLong("LastFetchServer" , newDate.getTime());
		editor.commit();
	}
	
	public static Date getLastFetchToServer(Context context) {
		long mil = context.getSharedPreferences (filename,Context.MODE_PRIVATE).getLong("LastFetchServer", -1);
		
		Date date;
		// -1 marks a missing key, so a Date exactly one millisecond before the epoch would also
		// read back as null.
		if(mil == -1)
		{
			date = null;
		}
		else
		{
			date = new Date(mil);
		}
		return date;
	}
	
	
	// SETTING THE EXTERNALID
	
	public static String getExternalId(Context context) {
		// Null until setExternalStoreId has run, as LKACampaigns.setup with ids does.
		return context.getSharedPreferences(filename,Context.MODE_PRIVATE).getString("externalId", null);
	}
	public static void setExternalStoreId(Context context, String externalId)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(filename,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("externalId", externalId);
		editor.commit();
	}
	
	
	//SETTING THE TOKENAPP
	public static String getTokenApp(Context context) {
		return context.getSharedPreferences(filename,Context.MODE_PRIVATE).getString("tokenapp", null);
	}
	public static void setTokenApp(Context context, String tokenApp)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(filename,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("tokenapp", tokenApp);
		editor.commit();
	}
	
	

}
