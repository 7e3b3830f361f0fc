/*
 * Checks GoogleGamesServicesGlu through the messages UnityPlayer records and the activities
 * started on the test Activity. Before Init, connection and screen requests produce nothing. After
 * it, the screens start for result, and connection outcomes reach Unity as calls on the game
 * object named at Init.
 */
package com.nordanix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.GamesClient;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
	private static String started(Activity activity) {
		// Takes the next activity started for result and renders it as "action requestCode" for
		// one-line comparison.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started.intent.getAction() + " " + started.requestCode;
	}

	@Test
	public void unityPluginSendsNothingBeforeInitThenConnectsShowsScreensAndReportsRefusal() {
		UnityPlayer.messages.clear();
		GamesClient.acceptConnections();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		GoogleGamesServicesGlu glu = new GoogleGamesServicesGlu();
		glu.onConnected(); // no Init yet in this JVM: only this test and the example (run alone) call it
		glu.onShowAchievementsRequested();
		// No message and no started activity show the plug-in ignores calls until Init names the
		// game object.
		assertEquals(0, UnityPlayer.messages.size());
		assertNull(shadowOf(activity).getNextStartedActivity());

		glu.Init("GameServices");
		glu.onShowAchievementsRequested();
		// Both screens are started for result with the RC_UNUSED request code.
		assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS + " " + glu.RC_UNUSED, started(activity));
		glu.onShowLeaderboardsRequested();
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARDS + " " + glu.RC_UNUSED, started(activity));

		// The first Init connected; the second, after connections are refused, adds only the
		// failure message, and accepting afterwards adds nothing.
		GamesClient.refuseConnections(false);
		glu.Init("GameServices");
		GamesClient.acceptConnections();
		assertEquals(Arrays.asList("GameServices.onConnectedToGGS()", "GameServices.onConnectionFailedToGGS()"), UnityPlayer.messages);
	}
}
