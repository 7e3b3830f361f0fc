/*
 * Checks the OS calls that the launched game's renderer answers for the engine, and how
 * properties, market type and locale change those answers. Before each test the engine is reset
 * and AJTUtil's cached properties are cleared, then the game is launched afresh under Robolectric.
 * The activities started during launch are drained, so intent checks see only what the test
 * causes. Tests that change the JVM's default locale or time zone rely on tearDown to restore the
 * values captured when the test instance was built.
 */
package com.nordanix.plugins.ajavatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nordanix.blammo.Blammo;
import com.nordanix.blammo.BlammoRenderer;
import com.nordanix.blammo.Game;
import com.nordanix.engine.Engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OsServicesTest {
	/**
	 * Captured at construction, before any test changes the defaults, so tearDown can restore
	 * them.
	 */
	private final Locale locale = Locale.getDefault();
	private final TimeZone zone = TimeZone.getDefault();
	private Blammo blammo;
	private BlammoRenderer r;

	@Before
	public void setUp() {
		Engine.reset();
		// With the cache cleared, the launch loads the properties again, so edits made by
		// settingsSwitchObbAndRating do not carry over.
		AJTUtil.properties = null;
		blammo = Game.launch();
		r = Game.renderer();
		// Pops every activity the launch started, so later getNextStartedActivity calls see only
		// intents the test causes.
		while (shadowOf(blammo).getNextStartedActivity() != null) {
		}
	}

	@After
	public void tearDown() {
		AJTUtil.properties = null;
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
	}

	@Test
	public void launchedGameAnswersTheEnginesOsCalls() {
		assertEquals("STARDOMNG_GOOGLE_PLAY", r.getCurrentAPID());
		assertEquals("1.0.1", r.getCurrentVersionName());
		assertEquals("stardomng-1.0.1-local", r.getCurrentBuildTag());
		assertEquals("data.blpk", r.getCurrentDownloadFilename());
		// Without a NOOK_EAN property, the rating request starts no activity.
		r.launchRatingIntent();
		assertNull(shadowOf(blammo).getNextStartedActivity());

		r.StartSpinner();
		assertEquals(1, spinners());
		r.StopSpinner();
		assertEquals(0, spinners());

		// For time 0 the result is only hours, minutes and AM or PM, not the dated form that later
		// times get in timeFormatsFollowTheFlags.
		assertTrue(r.formatCurrentTime(0, true, true).matches("\\d\\d:\\d\\d (AM|PM)"));
		// A bare host gets an http scheme added.
		assertEquals("http://example.com", opened("example.com"));
		assertNotEquals(r.genUUID(), r.genUUID());
		r.copyStringToClipboard("STAR-42");
		assertEquals("STAR-42", ((ClipboardManager) blammo.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertTrue(r.OS_IsNetworkConnected());
		// With no active network, the renderer reports no connection.
		shadowOf((ConnectivityManager) blammo.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(r.OS_IsNetworkConnected());

		final List<String> dismissed = new ArrayList<String>();
		// Initializes the tools again with a callback that records each dismissed alert as
		// tag|result.
		AJavaTools.Init(() -> blammo, new AJavaToolsCallbacks() {
			public void onWebViewEvent(String url) {
			}

			public void onAlertDismissed(String tag, int result) {
				dismissed.add(tag + "|" + result);
			}
		}, false);
		r.ShowOSPopup("Title", "Body", "OK");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Body", shadowOf(alert).getMessage());
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// A popup with a single button label hides the negative button.
		assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismissal callback runs only once the main looper is drained; this popup reports an
		// empty tag and result 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[|0]", dismissed.toString());

		// Robolectric's default locale gives US.
		assertEquals("US", r.GetDeviceCountry());
		r.quitGame();
		assertTrue(blammo.isFinishing());
	}

	@Test
	public void timeFormatsFollowTheFlags() {
		// UTC makes the expected strings independent of the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// 1700000000 s is 2023-11-14 22:13:20 UTC; the fraction is dropped.
		assertEquals("Nov 14 at 10:13 PM", r.formatCurrentTime(1700000000.9, true, true));
		// With the first flag false and the second true, the time of day is dropped and the year
		// is added.
		assertEquals("Nov 14 2023", r.formatCurrentTime(1700000000, false, true));
		// With both flags false, the time comes first, followed by the numeric month/day/year.
		assertEquals("10:13 PM - 11/14/23", r.formatCurrentTime(1700000000, false, false));
	}

	@Test
	public void settingsSwitchObbAndRating() {
		AJTUtil.properties.setProperty("OBB_ENABLED", "TRUE");
		assertEquals("main.101.com.nordanix.stardomng.obb", r.getCurrentDownloadFilename());
		// The value yes does not enable obb, so the name falls back to data.blpk.
		AJTUtil.properties.setProperty("OBB_ENABLED", "yes");
		assertEquals("data.blpk", r.getCurrentDownloadFilename());

		// With a Nook EAN set, rating opens the Nook shop details action for that EAN instead of
		// starting nothing.
		AJTUtil.properties.setProperty("NOOK_EAN", "2940000000001");
		r.launchRatingIntent();
		Intent rating = shadowOf(blammo).getNextStartedActivity();
		assertEquals("com.bn.sdk.shop.details", rating.getAction());
		assertEquals("2940000000001", rating.getStringExtra("product_details_ean"));
	}

	@Test
	public void urlsAreCompletedAndRemappedForAmazon() {
		String portal = "http://portal.example/gcs/android/index.jsp?src=stardomng";
		String market = "market://details?id=com.nordanix.stardomng";
		// Surrounding spaces are trimmed and more_games maps to the portal page; market and https
		// urls pass through unchanged.
		assertEquals(portal, opened(" more_games "));
		assertEquals(market, opened(market));
		assertEquals("https://example.com/a", opened("https://example.com/a"));

		// Market type 1 switches to the Amazon mapping. more_games goes to a different portal
		// page, and both the market and the Play Store form of the app link become the Amazon
		// store link.
		Blammo.m_marketType = 1;
		String amazon = "http://www.amazon.com/gp/mas/dl/android?p=com.nordanix.stardomng";
		assertEquals("http://portal.example/gcs/fe?wsid=2&cid=157873&src=stardomng_app", opened("more_games"));
		assertEquals(amazon, opened(market));
		assertEquals(amazon, opened("play.google.com/store/apps/details?id=com.nordanix.stardomng"));
		// A market url with extra parameters is not remapped.
		assertEquals(market + "&x=1", opened(market + "&x=1"));
	}

	@Test
	public void deviceLanguageIsNamedAsOnIos() {
		// Chinese is named by script. An explicit Hant or Hans tag wins over the region; otherwise
		// CN gives zh-Hans and HK gives zh-Hant. Other languages drop the region.
		String[][] cases = {{"fr-FR", "fr"}, {"zh-CN", "zh-Hans"}, {"zh-HK", "zh-Hant"},
				{"zh-Hant-CN", "zh-Hant"}, {"zh-Hans-HK", "zh-Hans"}, {"pt-BR", "pt"}};
		for (String[] c : cases) {
			Locale.setDefault(Locale.forLanguageTag(c[0]));
			assertEquals(c[0], c[1], AJTDeviceInfo.GetiOSCompatibleDeviceLanguage());
		}
		// The country comes from the last default the loop set, pt-BR.
		assertEquals("BR", AJTDeviceInfo.GetDeviceCountry());

		Locale.setDefault(Locale.TAIWAN);
		Engine.reset();
		Game.launch();
		// After the surface is set, the first AppCreate call recorded by the engine ends with the
		// iOS-style language, which is zh-Hant for Taiwan.
		Game.surface(800, 480);
		assertTrue(Engine.named("AppCreate").get(0).endsWith(", true, zh-Hant)"));
	}

	/**
	 * Opens the url through the renderer and returns the data of the view intent it started. If
	 * nothing was started, this fails with a NullPointerException.
	 */
	private String opened(String url) {
		r.openUrl(url);
		Intent browser = shadowOf(blammo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		return browser.getDataString();
	}

	/**
	 * Counts ProgressBars placed directly under the activity's content view.
	 */
	private int spinners() {
		ViewGroup content = blammo.findViewById(android.R.id.content);
		int found = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			found += content.getChildAt(i) instanceof ProgressBar ? 1 : 0;
		}
		return found;
	}
}
