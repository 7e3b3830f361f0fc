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
	@Test
	public void unityPluginSendsNothingBeforeInitThenConnectsShowsScreensAndReportsRefusal() {
		UnityPlayer.messages.clear();
		GamesClient.acceptConnections();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		GoogleGamesServicesGlu glu = new GoogleGamesServicesGlu();
		glu.onConnected();
		glu.onShowAchievementsRequested();
		assertEquals(0, UnityPlayer.messages.size());
		assertNull(shadowOf(activity).getNextStartedActivity());

		glu.Init("GameServices");
		glu.onShowAchievementsRequested();
		glu.onShowLeaderboardsRequested();
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS + " " + glu.RC_UNUSED, achievements.intent.getAction() + " " + achievements.requestCode);
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARDS + " " + glu.RC_UNUSED, leaderboards.intent.getAction() + " " + leaderboards.requestCode);

		GamesClient.refuseConnections(false);
		glu.Init("GameServices");
		GamesClient.acceptConnections();
		assertEquals(Arrays.asList("GameServices.onConnectedToGGS()", "GameServices.onConnectionFailedToGGS()"), UnityPlayer.messages);
	}
}
