// Stand-in for the Flurry SDK: the sessions and events FlurryGlu sends, recorded in `calls`.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
	/** E.g. "onStartSession|key", "onEndSession", "logEvent|shop_open|{tab=cash}|false". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * The context is ignored and nothing is sent, unlike Flurry, which opens a session with its
	 * servers.
	 */
	public static void onStartSession(Context context, String apiKey) {
		calls.add("onStartSession|" + apiKey);
	}

	public static void onEndSession(Context context) {
		calls.add("onEndSession");
	}

	public static void logEvent(String eventId) {
		calls.add("logEvent|" + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		calls.add("logEvent|" + eventId + "|" + new TreeMap<String, String>(parameters));
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		calls.add("logEvent|" + eventId + "|" + new TreeMap<String, String>(parameters) + "|" + timed);
	}
}
