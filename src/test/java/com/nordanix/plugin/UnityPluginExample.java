/*
 * Makes a fresh Activity the one UnityPlayer reports, initialises the plug-in under the game
 * object name "GameServices" and asks for the achievements screen. It then prints the messages
 * sent to Unity and the action and request code of the activity started for result.
 */
package com.nordanix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays Unity's part for the Google Play Games plug-in and prints what Unity received:
 * mvn -B test -Dtest=UnityPluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginExample {
	@Test
	public void playUnity() {
		// The plug-in finds its activity through UnityPlayer.currentActivity, so that is set
		// before Init.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		GoogleGamesServicesGlu glu = new GoogleGamesServicesGlu();
		glu.Init("GameServices");
		glu.onShowAchievementsRequested();
		System.out.println("Unity received: " + UnityPlayer.messages);
		ShadowActivity.IntentForResult started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivityForResult();
		System.out.println("Started for result: " + started.intent.getAction() + ", request code " + started.requestCode);
	}
}
