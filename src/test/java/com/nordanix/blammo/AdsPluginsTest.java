/*
 * Launches the game under Robolectric and reads back the call lists that the Tapjoy, PlayHaven and
 * Chartboost classes record. It checks the device id in AppCreate, the engine's Tapjoy calls, and
 * content requests going to both PlayHaven and Chartboost. It also checks the market type that
 * drops more-games content, a purchase from content reaching the Init listener, and plug-ins left
 * off by null or empty keys. Every recorded list is static, so reset empties them before each
 * test.
 */
package com.nordanix.blammo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.chartboost.sdk.Chartboost;
import com.nordanix.engine.Engine;
import com.nordanix.plugins.aads.chartboost.ChartboostGlu;
import com.nordanix.plugins.aads.playhaven.PlayHavenGlu;
import com.nordanix.plugins.aads.tapjoy.TapjoyGlu;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tapjoy, PlayHaven and Chartboost, as the launched game drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdsPluginsTest {
	private static final KeyEvent BACK_DOWN = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private static final KeyEvent BACK_UP = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

	@Before
	public void reset() {
		Engine.reset();
		TapjoyConnect.calls.clear();
		Chartboost.calls.clear();
		PHPublisherContentRequest.sent.clear();
		PHPublisherContentRequest.offerContent(null);
		Blammo.interruptsOccurred = 0;
	}

	@Test
	public void tapjoyGivesTheDeviceIdAndTakesTheEnginesCalls() {
		Game.launch();
		Game.surface(800, 480);
		// The device id that TapjoyGlu reports is passed to the engine as one of AppCreate's
		// middle arguments, so it sits between commas.
		assertTrue(Engine.named("AppCreate").get(0).contains(", " + TapjoyGlu.getUserID() + ", "));
		Game.renderer().tapjoySetUserId("player7");
		Game.renderer().tapjoyShowOffers("cash");
		Game.renderer().tapjoyTriggerTutorialComplete();
		// Two tutorial-complete triggers are sent, one on each side of this market-type change,
		// yet the expected list holds a single actionComplete; the featured-install trigger adds
		// no entry either.
		Blammo.m_marketType = 1;
		Game.renderer().tapjoyTriggerTutorialComplete();
		Game.renderer().tapjoyTriggerFeaturedInstall();

		assertEquals(Arrays.asList("connect|tapjoy_app_stardomng", "setUserID|player7", "showOffersWithCurrencyID|cash|true",
				"actionComplete|YOUR_TAPJOY_ACTION_ID"), TapjoyConnect.calls);
		// setUserID also changes the id TapjoyGlu hands out afterwards.
		assertEquals("player7", TapjoyGlu.getUserID());
		assertEquals(8, Blammo.interruptsOccurred);
	}

	@Test
	public void contentRequestsReachPlayHavenAndChartboostAndBackClosesContent() {
		Game.launch();
		// Gives PlayHaven content for main_menu, which the BACK presses below close.
		PHPublisherContentRequest.offerContent("main_menu");
		Game.renderer().ph_contentRequest("main_menu");
		Game.renderer().ph_contentRequest("more_games");
		Game.renderer().cb_logCustomEvent("level_up");
		// Each placement goes to PlayHaven with the game's token and to Chartboost as an
		// interstitial; Chartboost's onCreate and startSession come from the launch itself.
		assertEquals(Arrays.asList("playhaven_token_stardomng|main_menu", "playhaven_token_stardomng|more_games"),
				PHPublisherContentRequest.sent);
		assertEquals(Arrays.asList("onCreate|chartboost_app_stardomng", "startSession", "showInterstitial|main_menu",
				"showInterstitial|more_games", "trackEvent|level_up"), Chartboost.calls);

		// The first BACK closes the content and stays away from the engine; the next one reaches it.
		assertTrue(Game.view().onKeyDown(KeyEvent.KEYCODE_BACK, BACK_DOWN));
		assertTrue(Game.view().onKeyUp(KeyEvent.KEYCODE_BACK, BACK_UP));
		// Neither the consumed down nor the consumed up produced an engine event.
		assertEquals(0, Engine.named("AndroidEvent").size());
		Game.view().onKeyDown(KeyEvent.KEYCODE_BACK, BACK_DOWN);
		// With the content gone, the next BACK down reaches the engine as AndroidEvent carrying
		// its key code, 4 for KEYCODE_BACK.
		assertEquals(Arrays.asList("AndroidEvent(4)"), Engine.named("AndroidEvent"));
	}

	@Test
	public void marketTwoShowsNoMoreGames() {
		Game.launch();
		Blammo.m_marketType = 2;
		Game.renderer().ph_contentRequest("more_games");
		Game.renderer().ph_contentRequest("level_end");
		// PlayHaven was sent only level_end, so under market type 2 the more_games request went
		// nowhere there; for Chartboost only the last call is checked.
		assertEquals(Arrays.asList("playhaven_token_stardomng|level_end"), PHPublisherContentRequest.sent);
		assertEquals("showInterstitial|level_end", Chartboost.calls.get(Chartboost.calls.size() - 1));
	}

	@Test
	public void purchaseFromContentReachesTheCallbacks() {
		Game.launch();
		final List<String> asked = new ArrayList<String>();
		// Inits PlayHaven again over the launch's own setup, so purchases go to a listener the
		// test can read.
		PlayHavenGlu.Init(Blammo.instance, "t", "s", asked::add);
		PHPublisherContentRequest.offerContent("store");
		PlayHavenGlu.show("store");
		// A purchase made from the shown store content hands its product id to that listener.
		PHPublisherContentRequest.purchase("stars_small");
		assertEquals(Arrays.asList("stars_small"), asked);
	}

	@Test
	public void pluginsOffOrNotInitedDoNothing() {
		Game.launch();
		PlayHavenGlu.Init(null, null, null, null);
		// Null arguments and empty Chartboost keys leave both plug-ins off; Chartboost's list is
		// cleared next so the launch's own calls do not count.
		ChartboostGlu.Init(Blammo.instance, "", "");
		Chartboost.calls.clear();
		Game.renderer().ph_contentRequest("main_menu");
		Game.renderer().ph_contentRequest("more_games");
		Game.renderer().cb_logCustomEvent("level_up");
		// Adding the two sizes proves both lists stayed empty.
		assertEquals(0, PHPublisherContentRequest.sent.size() + Chartboost.calls.size());
	}
}
