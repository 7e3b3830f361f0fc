// Stand-in for the AdColony SDK: configuration with an app id and zones, resume/pause, the custom
// id, and per zone a reward, a daily play cap and today's play count. A zone offers no video until
// a test's or the example's own call to setZoneReward gives it a reward and a cap.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony {

	private static class Zone {
		int amount;
		int cap;
		int plays;
		LocalDate day;
	}

	private static final Map<String, Zone> zones = new HashMap<String, Zone>();
	private static final List<String> configuredZones = new ArrayList<String>();
	private static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();
	private static String customID;
	private static boolean resumed;

	/** The first of appIdAndZones is the app id, the rest are the zone ids. */
	public static synchronized void configure(Activity activity, String clientOptions, String... appIdAndZones) {
		configuredZones.clear();
		configuredZones.addAll(Arrays.asList(appIdAndZones).subList(1, appIdAndZones.length));
	}

	public static synchronized void resume(Activity activity) {
		resumed = true;
	}

	public static synchronized void pause() {
		resumed = false;
	}

	public static synchronized void setCustomID(String id) {
		customID = id;
	}

	public static synchronized void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	public static synchronized void removeV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.remove(listener);
	}

	/** For a test's or the example's own call: the zone's reward and daily cap; today's plays restart at 0. */
	public static synchronized void setZoneReward(String zone, int amount, int dailyCap) {
		Zone z = new Zone();
		z.amount = amount;
		z.cap = dailyCap;
		z.day = LocalDate.now();
		zones.put(zone, z);
	}

	/** For tests: the last custom id set. */
	public static synchronized String getCustomID() {
		return customID;
	}

	/** For tests: whether resume came after the last pause. */
	public static synchronized boolean isResumed() {
		return resumed;
	}

	static synchronized int amount(String zone) {
		Zone z = zones.get(zone);
		return z == null ? 0 : z.amount;
	}

	static synchronized int cap(String zone) {
		Zone z = zones.get(zone);
		return z == null ? 0 : z.cap;
	}

	static synchronized int plays(String zone) {
		Zone z = zones.get(zone);
		if (z == null) {
			return 0;
		}
		// The cap is daily: a new day starts the count afresh.
		if (!LocalDate.now().equals(z.day)) {
			z.day = LocalDate.now();
			z.plays = 0;
		}
		return z.plays;
	}

	static synchronized boolean v4vcAvailable(String zone) {
		return configuredZones.contains(zone) && amount(zone) > 0 && plays(zone) < cap(zone);
	}

	/**
	 * Starts the zone's video at once and ends it on the main looper. A V4VC video that may still
	 * reward counts a play, and any V4VC video reports its result (the zone id as currency) to every
	 * V4VC listener before it ends. A zone that is not configured or has no reward set plays nothing.
	 */
	static void play(final String zone, final AdColonyVideoListener listener, final boolean v4vc) {
		final boolean rewarded;
		final int amount;
		synchronized (AdColony.class) {
			if (!configuredZones.contains(zone) || !zones.containsKey(zone)) {
				return;
			}
			rewarded = v4vc && v4vcAvailable(zone);
			amount = rewarded ? amount(zone) : 0;
			if (rewarded) {
				zones.get(zone).plays++;
			}
		}
		listener.onAdColonyVideoStarted();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<AdColonyV4VCListener> results = new ArrayList<AdColonyV4VCListener>();
				synchronized (AdColony.class) {
					if (v4vc) {
						results.addAll(v4vcListeners);
					}
				}
				for (AdColonyV4VCListener l : results) {
					l.onV4VCResult(rewarded, zone, amount);
				}
				listener.onAdColonyVideoFinished();
			}
		});
	}
}
