/*
 * Drives the renderer's Facebook calls on a thread of their own through Game.engine and reads back
 * what reaches the engine. The tests cover the login's access token and a request's result with
 * its two trailing numbers echoed. They also cover nothing being sent for a zero callback or after
 * logout, and only the first facebookCreate taking effect.
 */
package com.nordanix.blammo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.android.Facebook;
import com.nordanix.engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's Facebook calls, against the Facebook SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private BlammoRenderer r;

	@Before
	public void setUp() {
		Engine.reset();
		// Requests in these tests go to these two recipients; the second shows a space and an
		// ampersand form-encoded in the callback as a+b%26c.
		Facebook.setRecipients("555", "a b&c");
		Game.launch();
		r = Game.renderer();
	}

	@Test
	public void logsInAndSendsARequest() throws Exception {
		Game.engine(() -> {
			r.facebookCreate("1234");
			r.facebookLogin();
		}, () -> true);
		assertEquals("[facebookCallback(access_token=1234%7Coffline_access%2Cpublish_stream&expires_in=0)]",
				Engine.named("facebookCallback").toString());
		Game.engine(() -> r.facebookRequest("Join me", "Invite", "d1", null, 99, 7), () -> true);
		// The recipients come back as to[0] and to[1], percent-encoded, and 99 and 7 follow the
		// request string.
		assertEquals("[facebookRequestCallback(request=1234_1&to%5B0%5D=555&to%5B1%5D=a+b%26c, 99, 7)]",
				Engine.named("facebookRequestCallback").toString());
	}

	@Test
	public void callbackFnZeroAndLogoutSendNothing() throws Exception {
		Game.engine(() -> {
			r.facebookCreate("1234");
			r.facebookLogin();
			r.facebookRequest("Join me", "Invite", "d1", null, 0, 7);
		}, () -> true);
		Game.engine(() -> r.facebookLogout(), () -> true);
		Game.engine(() -> r.facebookRequest("Join me", "Invite", "d1", null, 99, 7), () -> true);
		assertTrue(Engine.named("facebookRequestCallback").isEmpty());
	}

	@Test
	public void onlyTheFirstCreateCounts() throws Exception {
		Game.engine(() -> {
			// Login and a request made before any create reach nothing.
			r.facebookLogin();
			r.facebookRequest("Join me", "Invite", "d1", null, 99, 7);
			r.facebookCreate("1234");
			// This second create is ignored: the token below still carries 1234.
			r.facebookCreate("999");
			r.facebookLogin();
		}, () -> true);
		assertEquals("[facebookCallback(access_token=1234%7Coffline_access%2Cpublish_stream&expires_in=0)]",
				Engine.named("facebookCallback").toString());
		assertTrue(Engine.named("facebookRequestCallback").isEmpty());
	}
}
