// Stand-in for the MobileAppTracker SDK: the tracker MobileAppTrackerGlu creates and what it
// tracks, recorded in `calls` (the Tracker receiver adds install referrers).
package com.mobileapptracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAppTracker {
	/** E.g. "create|conversionKey", "install|package", "action|open", "action|sku|0.99|USD". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private String packageName;

	public MobileAppTracker(Context context, String advertiserId, String conversionKey) {
		packageName = context.getPackageName();
		calls.add("create|" + conversionKey);
	}

	public void setDebugMode(boolean debug) {
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void trackInstall() {
		calls.add("install|" + packageName);
	}

	public void trackAction(String eventName) {
		calls.add("action|" + eventName);
	}

	public void trackAction(String eventName, float revenue, String currency) {
		calls.add("action|" + eventName + "|" + revenue + "|" + currency);
	}
}
