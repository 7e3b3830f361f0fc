/*
 * Exercises the AdColony video plugin against the AdColony stub. One test goes through the
 * launched game's renderer, and the others use the AdColonyVideoManager built in setUp. A dynamic
 * proxy stands in for VideoAdsCallbacks and records each call as a plain string, so tests compare
 * exact text such as onLaunchVideoCompleted[adcolony, zS]. Zone rewards are set on AdColony before
 * preparing, and a video must be prepared before launch. Completion and reward callbacks are
 * checked only after videoEnds drains the main looper.
 */
package com.nordanix.plugins.aads.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nordanix.blammo.BlammoRenderer;
import com.nordanix.blammo.Game;
import com.nordanix.engine.Engine;
import com.nordanix.plugins.ajavatools.AJTUtil;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.AdColonyVideoListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {
	/**
	 * Every callback the manager makes, in order, as the method name followed by Arrays.toString
	 * of its arguments. JUnit builds a new test instance for each test, so the list starts empty
	 * every time.
	 */
	private final List<String> calls = new ArrayList<String>();
	private Activity activity;
	private AdColonyVideoManager manager;

	@Before
	public void setUp() {
		Engine.reset();
		// Zone zS is set to pay 5 with a limit of 2, and the daily-limit test reaches that limit
		// after two plays. Zone zC pays 0, so preparing it fails as not rewarded.
		AdColony.setZoneReward("zS", 5, 2);
		AdColony.setZoneReward("zC", 0, 0);
		activity = Robolectric.buildActivity(Activity.class).get();
		VideoAdsCallbacks spy = (VideoAdsCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { VideoAdsCallbacks.class }, (p, m, a) -> {
					calls.add(m.getName() + Arrays.toString(a));
					return null;
				});
		// Zone ids and names pair by position, so stars uses zS and cash uses zC, as the recorded
		// callback arguments show.
		manager = new AdColonyVideoManager(() -> activity, spy, "app", "1.0", Arrays.asList("zS", "zC"), Arrays.asList("stars", "cash"));
	}

	private static void videoEnds() {
		// Runs the tasks queued on the main looper; the tests check completion and reward
		// callbacks only after it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int count(String call) {
		return Collections.frequency(calls, call);
	}

	@Test
	public void gamePreparesAndLaunchesStarsVideoWithItsReward() {
		Game.launch();
		String stars = AJTUtil.GetProperty("ADCOLONY_ZONE_STARS");
		// The game reads its own zone ids from properties, so the rewards set for zS and zC in
		// setUp do not cover them and are set again here.
		AdColony.setZoneReward(stars, 5, 2);
		AdColony.setZoneReward(AJTUtil.GetProperty("ADCOLONY_ZONE_CASH"), 0, 0);
		List<String> rewards = new ArrayList<String>();
		AdColonyV4VCListener recorder = (ok, currency, amount) -> rewards.add(ok + " " + currency + " " + amount);
		AdColony.addV4VCListener(recorder);
		BlammoRenderer r = Game.renderer();

		r.preapreVideos();
		// After preparing, only index 0 is available; launching it yields the stars zone's reward
		// of 5.
		assertTrue(r.isAdColonyVideoAvailable(0));
		assertFalse(r.isAdColonyVideoAvailable(1));
		assertFalse(r.isAdColonyVideoAvailable(2));
		r.launchVideo(0, "player-7");
		// The player id passed to launchVideo becomes AdColony's custom id.
		assertEquals("player-7", AdColony.getCustomID());
		videoEnds();
		AdColony.removeV4VCListener(recorder);
		assertEquals(Arrays.asList("true " + stars + " 5"), rewards);
		assertEquals(1, new AdColonyVideoAd(stars).getV4VCPlays());
		// A play uses up the prepared video, and availability returns only after preparing again.
		assertFalse(r.isAdColonyVideoAvailable(0));
		r.preapreVideos();
		assertTrue(r.isAdColonyVideoAvailable(0));

		// The game controller's pause and resume reach AdColony.
		Game.controller.pause();
		assertFalse(AdColony.isResumed());
		Game.controller.resume();
		assertTrue(AdColony.isResumed());
	}

	@Test
	public void rewardedZoneGivesItsRewardUntilTheDailyCap() {
		manager.init();
		// Preparing cash fails at once because its reward is 0. The NoMoreVideosException reaches
		// the callback as its class name and message.
		manager.prepareNextVideo("cash");
		assertEquals(Arrays.asList("onPrepareVideoFailed[adcolony, zC, " + NoMoreVideosException.class.getName()
				+ ": Video exists, but not rewarded]"), calls);

		// Two prepare, launch and end rounds use up the limit of 2 set on zS. Each round yields
		// one prepare, one reward of 5 and one completion.
		for (int play = 0; play < 2; play++) {
			manager.prepareNextVideo("stars");
			manager.launch("stars");
			videoEnds();
		}
		assertEquals(2, count("onPrepareVideoCompleted[adcolony, zS, stars, 5]"));
		assertEquals(2, count("onVideoRewardReceived[adcolony, zS, stars, 5]"));
		assertEquals(2, count("onLaunchVideoCompleted[adcolony, zS]"));

		// The third prepare hits the daily limit and leaves nothing available.
		manager.prepareNextVideo("stars");
		assertTrue(calls.contains("onPrepareVideoFailed[adcolony, zS, " + NoMoreVideosException.class.getName()
				+ ": Reached limit of videos a day]"));
		assertFalse(manager.isVideoAdAvailable("stars"));
	}

	@Test
	public void launchShowsOnlyAPreparedVideoAndOnlyOnce() {
		manager.init();
		// Launching a zone that was never prepared does nothing and reports nothing.
		manager.launch("stars");
		manager.launch("cash");
		assertEquals(Collections.emptyList(), calls);

		manager.prepareNextVideo("stars");
		manager.launch("stars");
		// The second launch finds the prepared video already used, so only one start is reported
		// and only one play is counted.
		manager.launch("stars");
		assertEquals(1, count("onLaunchVideoStarted[adcolony, zS]"));
		videoEnds();
		assertEquals(1, count("onLaunchVideoCompleted[adcolony, zS]"));
		assertEquals(1, new AdColonyVideoAd("zS").getV4VCPlays());
	}

	@Test
	public void initOnceAndPauseResumeOnlyWhileRunning() {
		AdColony.pause();
		// Before init, the manager ignores the activity's resume.
		manager.onResume(activity);
		assertFalse(AdColony.isResumed());

		manager.init();
		assertTrue(AdColony.isResumed());
		manager.onPause(activity);
		assertFalse(AdColony.isResumed());
		manager.onResume(activity);
		assertTrue(AdColony.isResumed());
		// A second init throws IllegalStateException.
		try {
			manager.init();
			fail("second init");
		} catch (IllegalStateException e) {
			assertEquals("Can be initialized once", e.getMessage());
		}

		// destroy pauses AdColony, and later resumes are ignored again.
		manager.destroy();
		assertFalse(AdColony.isResumed());
		manager.onResume(activity);
		assertFalse(AdColony.isResumed());
		// The zones' reward listeners went with them.
		new AdColonyVideoAd("zS").showV4VC(new AdColonyVideoListener() {
			public void onAdColonyVideoStarted() {
			}

			public void onAdColonyVideoFinished() {
			}
		});
		videoEnds();
		assertEquals(Collections.emptyList(), calls);
	}
}
