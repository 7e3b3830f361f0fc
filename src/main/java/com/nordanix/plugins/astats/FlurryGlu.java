package com.nordanix.plugins.astats;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.nordanix.plugins.AStats;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry sessions and events. A session needs a key; EndSession only closes a session that
 * StartSession opened.
 */
public class FlurryGlu {
	private static Activity sessionActivity;

	public static void StartSession(String apiKey) {
		AStats.Log("FlurryGlu.StartSession()");
		if (apiKey == null || apiKey.equals("")) {
			AStats.LogError("Flurry session not started: no key.");
			return;
		}
		sessionActivity = AStats.getPlatformEnvironment().getCurrentActivity();
		FlurryAgent.onStartSession(sessionActivity, apiKey);
	}

	public static void EndSession() {
		AStats.Log("FlurryGlu.EndSession()");
		if (sessionActivity != null) {
			FlurryAgent.onEndSession(sessionActivity);
			sessionActivity = null;
		}
	}

	public static void LogEvent(String event) {
		AStats.Log("FlurryGlu.LogEvent( " + event + " )");
		FlurryAgent.logEvent(event);
	}

	/**
	 * keysAndValues holds key, value, key, value...; a last key without a value is dropped.
	 */
	public static void LogEvent(String event, String[] keysAndValues) {
		Map<String, String> parameters = new HashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			parameters.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		AStats.Log("FlurryGlu.LogEvent( " + event + ", " + parameters + " )");
		FlurryAgent.logEvent(event, parameters);
	}

	/**
	 * Keys and values from the engine are passed on as text.
	 */
	public static void LogEvent(String event, HashMap eventParameters, boolean timed) {
		Map<String, String> parameters = new HashMap<String, String>();
		for (Object entry : eventParameters.entrySet()) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
			parameters.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		}
		AStats.Log("FlurryGlu.LogEvent( " + event + ", " + parameters + ", " + timed + " )");
		FlurryAgent.logEvent(event, parameters, timed);
	}
}
