// Stand-in for the AdX SDK: its install-referrer receiver, recording the referrer as an event.
package com.AdX.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdXReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AdXConnect.events.add("referrer|" + intent.getStringExtra("referrer"));
	}
}
