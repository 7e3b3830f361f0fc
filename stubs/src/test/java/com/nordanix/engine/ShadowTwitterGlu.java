/*
 * Stand-in for the native engine behind TwitterGlu's natives: records each call.
 */
package com.nordanix.engine;

import com.nordanix.plugins.asocial.TwitterGlu;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = TwitterGlu.class, isInAndroidSdk = false)
public class ShadowTwitterGlu {
	/**
	 * These shadows return nothing and call no TwitterGlu code; a test sees only lines such as
	 * onPostTweetComplete(true, 0).
	 */
	@Implementation
	protected static void onAuthenticationComplete(boolean success, boolean fromAuthenticate, String screenName, int index) {
		Engine.record("onAuthenticationComplete", success, fromAuthenticate, screenName, index);
	}

	@Implementation
	protected static void onPostTweetComplete(boolean success, int index) {
		Engine.record("onPostTweetComplete", success, index);
	}

	@Implementation
	protected static void onFollowUserComplete(boolean success, int index) {
		Engine.record("onFollowUserComplete", success, index);
	}

	@Implementation
	protected static void onGetUserTweetsComplete(String rawJSON, int index) {
		Engine.record("onGetUserTweetsComplete", rawJSON, index);
	}

	@Implementation
	protected static void onCheckUserIsFollowedComplete(boolean isFollowing, int index) {
		Engine.record("onCheckUserIsFollowedComplete", isFollowing, index);
	}
}
