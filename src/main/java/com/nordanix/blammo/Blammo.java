/*
 * Brings the game up in onCreate in a fixed order: the native "blammo" library, then the
 * AJavaTools helpers, then settings read through AJTUtil.GetProperty, then each plugin, and the GL
 * view last. The activity and the store, video and Twitter objects are kept in static fields, so
 * static methods such as refreshIAP and iapTick can reach them. The lifecycle callbacks pass each
 * event on to the view and to the plugins that take it. Purchase and store-item answers go to the
 * engine through two native methods.
 */
package com.nordanix.blammo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;

import com.nordanix.plugins.ASocial;
import com.nordanix.plugins.AStats;
import com.nordanix.plugins.AmazonGameCircleGlu;
import com.nordanix.plugins.PlayGameServicesGlu;
import com.nordanix.plugins.aads.AAds;
import com.nordanix.plugins.aads.chartboost.ChartboostGlu;
import com.nordanix.plugins.aads.playhaven.PlayHavenGlu;
import com.nordanix.plugins.aads.tapjoy.TapjoyGlu;
import com.nordanix.plugins.aads.video.AdColonyVideoManager;
import com.nordanix.plugins.ainapppurchase.AInAppPurchase;
import com.nordanix.plugins.ajavatools.AJTGameInfo;
import com.nordanix.plugins.ajavatools.AJTUtil;
import com.nordanix.plugins.ajavatools.AJavaTools;
import com.nordanix.plugins.anotificationsmanager.ANotificationManager;
import com.nordanix.plugins.asocial.TwitterGlu;
import com.nordanix.plugins.astats.MobileAppTrackerGlu;
import com.nordanix.plugins.astats.adx.AdX;
import com.nordanix.stardomng.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The launcher activity: loads the engine, reads the game's settings, sets up every plugin and
 * shows the GL view that draws through BlammoRenderer.
 */
public class Blammo extends Activity
{
	/**
	 * Set in onCreate to the newest activity; null before that.
	 */
	public static Blammo instance = null;
	/** 0 Google Play, 1 Amazon, 2 a store without more-games promotions (settings MARKET_TYPE). */
	public static int m_marketType = 0;
	/**
	 * From the APID setting; null until onCreate runs.
	 */
	public static String USER_APID = null;
	/**
	 * The trimmed first line of the raw build resource, or empty when it is missing or cannot be
	 * read.
	 */
	public static String BUILD_TAG = "";
	public static String BLPK_FILE_NAME = "";
	/**
	 * Joined with BLPK_FILE_NAME this gives the OBB path, e.g. version code 12 gives
	 * ".../Android/obb/<package>/main.12.<package>.obb".
	 */
	public static String BLPK_SAVE_FOLDER = "";
	public static int interruptsOccurred = 0;
	/** What each store item is worth in USD, by its lower-case SKU, for revenue tracking. */
	public static final HashMap<String, Double> IAP_HARDCODED_VALUES = new HashMap<String, Double>();
	/**
	 * Filled once when the class loads, before any onCreate, so lookups work at once; an SKU not
	 * listed gives null.
	 */
	static
	{
		IAP_HARDCODED_VALUES.put("com.nordanix.stardomng.stars_small", 0.99);
		IAP_HARDCODED_VALUES.put("com.nordanix.stardomng.stars_large", 4.99);
		IAP_HARDCODED_VALUES.put("com.nordanix.stardomng.cash_small", 0.99);
		IAP_HARDCODED_VALUES.put("com.nordanix.stardomng.cash_large", 4.99);
	}

	/**
	 * These static plugin fields are null until onCreate, so refreshIAP, iapTick and
	 * restorePurchases must only be called after it.
	 */
	public static AInAppPurchase iapInstance = null;
	public static BlammoIAPEnvironment iapInterface = null;
	public static AdColonyVideoManager videoAdsManager = null;
	public static TwitterGlu twitter = null;

	BlammoOpenGLES20SurfaceView view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the plugins start, so the `() -> this` suppliers and any code reading
		// instance see this activity.
		instance = this;
		// Must load before any native method such as onPurchaseResponse is called; a missing
		// library throws UnsatisfiedLinkError.
		System.loadLibrary("blammo");

		AJavaTools.Init(() -> this, new BlammoAJavaToolsCallbacks(), false);
		// parseBoolean gives true only for "true" in any case; anything else, null included, means
		// false.
		boolean debug = Boolean.parseBoolean(AJTUtil.GetProperty("DEBUG"));
		// MARKET_TYPE must hold a whole number, spaces allowed; a missing or non-numeric value
		// makes onCreate throw.
		m_marketType = Integer.parseInt(AJTUtil.GetProperty("MARKET_TYPE").trim());
		USER_APID = AJTUtil.GetProperty("APID");
		BUILD_TAG = readBuildTag();
		// The expansion file name Android gives the main OBB of this version.
		BLPK_FILE_NAME = "main." + AJTGameInfo.GetVersionCode() + "." + getPackageName() + ".obb";
		BLPK_SAVE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + getPackageName();

		SharedPreferences prefs = getSharedPreferences("blammo", MODE_PRIVATE);
		boolean firstLaunch = !prefs.getBoolean("LAUNCHED", false);
		// commit writes synchronously, so firstLaunch is true only on the first run after install
		// or a data clear; AdX gets it below.
		prefs.edit().putBoolean("LAUNCHED", true).commit();

		ASocial.Init(debug);
		AStats.Init(() -> this, debug);
		AAds.Init(debug);
		ANotificationManager.Init(() -> this, debug, AJTUtil.GetProperty("BUILD_TYPE"), AJTUtil.GetProperty("GOOGLE_STORE"), AJTUtil.GetProperty("GOOGLE_SKU"), AJTUtil.GetProperty("GWALLET_SERVER_URL"), AJTUtil.GetProperty("ANM_SERVER_URL"));
		AdX.init(() -> this, firstLaunch, debug);
		MobileAppTrackerGlu.init(getPackageName(), AJTUtil.GetProperty("MAT_CONVERSION_KEY"));
		TapjoyGlu.Init(this, AJTUtil.GetProperty("TAPJOY_APP_ID"), AJTUtil.GetProperty("TAPJOY_SECRET_KEY"), new TapjoyCallbacksBlammo());
		PlayHavenGlu.Init(this, AJTUtil.GetProperty("PLAYHAVEN_TOKEN"), AJTUtil.GetProperty("PLAYHAVEN_SECRET"), new PlayhavenCallbacksBlammo());
		// Chartboost stays off when either of its two keys is empty.
		ChartboostGlu.Init(this, AJTUtil.GetProperty("CHARTBOOST_APP_ID"), AJTUtil.GetProperty("CHARTBOOST_APP_SIGNATURE"));

		// The zone IDs and the reward names "stars" and "cash" are given in the same order.
		videoAdsManager = new AdColonyVideoManager(() -> this, new BlammoVideoAdsCallbacks(), AJTUtil.GetProperty("ADCOLONY_APP_ID"), AJTGameInfo.GetVersionName(),
				Arrays.asList(AJTUtil.GetProperty("ADCOLONY_ZONE_STARS"), AJTUtil.GetProperty("ADCOLONY_ZONE_CASH")), Arrays.asList("stars", "cash"));
		videoAdsManager.init();

		iapInterface = new BlammoIAPEnvironment(this);
		iapInstance = new AInAppPurchase(iapInterface, iapInterface);
		// Connecting only queues the store's answer; onConnected or onFailed reaches iapInterface
		// on a later iapTick.
		iapInstance.init();

		ASocialBlammoEnvironment socialEnvironment = new ASocialBlammoEnvironment();
		// One object serves as both the environment and the callbacks.
		PlayGameServicesGlu.Init(socialEnvironment, socialEnvironment);
		// Amazon GameCircle starts only for market type 1.
		if (m_marketType == 1)
		{
			AmazonGameCircleGlu.Init("AmazonGameCircle", AmazonGameCircleGlu.AMAZON_WHISPERSYNC | AmazonGameCircleGlu.AMAZON_ACHIEVEMENTS | AmazonGameCircleGlu.AMAZON_LEADERBOARDS);
		}

		twitter = new TwitterGlu();
		twitter.init();

		// Built last, so every plugin is set up before the first frame is drawn.
		view = new BlammoOpenGLES20SurfaceView(this, R.drawable.app_icon);
		setContentView(view);
	}

	private String readBuildTag()
	{
		// Only the first line is read; any exception, e.g. a missing resource, yields an empty
		// tag.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.build), "UTF-8")))
		{
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ASocial.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		view.onResume();
		ASocial.onResume();
		AdX.onResume();
		MobileAppTrackerGlu.onResume();
		videoAdsManager.onResume(this);
	}

	@Override
	protected void onPause()
	{
		// The view is paused and its surface marked lost before super.onPause runs.
		view.onPause();
		// GLSurfaceView drops its GL context on pause, so the textures are gone on resume.
		view.onSurfaceLost();
		MobileAppTrackerGlu.onPause();
		videoAdsManager.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		ASocial.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		AdX.onDestroy();
		super.onDestroy();
		view.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		ASocial.onActivityResult(requestCode, resultCode, data);
		// Every request code goes to both ASocial and Twitter; each picks out its own.
		twitter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The owned, not yet confirmed purchases come back on a later iapTick; restorePurchases runs
	 * the same query.
	 */
	public static void refreshIAP()
	{
		iapInstance.queryOwnedItems();
	}

	/**
	 * Runs every queued store answer on the calling thread, so the IAP callbacks run on it too.
	 */
	public static void iapTick()
	{
		iapInstance.tick();
	}

	public static void restorePurchases()
	{
		iapInstance.queryOwnedItems();
	}

	/** The engine's answer to a purchase: true when it awarded the item. */
	public static native boolean onPurchaseResponse(boolean success, String sku);

	public static native void onQueryStoreItemsResponse(String[] skus);
}
