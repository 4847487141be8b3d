package pt.lka.lkawebservices.Campaigns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot: this receiver, enabled by the campaigns setup, sets the
 * campaigns alarm again once the device has booted.
 */
public class LKACampaignsBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			LKACampaigns.setup(context);
		}
	}
}
