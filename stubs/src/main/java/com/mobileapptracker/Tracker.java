// Stand-in for the MobileAppTracker SDK: its install-referrer receiver, recording the referrer.
package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Tracker extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MobileAppTracker.calls.add("referrer|" + intent.getStringExtra("referrer"));
	}
}
