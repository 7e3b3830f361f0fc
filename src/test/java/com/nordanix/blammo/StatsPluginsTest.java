/*
 * Checks what the launched game sends to the Flurry, MobileAppTracker and AdX recorders and how
 * the install referrer broadcast is fanned out. Each test compares the ordered call strings those
 * classes record. The before-method clears those strings and aligns the clocks. Play-time
 * milestones fire from a timer thread, so that test polls and sleeps instead of idling a looper.
 */
package com.nordanix.blammo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.AdX.tag.AdXConnect;
import com.flurry.android.FlurryAgent;
import com.mobileapptracker.MobileAppTracker;
import com.nordanix.plugins.AUnityInstaller.GluInstallReferrerBroadcastReceiver;
import com.nordanix.plugins.astats.FlurryGlu;
import com.nordanix.plugins.astats.MobileAppTrackerGlu;
import com.nordanix.plugins.astats.adx.AdX;

import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Flurry, MobileAppTracker, AdX and the install referrer, as the launched game drives them. */
@RunWith(RobolectricTestRunner.class)
public class StatsPluginsTest {
	@Before
	public void reset() {
		// Robolectric's clock, which the game reads, starts near 0; java.util.Timer runs on the wall
		// clock, so the two are aligned before MAT schedules its milestones.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		// A session left open by an earlier test is closed before the Flurry recorder is cleared,
		// so its onEndSession is not counted here.
		FlurryGlu.EndSession();
		FlurryAgent.calls.clear();
		MobileAppTracker.calls.clear();
		AdXConnect.events.clear();
	}

	@Test
	public void flurrySessionFollowsResumeAndPauseAndEventsKeepParameters() {
		Game.launch();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("tab", "cash");
		Game.renderer().logFlurryEvent("shop_open", parameters);
		Game.controller.pause();
		// Launch logs EVENT_NATIVE_START before the session opens; the event keeps its parameter
		// map with a false flag, and pausing ends the session.
		assertEquals(Arrays.asList("logEvent|EVENT_NATIVE_START", "onStartSession|FLURRY_LIVE_KEY_STARDOMNG",
				"logEvent|shop_open|{tab=cash}|false", "onEndSession"), FlurryAgent.calls);
	}

	@Test
	public void flurryWithoutKeyOpensNoSession() {
		// With a null key neither StartSession nor EndSession records anything. LogEvent pairs the
		// array as key/value, so the unpaired trailing "dangling" is dropped.
		FlurryGlu.StartSession(null);
		FlurryGlu.EndSession();
		FlurryGlu.LogEvent("NOTIFICATIONS_TOGGLED", new String[] {"value", "true", "dangling"});
		assertEquals(Arrays.asList("logEvent|NOTIFICATIONS_TOGGLED|{value=true}"), FlurryAgent.calls);
	}

	@Test
	public void matTracksInstallOpenAndEvents() {
		Blammo blammo = Game.launch();
		Game.renderer().mat_logCustomEvent("tutorial_done");
		// Launch creates the tracker with the game's key, reports an install for the package and
		// an open action, and only then the custom event.
		assertEquals(Arrays.asList("create|mat_key_stardomng", "install|" + blammo.getPackageName(), "action|open",
				"action|tutorial_done"), MobileAppTracker.calls);
	}

	@Test
	public void playTimeMilestonesFireOnceAndSkipThosePassed() throws InterruptedException {
		Game.launch();
		Game.controller.pause();
		MobileAppTracker.calls.clear();
		// Cumulative time is set to the thirty-minute mark before resuming, so resume schedules
		// event_30. The loop polls up to 100 × 20 ms = 2 s for the timer to fire.
		MobileAppTrackerGlu.setCumulativeTime(MobileAppTrackerGlu.THIRTY_MINS);
		Game.controller.resume();
		for (int i = 0; i < 100 && !MobileAppTrackerGlu.isEventHandled("event_30"); i++) {
			Thread.sleep(20);
		}
		Game.controller.pause();
		// A second resume at the same total must not send event_30 again, and event_15, already
		// passed, is never marked handled.
		MobileAppTrackerGlu.setCumulativeTime(MobileAppTrackerGlu.THIRTY_MINS);
		Game.controller.resume();
		Thread.sleep(200);
		Game.controller.pause();
		assertEquals(Arrays.asList("action|event_30"), MobileAppTracker.calls);
		assertFalse(MobileAppTrackerGlu.isEventHandled("event_15"));
		assertTrue(MobileAppTrackerGlu.getCumulativeTime() >= MobileAppTrackerGlu.THIRTY_MINS);
	}

	@Test
	public void adxSendsLaunchEventsAndSalesUntilDestroyed() {
		Game.launch();
		Game.renderer().adx_logCustomEvent("level_up");
		// AdX forwards events and USD revenue until onDestroy; the level_down event and the 4.99
		// sale after it are dropped.
		AdX.trackRevenueInUsd(0.99);
		AdX.onDestroy();
		Game.renderer().adx_logCustomEvent("level_down");
		AdX.trackRevenueInUsd(4.99);
		assertEquals(Arrays.asList("Launch||", "level_up||", "Sale|0.99|USD"), AdXConnect.events);
	}

	@Test
	public void installReferrerReachesEveryNamedReceiverThatExists() {
		Blammo blammo = Game.launch();
		// A meta-data entry under the referrer prefix names a receiver class that does not exist;
		// the broadcast must still reach MAT and AdX.
		Shadows.shadowOf(blammo.getPackageManager()).getInternalMutablePackageInfo(blammo.getPackageName()).applicationInfo.metaData
				.putString(GluInstallReferrerBroadcastReceiver.INSTALL_REFERRER_PREFIX + "missing", "com.nordanix.NoSuchReceiver");
		blammo.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(blammo.getPackageName())
				.putExtra("referrer", "utm_source=shop"));
		// The receivers run on the main looper, so it is idled before the recorders are read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MobileAppTracker.calls.contains("referrer|utm_source=shop"));
		assertEquals(Arrays.asList("Launch||", "referrer|utm_source=shop"), AdXConnect.events);
	}
}
