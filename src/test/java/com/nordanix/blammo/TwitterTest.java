/*
 * Runs the engine's Twitter calls against TwitterServer, which is started and reset before each
 * test. Calls go through Game.engine, and answer() waits until a new engine answer of the given
 * name appears. A finished login is kept in the default shared preferences under
 * twitter_access_token and its secret. Login opens TwitterWebviewActivity for result with request
 * code 3456. The tests build that activity themselves and pass its result back to the game's
 * onActivityResult.
 */
package com.nordanix.blammo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.nordanix.engine.Engine;
import com.nordanix.plugins.asocial.TwitterWebviewActivity;
import com.nordanix.stardomng.R;
import com.nordanix.twitterserver.TwitterServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The engine's Twitter calls, against the Twitter server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	@Before
	public void setUp() throws Exception {
		Engine.reset();
		TwitterServer.start();
		TwitterServer.reset();
	}

	/** The engine's answer of that name to call. */
	private static String answer(Runnable call, String name) throws InterruptedException {
		// It counts the answers already logged, runs the call on the engine, waits until the count
		// grows, and returns the first new one, or null if none is there.
		int before = Engine.named(name).size();
		Game.engine(call, () -> Engine.named(name).size() > before);
		return Engine.named(name).stream().skip(before).findFirst().orElse(null);
	}

	/** A session for user stored as a finished login leaves it. */
	private static void signedIn(String user) {
		// The server maps token t1 to the user, and the preferences hold t1 with a secret, so the
		// game finds an existing session.
		TwitterServer.tokens.put("t1", user);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("twitter_access_token", "t1").putString("twitter_access_token_secret", "s").commit();
	}

	private static String storedToken() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("twitter_access_token", null);
	}

	/** twitterLogin(11) from the engine; returns the login web view the game opened. */
	private static TwitterWebviewActivity webView(Blammo game) throws InterruptedException {
		// The wait ends once the game has started an activity for result; that intent is then used
		// to build the login activity the user would see.
		Game.engine(() -> Game.renderer().twitterLogin(11), () -> shadowOf(game).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(3456, started.requestCode);
		return Robolectric.buildActivity(TwitterWebviewActivity.class, started.intent).create().get();
	}

	@Test
	public void logsInThroughTheWebViewThenTweets() throws Exception {
		Blammo game = Game.launch();
		BlammoRenderer r = Game.renderer();
		TwitterWebviewActivity web = webView(game);
		WebView view = web.findViewById(R.id.webview);
		// signIn gives the callback URL the server redirects to; the web view client must claim
		// it, which sets the activity's result.
		String redirect = TwitterServer.signIn(shadowOf(view).getLastLoadedUrl(), "alice");
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect));
		game.onActivityResult(3456, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		// The answer is already pending, so a no-op call only waits for it: success, not silent,
		// the screen name and request id 11.
		assertEquals("onAuthenticationComplete(true, false, alice, 11)", answer(() -> {}, "onAuthenticationComplete"));
		assertEquals("alice", TwitterServer.tokens.get(storedToken()));

		// A tag is appended to the text after a space and a "#".
		assertEquals("onPostTweetComplete(true, 13)", answer(() -> r.postTweet("Hi", "fun", 13), "onPostTweetComplete"));
		assertEquals("Hi #fun", TwitterServer.tweets.get(0).text());
		String[] asked = new String[1];
		// Getters run on the engine thread; the condition is true at once, so the wait ends right
		// after the call.
		Game.engine(() -> asked[0] = r.getMyScreenName() + " " + r.isAuthorized(), () -> true);
		assertEquals("alice true", asked[0]);
	}

	@Test
	public void hashtagAtSignAndJsonForms() throws Exception {
		signedIn("alice");
		Game.launch();
		BlammoRenderer r = Game.renderer();
		// With a null tag no hashtag is added, and the link comes back shortened to a t.co
		// address.
		assertEquals("onPostTweetComplete(true, 13)", answer(() -> r.postTweet("Hi https://example.com", null, 13), "onPostTweetComplete"));
		assertTrue(TwitterServer.tweets.get(0).text().startsWith("Hi https://t.co/"));
		// A leading "@" is stripped before following.
		assertEquals("onFollowUserComplete(true, 14)", answer(() -> r.followUser("@bob", 14), "onFollowUserComplete"));
		assertEquals("[bob]", TwitterServer.follows.get("alice").toString());
		assertEquals("onCheckUserIsFollowedComplete(true, 15)", answer(() -> r.userIsFollowing("bob", 15), "onCheckUserIsFollowedComplete"));
		assertEquals("onCheckUserIsFollowedComplete(false, 16)", answer(() -> r.userIsFollowing("carol", 16), "onCheckUserIsFollowedComplete"));
		// Of three tweets, asking for 2 returns the newest first as JSON, with quotes escaped and
		// ids as strings.
		TwitterServer.tweet("bob", "old");
		long quoted = TwitterServer.tweet("bob", "say \"hi\"").id();
		long last = TwitterServer.tweet("bob", "new").id();
		assertEquals("onGetUserTweetsComplete([{\"text\":\"new\",\"id_str\":\"" + last + "\"},{\"text\":\"say \\\"hi\\\"\",\"id_str\":\"" + quoted + "\"}], 17)",
				answer(() -> r.getTweetsFromUser("bob", 2, 17), "onGetUserTweetsComplete"));
	}

	@Test
	public void authenticateNeverOpensTheWebView() throws Exception {
		Blammo game = Game.launch();
		// Without a stored session, authenticate answers failure, flagged silent with an empty
		// name, and starts no activity.
		assertEquals("onAuthenticationComplete(false, true, , 12)", answer(() -> Game.renderer().authenticate(12), "onAuthenticationComplete"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		signedIn("alice");
		assertEquals("onAuthenticationComplete(true, true, alice, 13)", answer(() -> Game.renderer().authenticate(13), "onAuthenticationComplete"));
	}

	@Test
	public void unreachableServerFailsTheLogin() throws Exception {
		Blammo game = Game.launch();
		TwitterServer.stop();
		// With the server stopped, twitterLogin fails at once and no login web view is started.
		assertEquals("onAuthenticationComplete(false, false, , 11)", answer(() -> Game.renderer().twitterLogin(11), "onAuthenticationComplete"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void revokedTokenIsDroppedAndLoginStartsOver() throws Exception {
		signedIn("alice");
		Blammo game = Game.launch();
		// The stored token is revoked on the server, so twitterLogin must clear the stored token
		// and open the web view again.
		TwitterServer.tokens.remove("t1");
		webView(game);
		assertNull(storedToken());
		// The user backs out of the web view: the engine hears nothing.
		game.onActivityResult(3456, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Engine.named("onAuthenticationComplete").isEmpty());
	}
}
