/*
 * Runs AmazonGameCircleGlu against the AmazonGamesClient singleton, mostly through the launched
 * game's renderer. setUp and tearDown both reset readiness and the static market type, so values
 * set in one test do not reach others. init() idles the main looper so the service's ready answer
 * is handled before asserting. The helpers read the cloud description, achievement progress and
 * leaderboard score back from the client. The result callback is expected to run before the helper
 * returns, and -1 means an error or no callback.
 */
package com.nordanix.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.constants.LeaderboardFilter;
import com.nordanix.blammo.Blammo;
import com.nordanix.blammo.BlammoRenderer;
import com.nordanix.blammo.Game;
import com.nordanix.engine.Engine;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonGameCircleGluTest {
	@Before
	public void setUp() {
		Engine.reset();
		AmazonGamesClient.setNotReady(null);
	}

	@After
	public void tearDown() {
		Blammo.m_marketType = 0;
		AmazonGamesClient.setNotReady(null);
	}

	/** Init as Blammo does for market type 1, then lets the service answer. */
	private static void init(int features) {
		AmazonGameCircleGlu.Init("AmazonGameCircle", features);
		// The service reports readiness on the main looper, so idling it settles the connection
		// state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AmazonGamesClient client() {
		return AmazonGamesClient.getInstance();
	}

	private static String cloud() {
		return client().getWhisperSyncClient().getCloudDescription();
	}

	private static float progress(String achievement) {
		// A one-element array lets the lambda store the value; it stays -1 if the callback reports
		// an error.
		float[] found = {-1};
		client().getAchievementsClient().getAchievement(achievement).setCallback(r -> found[0] = r.isError() ? -1 : r.getAchievement().getProgress());
		return found[0];
	}

	private static long score(String leaderboard) {
		long[] found = {-1};
		client().getLeaderboardsClient().getLocalPlayerScore(leaderboard, LeaderboardFilter.GLOBAL_ALL_TIME).setCallback(r -> found[0] = r.isError() ? -1 : r.getScoreValue());
		return found[0];
	}

	@Test
	public void launchedAmazonGameSyncsSavesReportsAchievementsAndShowsThem() {
		Blammo game = Game.launch();
		// Market type 1 makes the renderer's calls go to GameCircle; the same calls under type 0
		// reach nothing.
		Blammo.m_marketType = 1;
		init(AmazonGameCircleGlu.AMAZON_WHISPERSYNC | AmazonGameCircleGlu.AMAZON_ACHIEVEMENTS | AmazonGameCircleGlu.AMAZON_LEADERBOARDS);
		BlammoRenderer renderer = Game.renderer();
		assertTrue(renderer.isGCConnected());

		renderer.SaveComplete(5, 3, 100, 10); // no sync stored yet: level 0 -> 5 reads as a level-up
		assertEquals("LevelUp 5 Stars 3 Cash 100 Energy 10", cloud());
		SharedPreferences prefs = game.getSharedPreferences("asocial", 0);
		// The "asocial" preferences keep the last synced level and a non-zero sync time for the
		// next comparison.
		assertEquals(5, prefs.getInt(AmazonGameCircleGlu.SHAREDPREF_KEY_PREVIOUS_SYNC_LEVEL, 0));
		assertTrue(prefs.getLong(AmazonGameCircleGlu.SHAREDPREF_KEY_PREVIOUS_SYNC_TIME, 0) > 0);

		renderer.SetAchievementProgress("STARDOMNG_ACHIEVE_GAMER", 50);
		assertEquals(50f, progress("STARDOMNG_ACHIEVE_GAMER"), 0f);
		renderer.LaunchAchievements();
		assertEquals("Achievements", client().getOverlay());
		// The achievements overlay is shown inside the game; the activity is not finished.
		assertFalse(game.isFinishing());
	}

	@Test
	public void savesSyncOncePerMinuteUnlessTheLevelRisesAndEmptyDescriptionsReuseTheLastOne() {
		Blammo game = Game.launch();
		Blammo.m_marketType = 1;
		init(7);
		SharedPreferences prefs = game.getSharedPreferences("asocial", 0);
		BlammoRenderer renderer = Game.renderer();

		renderer.SaveComplete(5, 3, 100, 10);
		renderer.SaveComplete(5, 4, 100, 10); // same level within 60 s
		assertEquals("LevelUp 5 Stars 3 Cash 100 Energy 10", cloud());
		// A level rise syncs at once even within the minute, and is described as LevelUp.
		renderer.SaveComplete(6, 4, 100, 10);
		assertEquals("LevelUp 6 Stars 4 Cash 100 Energy 10", cloud());
		// After the main looper's clock advances one SYNC_INTERVAL, the same level 6 syncs again,
		// now described as "Level".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AmazonGameCircleGlu.SYNC_INTERVAL));
		renderer.SaveComplete(6, 5, 0, 0);
		assertEquals("Level 6 Stars 5 Cash 0 Energy 0", cloud());

		client().getWhisperSyncClient().putCloudData("Level 9 from another device");
		AmazonGameCircleGlu.Sync("", ""); // the player decides the conflict: nothing uploaded
		assertEquals("Level 9 from another device", cloud());
		// An empty description with the auto strategy reuses the last one uploaded, which replaces
		// the other device's data.
		AmazonGameCircleGlu.Sync("", AmazonGameCircleGlu.CONFLICT_STRATEGY_AUTO_TO_IGNORE);
		assertEquals("Level 6 Stars 5 Cash 0 Energy 0", cloud());

		// Back on market type 0, saves and achievements from the renderer are ignored and
		// isGCConnected is false, although the plug-in stays connected.
		Blammo.m_marketType = 0;
		renderer.SaveComplete(7, 1, 1, 1);
		renderer.SetAchievementProgress("STARDOMNG_ACHIEVE_GAMER", 50);
		assertEquals("Level 6 Stars 5 Cash 0 Energy 0", cloud());
		assertEquals(6, prefs.getInt(AmazonGameCircleGlu.SHAREDPREF_KEY_PREVIOUS_SYNC_LEVEL, 0));
		assertEquals(0f, progress("STARDOMNG_ACHIEVE_GAMER"), 0f);
		assertTrue(AmazonGameCircleGlu.IsConnected());
		assertFalse(renderer.isGCConnected());
	}

	@Test
	public void cloudDataWinsOnlyOnTheFirstRunAndARevertRelaunches() {
		Blammo first = Game.launch();
		// On the first run, cloud data found at Init is unpacked and the activity finishes to
		// relaunch.
		AmazonGameCircleGlu.Init("AmazonGameCircle", 7);
		client().getWhisperSyncClient().putCloudData("Level 9");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing()); // unpacked, relaunching

		Blammo second = Game.launch();
		AmazonGameCircleGlu.Init("AmazonGameCircle", 7);
		client().getWhisperSyncClient().putCloudData("Level 9");
		shadowOf(Looper.getMainLooper()).idle();
		// On a later run, the same cloud data is left as a conflict; RequestRevert is what
		// finishes the activity.
		assertFalse(second.isFinishing()); // conflict left to the player
		AmazonGameCircleGlu.RequestRevert();
		assertTrue(second.isFinishing());
	}

	@Test
	public void featureBitsChooseTheServicesAndANotReadyServiceStaysDisconnected() {
		Game.launch();
		// Each row holds the feature bits, whether achievement progress is stored and whether
		// scores are. Bit 2 enables achievements and bit 4 leaderboards; for example, 4 stores
		// only the score 42. Every combination, 0 included, still reports connected.
		int[][] cases = {{7, 1, 1}, {6, 1, 1}, {4, 0, 1}, {2, 1, 0}, {1, 0, 0}, {0, 0, 0}};
		for (int[] c : cases) {
			init(c[0]);
			assertTrue(AmazonGameCircleGlu.IsConnected());
			AmazonGameCircleGlu.UpdateProgress("A", 10);
			AmazonGameCircleGlu.SubmitScore("LB", 42);
			assertEquals("features " + c[0], c[1] == 1 ? 10f : -1f, progress("A"), 0f);
			assertEquals("features " + c[0], c[2] == 1 ? 42L : -1L, score("LB"));
		}
		// A service that cannot bind leaves the plug-in disconnected.
		AmazonGamesClient.setNotReady(AmazonGamesStatus.CANNOT_BIND);
		init(7);
		assertFalse(AmazonGameCircleGlu.IsConnected());
	}

	@Test
	public void popUpLocationsMapByNumberAndFiltersByExactName() {
		Game.launch();
		init(7);
		assertEquals(PopUpLocation.BOTTOM_LEFT, client().getPopUpLocation());
		// Numbers 1 and 3 to 6 map to named corners; 0, 2 and the out-of-range 7 all give
		// BOTTOM_LEFT, the default.
		PopUpLocation[] expected = {PopUpLocation.BOTTOM_LEFT, PopUpLocation.BOTTOM_CENTER, PopUpLocation.BOTTOM_LEFT,
				PopUpLocation.BOTTOM_RIGHT, PopUpLocation.TOP_CENTER, PopUpLocation.TOP_LEFT, PopUpLocation.TOP_RIGHT, PopUpLocation.BOTTOM_LEFT};
		for (int i = 0; i < expected.length; i++) {
			AmazonGameCircleGlu.SetPopUpLocation(i);
			assertEquals("location " + i, expected[i], client().getPopUpLocation());
		}

		AmazonGameCircleGlu.GetLBScore("LB", "FRIENDS_ALL_TIME");
		AmazonGameCircleGlu.GetLBRank("LB", "GLOBAL_ALL_TIME");
		AmazonGameCircleGlu.GetLBScore("LB", "GLOBAL_DAY");
		AmazonGameCircleGlu.GetLBRank("LB", "GLOBAL_WEEK");
		// Filter names must match exactly; the lower-case name asks with a null filter.
		AmazonGameCircleGlu.GetLBRank("LB", "global_day");
		assertEquals(Arrays.asList(LeaderboardFilter.FRIENDS_ALL_TIME, LeaderboardFilter.GLOBAL_ALL_TIME, LeaderboardFilter.GLOBAL_DAY,
				LeaderboardFilter.GLOBAL_WEEK, null), client().getLeaderboardsClient().filtersAsked);
	}
}
