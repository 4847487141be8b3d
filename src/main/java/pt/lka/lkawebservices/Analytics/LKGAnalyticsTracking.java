/*
 * Lists the screens and taps that LKGAnalytics.trackEvent maps to fixed Log_Id strings.
 */
package pt.lka.lkawebservices.Analytics;

public class LKGAnalyticsTracking {

	public enum Options
	{
		OPENED_EVENTS,
		OPENED_CATEGORIES,
		OPENED_MAIN_MENU,
		OPENED_LOYALTY,
		OPENED_LOGIN,
		OPENED_STORES,
		OPENED_CONTACTS,
		OPENED_HISTORY,
		OPENED_SURVEYS,
		TAPPED_EVENT,
		TAPPED_PRODUCT
	}
	
	
}
