package com.nordanix.blammo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.facebook.android.Facebook;
import com.nordanix.engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Issue 10: the engine's Facebook calls, against the Facebook SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private BlammoRenderer r;

	@Before
	public void setUp() {
		Engine.reset();
		Facebook.setRecipients("555", "a b&c");
		Game.launch();
		r = Game.renderer();
	}

	/** Runs call on a thread of its own, as the engine does, then lets the UI thread run. */
	private static void engine(Runnable call) throws InterruptedException {
		Thread t = new Thread(call);
		t.start();
		t.join();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void logsInAndSendsARequest() throws Exception {
		engine(() -> {
			r.facebookCreate("1234");
			r.facebookLogin();
		});
		assertEquals("[facebookCallback(access_token=1234%7Coffline_access%2Cpublish_stream&expires_in=0)]",
				Engine.named("facebookCallback").toString());
		engine(() -> r.facebookRequest("Join me", "Invite", "d1", null, 99, 7));
		assertEquals("[facebookRequestCallback(request=1234_1&to%5B0%5D=555&to%5B1%5D=a+b%26c, 99, 7)]",
				Engine.named("facebookRequestCallback").toString());
	}

	@Test
	public void callbackFnZeroAndLogoutSendNothing() throws Exception {
		engine(() -> {
			r.facebookCreate("1234");
			r.facebookLogin();
			r.facebookRequest("Join me", "Invite", "d1", null, 0, 7);
		});
		engine(() -> r.facebookLogout());
		engine(() -> r.facebookRequest("Join me", "Invite", "d1", null, 99, 7));
		assertTrue(Engine.named("facebookRequestCallback").isEmpty());
	}

	@Test
	public void onlyTheFirstCreateCounts() throws Exception {
		engine(() -> {
			r.facebookLogin();
			r.facebookRequest("Join me", "Invite", "d1", null, 99, 7);
			r.facebookCreate("1234");
			r.facebookCreate("999");
			r.facebookLogin();
		});
		assertEquals("[facebookCallback(access_token=1234%7Coffline_access%2Cpublish_stream&expires_in=0)]",
				Engine.named("facebookCallback").toString());
		assertTrue(Engine.named("facebookRequestCallback").isEmpty());
	}
}
