/*
 * Keeps the activity only after a Chartboost session was started with both keys, and show and
 * sendEvent test it before reaching the shared instance.
 */
package com.nordanix.plugins.aads.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.nordanix.plugins.aads.AAds;

/**
 * Starts a Chartboost session and shows its interstitials; before Init, or without keys, every
 * call does nothing.
 */
public class ChartboostGlu {
	/**
	 * Non-null only after an Init that had both keys.
	 */
	private static Activity activity;

	public static void Init(Activity currentActivity, String appId, String appSignature) {
		AAds.Log("ChartboostGlu.Init( " + appId + ", <hidden> )");
		// Cleared first, so an Init without keys also turns off an earlier session's calls.
		activity = null;
		if (appId == null || appId.equals("") || appSignature == null || appSignature.equals("")) {
			AAds.LogError("Chartboost is disabled, because no keys were passed in.");
			return;
		}
		Chartboost chartboost = Chartboost.sharedChartboost();
		chartboost.onCreate(currentActivity, appId, appSignature);
		chartboost.startSession();
		activity = currentActivity;
	}

	public static void show(final String location) {
		if (activity == null) {
			return;
		}
		// The interstitial is shown on the UI thread, whichever thread calls show.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Chartboost.sharedChartboost().showInterstitial(location);
			}
		});
	}

	public static void sendEvent(String event) {
		if (activity == null) {
			return;
		}
		// Unlike show, the event is tracked on the calling thread.
		Chartboost.sharedChartboost().trackEvent(event);
	}
}
