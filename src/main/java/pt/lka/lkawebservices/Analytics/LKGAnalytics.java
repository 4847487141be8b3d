/*
 * Records app usage and crash events as device-info snapshots in a private preferences file.
 * startTracking must run before any other static method, because they all go through the single
 * instance it creates. It loads the stored event list, logs a first-run or opened event, then
 * turns a pending crash report into one more event. Each event is built by deviceInfo, labelled by
 * trackEvent, trackCustomEvent or checkErrorReporting, and passed to sendData, which appends it to
 * the shared posts list and rewrites the whole list under the DATA key.
 */
package pt.lka.lkawebservices.Analytics;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.Time;

import java.io.IOException;
import java.util.ArrayList;

import pt.lka.lkawebservices.Utils.ObjectSerializer;

public class LKGAnalytics {

	/**
	 * Log_Id values for the events this class raises itself; trackEvent uses its own fixed names
	 * for screen options instead.
	 */
	private static String FIRST_TIME_ID		= "FIRST_TIME";
	private static String OPENED_APP_ID		= "OPENED";
	private static String CRASH_ID			= "CRASH";
	
	/**
	 * Opened on the LKGANALYTICS file; holds the first-run flag and the serialized post list.
	 */
	private 	SharedPreferences 			sharedPreferences;
	/**
	 * In-memory copy of every stored post; sendData appends here before writing out, so the list
	 * and the DATA entry stay in step.
	 */
	private 	ArrayList<LKGAnalyticsPost> posts;
	
	private Context mContext; 
	private static LKGAnalytics mInstance = null;

	private LKGAnalytics(Context context) {
		mContext = context;
	}

	//setup the tracking
	public static void startTracking(Context context)
	{
		// The instance is created once; later startTracking calls reuse it and keep the Context
		// from the first call.
		if (mInstance == null) {
			mInstance = new LKGAnalytics(context);
		}

		// Must be set before retrieveData, which reads DATA through this field; each call reloads
		// the list and logs another event.
		mInstance.sharedPreferences = context.getSharedPreferences("LKGANALYTICS", context.MODE_PRIVATE);
		//load the events
		mInstance.posts = retrieveData();

		//load first time the array list
		if(mInstance.posts == null)
		{
			// A null result means nothing could be loaded, so tracking starts from an empty list.
			mInstance.posts = new ArrayList<LKGAnalyticsPost>();
		}
		
		// The flag defaults to true when unset, so the first launch logs FIRST_TIME and writes
		// false, and every later startTracking logs OPENED.
		if(mInstance.getFirstTime())
		{
			trackCustomEvent(FIRST_TIME_ID, null);
			mInstance.setFirstTime(false);
		}
		else
		{
			trackCustomEvent(OPENED_APP_ID, null);
		}
		
		// starting the crash handler
		mInstance.checkErrorReporting(); 
		
	}
	
	/**
	 * Returns the live list that sendData appends to, not a copy.
	 */
	public static ArrayList<LKGAnalyticsPost> getPosts() {
		return mInstance.posts;
	}
	/*
	 * First run flag
	 */
	
	private void setFirstTime(boolean first)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("LKGFIRSTTIME", first);
		editor.commit();
	}
	
	private boolean getFirstTime()
	{
		return sharedPreferences.getBoolean("LKGFIRSTTIME", true);
	}

	/*
	 * Track event
	 * Log_Id defines the event name, ID defines the event id
	 */
	
	public static void trackEvent(LKGAnalyticsTracking.Options option, String ID)
	{

		LKGAnalyticsPost post = null;
		try {
			post = mInstance.deviceInfo();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The caller's ID is stored unchanged, so a null ID stays null.
		post.setID(ID);
		// Maps each option to a fixed Log_Id, e.g. OPENED_EVENTS becomes "EVENTS" and
		// TAPPED_PRODUCT becomes "TAPPED_PRODUCT"; an option without a case keeps Log_Id null.
		switch (option) {
		case OPENED_EVENTS:
			post.setLog_Id("EVENTS");
			break;
		case OPENED_CATEGORIES:
			post.setLog_Id("CATEGORIES");
			break;
		case OPENED_MAIN_MENU:
			post.setLog_Id("MAIN_MENU");
			break;
		case OPENED_LOYALTY:
			post.setLog_Id("LOYALTY");
			break;
		case OPENED_LOGIN:
			post.setLog_Id("LOGIN");
			break;
		case OPENED_STORES:
			post.setLog_Id("STORES");
			break;
		case OPENED_CONTACTS:
			post.setLog_Id("CONTACTS");
			break;
		case OPENED_HISTORY:
			post.setLog_Id("HISTORY");
			break;
		case OPENED_SURVEYS:
			post.setLog_Id("SURVEYS");
			break;
		case TAPPED_EVENT:
			post.setLog_Id("TAPPED_EVENT");
			break;
		case TAPPED_PRODUCT:
			post.setLog_Id("TAPPED_PRODUCT");
			break;
		default:
			break;
		}
		
		try {
			mInstance.sendData(post);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same path as trackEvent but with a free-form Log_Id, which is how FIRST_TIME and OPENED are
	 * logged.
	 */
	public static void trackCustomEvent(String event, String ID)
	{
		try {
			LKGAnalyticsPost post = mInstance.deviceInfo();	
			post.setID(ID);
			post.setLog_Id(event);


			mInstance.sendData(post);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
	}

	
	/*
	 * Send Data
	 */
	
	private void sendData(LKGAnalyticsPost post) throws IOException
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();

		mInstance.posts.add(post);
		// Each call serializes and rewrites the entire list, so the cost of one event grows with
		// the number of posts held.
		editor.putString("DATA", ObjectSerializer.serialize(posts));
		editor.commit();
	}
	
	/*
	 * Retrieve Data
	 */
	@SuppressWarnings("unchecked")
	private static  ArrayList<LKGAnalyticsPost> retrieveData()
	{
		ArrayList<LKGAnalyticsPost> list = null;
			try {
				// If deserialization throws IOException the list stays null, which startTracking
				// treats as an empty history.
				list = (ArrayList<LKGAnalyticsPost>) ObjectSerializer.deserialize( mInstance.sharedPreferences.getString("DATA", null) );
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list;
	}
	/*
	 * get Device Info
	 */
	
	private LKGAnalyticsPost deviceInfo() throws PackageManager.NameNotFoundException {
		// Builds a post from the current device state only; callers set Log_Id, ID and sometimes
		// Date and Value2 afterwards.
		LKGAnalyticsPost post = new LKGAnalyticsPost();

		//Model
		post.setModel(Build.MODEL);
		
		//SystemName
		post.setSystemName("Android");
		
		//UUID 
		post.setUuid(Build.SERIAL );

		//OS_Build
		post.setOsBuild(Build.FINGERPRINT);
		
		//System Version
		post.setSystemVersion(Build.VERSION.RELEASE);
				
		//Manufacturer
		post.setManufacturer(Build.MANUFACTURER);
		
		//Application Version
		post.setApplicationVersion(Build.VERSION.RELEASE);
		
		//Bluetooth
		post.setBluetooth(Boolean.toString(checkBluetoothState()));

		//BatteryLevel
		post.setBatteryLevel(checkBatteryLevel());
		
		//NetworkType
		post.setNetworkType(checkNetworkType());
		
		//Date
		Time now = new Time();
		now.setToNow();
		// The date is kept as the Time object's string form, not as a Date.
		post.setDate(now.toString());
		
		//ApplicationVersion
	    PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
	    String version = pInfo.versionName;
	    // Replaces the ApplicationVersion set above with this package's versionName from the
	    // PackageManager.
	    post.setApplicationVersion(version);
		return post;
	}
	/*
	 * Check data information
	 */
	
	private boolean checkBluetoothState()
	{
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		
		// devices without Bluetooth have no default adapter
		return bluetooth != null && bluetooth.isEnabled();
	}
	
	private String checkBatteryLevel() {
	    // A null receiver returns the sticky battery broadcast without registering anything; the
	    // raw EXTRA_LEVEL is returned unscaled, so level 87 gives "87" and a missing extra gives
	    // "-1".
	    Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
	    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	    
	    return Integer.toString(level);
	}

	/**
	 * When the ErrorReporter returns a report, one CRASH post is stored whose Date, ID and Value2
	 * come from the report's date, cause and result instead of the fresh device snapshot.
	 */
	private void checkErrorReporting()
	{
		ErrorReporter errorReporter = ErrorReporter.getInstance();
		errorReporter.Init(mContext);
		ErrorReport report = errorReporter.checkErrorReport();
		
		//if (ErrorReport) exists
		if(report != null)
		{
			LKGAnalyticsPost post = null;
			try 
			{
				post = deviceInfo();
				post.setDate(report.getDate().toString());
				post.setLog_Id(CRASH_ID);
				post.setID(report.getCause());
				post.setValue2(report.getResult());
				
				sendData(post);
				
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

	}
	
	private String checkNetworkType() {
		ConnectivityManager cm 	= 
				(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Returns "NotConnected;" with no active network, "Wifi" for TYPE_WIFI, and "Internet" for
		// every other type, such as mobile data.
		String networkType 			= "NotConnected;";
		NetworkInfo mNetworkInfo= cm.getActiveNetworkInfo();
		if(mNetworkInfo == null){ //Verificar se o adaptador de Internet está ligado
			networkType = "NotConnected;";
		}
		else{

			int type = mNetworkInfo.getType();
			if(type == android.net.ConnectivityManager.TYPE_WIFI){ //Verificar se está ligado através da Wifi
				networkType = "Wifi";
			}
			else{
				networkType = "Internet";
			}
		}
			
		return networkType;
	}
	
	

}
