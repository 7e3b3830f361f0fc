// Stand-in for the Chartboost SDK: the session ChartboostGlu starts and what it shows and tracks,
// recorded in `calls`.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Chartboost {
	/** E.g. "onCreate|appId", "startSession", "showInterstitial|main_menu", "trackEvent|level_up". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static final Chartboost shared = new Chartboost();

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature) {
		calls.add("onCreate|" + appId);
	}

	public void startSession() {
		calls.add("startSession");
	}

	public void showInterstitial(String location) {
		calls.add("showInterstitial|" + location);
	}

	public void trackEvent(String event) {
		calls.add("trackEvent|" + event);
	}
}
