/*
 * Connects a GLSurfaceView to a native game engine and exposes platform services that the engine
 * calls back into. On the GL thread, onSurfaceChanged starts the engine with the stored app paths,
 * and onDrawFrame drains the pending touch queue into native calls before updating and rendering.
 * Activity pause and resume reach the engine through queueEvent, so they run on the GL thread.
 * Dialogs, the clipboard and Facebook work are posted to the UI thread with runOnUiThread.
 * Keyboard text is built here from key events and pushed to a native keyboard manager identified
 * by a long address, while the remaining methods pass through to ad, analytics, purchase,
 * notification and social plugins, several gated on Blammo.m_marketType.
 */
package com.nordanix.blammo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.nordanix.plugins.ASocial;
import com.nordanix.plugins.AmazonGameCircleGlu;
import com.nordanix.plugins.PlayGameServicesGlu;
import com.nordanix.plugins.aads.chartboost.ChartboostGlu;
import com.nordanix.plugins.aads.playhaven.PlayHavenGlu;
import com.nordanix.plugins.ainapppurchase.InAppPurchaseType;
import com.nordanix.plugins.ajavatools.AJTDeviceInfo;
import com.nordanix.plugins.ajavatools.AJTGameInfo;
import com.nordanix.plugins.ajavatools.AJTInternet;
import com.nordanix.plugins.ajavatools.AJTUI;
import com.nordanix.plugins.ajavatools.AJTUtil;
import com.nordanix.plugins.anotificationsmanager.ANotificationManager;
import com.nordanix.plugins.astats.FlurryGlu;
import com.nordanix.plugins.astats.MobileAppTrackerGlu;
import com.nordanix.plugins.astats.adx.AdX;
import com.tapjoy.TapjoyConnect;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BlammoRenderer implements Facebook.DialogListener,  GLSurfaceView.Renderer 
{
	private GLSurfaceView mView = null;
	private Context mContext = null;
	/**
	 * Set once AppCreate has run; it guards resume and destroy so the native side is neither
	 * resumed nor destroyed before it exists.
	 */
	private boolean mHasCalledCreate = false;
	/**
	 * Set by onSurfaceLost and consumed by the next resume, which tells the native side whether GL
	 * resources must be rebuilt.
	 */
	private boolean mHasTextureLost = false;
	private int mIcon = 0;
	private String TAG = "BlammoRenderer";
	public boolean mFirstRun = true;
	/**
	 * Holds this instance so anonymous Runnables, where this means the Runnable, can pass the
	 * renderer to KeyboardDialog and Facebook.authorize.
	 */
	public BlammoRenderer mRenderer = null;
	private NotificationManager mNotificationMgr = null;
	public Facebook mFacebook = null;
	// touch events
    public enum BlammoTouchEventType
    {
        kBlammoTouchEvent_Down,
        kBlammoTouchEvent_Up,
        kBlammoTouchEvent_Move,
        kBlammoTouchEvent_Count,
    }

	public static final int kMaxPendingTouchEvents = 64;
    /**
     * One queued touch. Down and Up read only element 0 of x, y and id, while Move passes the
     * whole arrays with numPoints as the count of valid entries.
     */
    public class BlammoTouchEvent
    {
        public int index;
        public int tapCount;
        public int numPoints;
        public float x[];
        public float y[];
        public BlammoTouchEventType type;
        public int id[];
    }
	
    /**
     * True when the surface's shorter side is under 580 pixels; it picks the dialog keyboard over
     * the soft-input path.
     */
    private boolean isWVGA = false;
    
	public float initialX = 0.0f;
	public float initialY = 0.0f;
	
	/**
	 * Static, so it can be read without an instance; it becomes true on pause and false only when
	 * a resume happens after AppCreate.
	 */
	static public boolean viewPaused = true;

	private KeyboardDialog mKeyboardDialog = null;
	/**
	 * Working text for the soft-keyboard path; requestKeyboardInput replaces it and onKeyDown
	 * edits it key by key.
	 */
	private String mKeyboardText = "Android Beaches";
	private int mKeyboardType = 0;
	/**
	 * Starts at 0, so onKeyDown appends nothing until requestKeyboardInput sets a limit on the
	 * soft-keyboard path.
	 */
	private int mKeyboardMaxLen = 0;
	/**
	 * Native address of the keyboard manager; 0 means none, and each native keyboard callback here
	 * is skipped in that case.
	 */
	private long mKeyboardMgrAddress = 0;
	/**
	 * Stays true across pause so onResume can reopen the soft keyboard; only dismissKeyboard
	 * clears it.
	 */
	private boolean keyboardIsShowing = false;
	
    public static final int MY_KEYBOARD_ID = -55;

	public String mPackageName = "";
	public String mAppName = "";
	public String mAppVersion = "";
	public String mDeviceId = "";
	public String mDataDir = "";
	public String mCacheDir = "";
	public String mExternalCacheDir = "";
	public String mExternalFilesDir = "";
	public String mLocale = "";
	
	/**
	 * Fixed pool of 64 event objects; onDrawFrame replays entries 0 to numPendingTouchEvents-1,
	 * then resets the count to 0 and reuses the objects.
	 */
	public BlammoTouchEvent[] pendingTouchEvents = new BlammoTouchEvent[kMaxPendingTouchEvents]; 
	public int numPendingTouchEvents = 0;
	private static AssetManager assetManager = null;

	public  BlammoRenderer(Context context, GLSurfaceView view, String appName, String appVersion, String deviceId, String dataDir, String cacheDir, String externalCacheDir, String externalFilesDir, int icon) 
	{
		mContext = context; 
		mView = view;
		mRenderer = this;
		mNotificationMgr = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		mPackageName = mContext.getPackageName();
		mAppName = appName;
		mAppVersion = appVersion;
		mDeviceId = deviceId;
		mDataDir = dataDir;
		mCacheDir = cacheDir;
		mExternalCacheDir = externalCacheDir;
		mExternalFilesDir = externalFilesDir;
		mLocale = AJTDeviceInfo.GetiOSCompatibleDeviceLanguage();
		mIcon = icon;
		assetManager = mContext.getAssets();
		
		// Fills every slot up front so touches can reuse objects instead of allocating one per
		// event.
		for (int i = 0; i < kMaxPendingTouchEvents; i++)
		{
			pendingTouchEvents[i] = new BlammoTouchEvent();
		}
		keyboardIsShowing = false;
	}
	
	public void onResume() 
	{
		if(mHasCalledCreate)
		{
			// AppResume must run on the GL thread, so it is queued; the texture-lost flag is read
			// and cleared inside the same Runnable, so the next resume starts with false.
			mView.queueEvent(new Runnable() 
			{
		    	public void run() 
		    	{
		    		AppResume(mHasTextureLost);
		    		mHasTextureLost = false;
		    	}
		    });	
			viewPaused = false;

	    }
		// Reopens the keyboard that onPause hid; keyboardIsShowing was left true for exactly this.
		if(keyboardIsShowing)
		{
			showKeyboard(true);
		}
	}
	
	public void pauseApp()
	{
	}
	
	public void onPause() 
	{
		// AndroidEvent runs directly on the caller's thread while AppPause is queued to the GL
		// thread, so the event reaches native code before the pause.
		AndroidEvent(100);
		mView.queueEvent(new Runnable() 
		{
	    	public void run() 
	    	{
	    		AppPause();
	    	}
	    });
		viewPaused = true;
		if(keyboardIsShowing)
		{
			showKeyboard(false);
		}
	}
	
	public void onSurfaceLost() 
	{
		mHasTextureLost = true;
	}
	
	public void onSurfaceCreated(GL10 unused, EGLConfig config) 
	{
	}

	/**
	 * Runs on the GL thread each frame: it dispatches queued touches in order, empties the queue,
	 * then calls AppUpdate before AppRender.
	 */
	public void onDrawFrame(GL10 unused) 
	{
		for (int i = 0; i < numPendingTouchEvents; ++i)
		{
			switch (pendingTouchEvents[i].type)
			{
				case kBlammoTouchEvent_Down:
				{
					AppTouchDown(pendingTouchEvents[i].x[0], pendingTouchEvents[i].y[0], pendingTouchEvents[i].id[0], pendingTouchEvents[i].index);
					break;
				}
				case kBlammoTouchEvent_Up:
				{
					AppTouchUp(pendingTouchEvents[i].x[0], pendingTouchEvents[i].y[0], pendingTouchEvents[i].id[0], pendingTouchEvents[i].index, pendingTouchEvents[i].tapCount);
					break;
				}
				case kBlammoTouchEvent_Move:
				{
					AppTouchMove(pendingTouchEvents[i].numPoints, pendingTouchEvents[i].x, pendingTouchEvents[i].y, pendingTouchEvents[i].id);
					break;
				}
			}
		}
		// Only the count is reset; entries keep their old data but are ignored until the count
		// grows again.
		numPendingTouchEvents = 0;
		AppUpdate();
		AppRender();
	}
	
	/**
	 * Destroys native state only if it was created, then System.exit(0) ends the process, so no
	 * code after this call runs.
	 */
	public void onDestory() 
	{
		if (mHasCalledCreate)
		{
			AppDestroy();
		}
		System.exit(0);
	}
	
	/**
	 * Only landscape or square sizes start the engine: 800x480 calls AppCreate, while 480x800 is
	 * ignored. AppCreate runs again on every qualifying size change, each time with firstRun true.
	 */
	public void onSurfaceChanged(GL10 unused, int width, int height) 
	{
		if (width >= height)
		{
			AppCreate(width, height, mAppName, mAppVersion, mDeviceId, mDataDir, mCacheDir, mExternalCacheDir, mExternalFilesDir, true, mLocale);			
			mHasCalledCreate = true;
			
	        GLES20.glViewport(0, 0, width, height);
	        // Example: 800x480 has a minimum of 480, under 580, so isWVGA is true; 1280x720 has
	        // 720, so it is false.
	        isWVGA = Math.min(width, height) < 580;
		}
	}
	
	/**
	 * Requesting focus lets the input method attach to the view; the show branch hides any open
	 * input first, so SHOW_FORCED starts from a closed state.
	 */
	private void showKeyboard(boolean show)
	{
		mView.requestFocus();
		InputMethodManager inputMethodMgr = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(show == true)
	    {
			inputMethodMgr.hideSoftInputFromWindow(mView.getWindowToken(),0);
			inputMethodMgr.showSoftInput(mView, InputMethodManager.SHOW_FORCED);
	    }
		else
		{
			inputMethodMgr.hideSoftInputFromWindow(mView.getWindowToken(), 0);
		}
	}
	
	/**
	 * On small surfaces a KeyboardDialog is built on the UI thread with the default text.
	 * Otherwise the soft keyboard opens and onKeyDown edits mKeyboardText up to maxLen characters.
	 * Only the soft path stores the type and limit and sets keyboardIsShowing.
	 */
	public void requestKeyboardInput(String defaultText,int keyboardType, int maxLen, long keyboardAddress)
	{		
		if (isWVGA == true) 
		{
			mKeyboardMgrAddress = keyboardAddress;
			final String defText = defaultText;
			Activity activity = (Activity)(mContext);
			activity.runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					mKeyboardDialog = new KeyboardDialog(mContext, mRenderer, defText);
					mKeyboardDialog.show();
				}
			});
		}
		else
		{
			mKeyboardText = defaultText;
			// A null default text becomes empty, so the later length checks and concatenation in
			// onKeyDown still work.
			if(mKeyboardText == null)
			{
				mKeyboardText = "";
			}
			mKeyboardType = keyboardType;
			mKeyboardMaxLen = maxLen;
			mKeyboardMgrAddress = keyboardAddress;
			showKeyboard(true);
			keyboardIsShowing = true;
		}
	}
	
	/**
	 * Does nothing on small surfaces, where the dialog closes through dismissKeyboardDialog
	 * instead. It sends the final text to native code before clearing the showing flag.
	 */
	public void dismissKeyboard()
	{
		if(isWVGA == false)
		{
			showKeyboard(false);
			if(mKeyboardMgrAddress != 0)
			{
				KeyboardInputMgrDismiss(mKeyboardText, mKeyboardMgrAddress);
			}
			keyboardIsShowing = false;
			mView.requestFocus();
		}
	}
	
	/**
	 * Sends the dialog text as a change and then as a dismissal, in that order, then closes the
	 * dialog on the UI thread.
	 */
	public void dismissKeyboardDialog(String mText)
	{
		if(mKeyboardMgrAddress != 0)
		{
			KeyboardInputMgrChanged(mText, mKeyboardMgrAddress);
			KeyboardInputMgrDismiss(mText, mKeyboardMgrAddress); 
		}
		Activity activity = (Activity)mContext;
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				if(mKeyboardDialog != null)
				{
					mKeyboardDialog.dismiss();
					mKeyboardDialog = null;
				}
				
			}
		});	
		mView.requestFocus();
	}
	
	public String getCurrentAPID()
	{
		// Gives "N/A" when no APID is set.
		return Blammo.USER_APID == null ? "N/A" : Blammo.USER_APID;
	}
	
	public String getCurrentVersionName()
	{
		return AJTGameInfo.GetVersionName();
	}
	
	public String getCurrentBuildTag()
	{
		return Blammo.BUILD_TAG;
	}
	
	public void printCurrentBuildTag() 
	{
		System.err.println("Current Build Tag: " + Blammo.BUILD_TAG);
	}
	
	public void printCurrentAPID()
	{
		System.err.println("Current APID: " + Blammo.USER_APID);
	}
	
	public int getCurrentMarketType()
	{
		return Blammo.m_marketType;
	}
	
    /**
     * Uses Blammo.BLPK_FILE_NAME only when the OBB_ENABLED property parses as true, ignoring case.
     * A missing property or any other text yields data.blpk.
     */
    public String getCurrentDownloadFilename()
    {
    	boolean obbEnabled = false;
    	
    	// Check if we've over ridden obb usage
    	String overrideObb = AJTUtil.GetProperty("OBB_ENABLED");
    	if (overrideObb != null)
    	{
	    	obbEnabled = Boolean.parseBoolean(overrideObb);
    	}
    	
    	return (obbEnabled ? Blammo.BLPK_FILE_NAME : "data.blpk"); 
    }
	
	public void StartSpinner()
	{
		AJTUI.StartIndeterminateProgress(85);
	}
	
	public void StopSpinner()
	{
		AJTUI.StopIndeterminateProgress();
	}
	
	/**
	 * Starts the store details activity only when the NOOK_EAN property is set; otherwise it does
	 * nothing.
	 */
	public void launchRatingIntent()
	{
        String ean = getNookEAN();
		if( null != ean ) {
            Intent i = new Intent();
            i.setAction("com.bn.sdk.shop.details");
            i.putExtra("product_details_ean", ean);
            Blammo.instance.startActivity(i);
		}
	}
    public String getNookEAN() {
        return AJTUtil.GetProperty("NOOK_EAN");
    }
	
	/**
	 * Acts only for market type 1 with a live Blammo.instance. It syncs when the level rose or
	 * when at least SYNC_INTERVAL milliseconds have passed since the saved time, then stores the
	 * new time and level. Example: saved level 4 with level 5 and 3 stars gives "LevelUp 5 Stars 3
	 * Cash ...", while saved level 5 gives "Level 5 Stars 3 ...".
	 */
	public void SaveComplete(int level, int stars, int cash, int energy)
	{
		if (Blammo.m_marketType == 1)
	    {
			if (Blammo.instance != null)
			{
				SharedPreferences prefs = Blammo.instance.getSharedPreferences(ASocial.SHAREDPREF_NAME, Activity.MODE_PRIVATE);
				// Missing values read as 0, so on the first save any level above 0 counts as a
				// level increase.
				long prevTime = prefs.getLong(AmazonGameCircleGlu.SHAREDPREF_KEY_PREVIOUS_SYNC_TIME, 0);
				int previousLevel = prefs.getInt(AmazonGameCircleGlu.SHAREDPREF_KEY_PREVIOUS_SYNC_LEVEL, 0);
	    		
				// Only allow 1 sync every 60 seconds unless there was a level increase
	    		if ((previousLevel < level) || (System.currentTimeMillis() - prevTime) >= AmazonGameCircleGlu.SYNC_INTERVAL)
	    		{
					AmazonGameCircleGlu.Sync(("Level" + (previousLevel < level ? "Up " : " ") + level + " Stars " + stars + " Cash " + cash + " Energy " + energy), "");
	    			
		    		SharedPreferences.Editor editor = prefs.edit();
					editor.putLong(AmazonGameCircleGlu.SHAREDPREF_KEY_PREVIOUS_SYNC_TIME, System.currentTimeMillis());
	    			editor.putInt(AmazonGameCircleGlu.SHAREDPREF_KEY_PREVIOUS_SYNC_LEVEL, level);
	    			editor.commit();
	    		}
				return;
			}
	    } 
	}
	
	public void SetAchievementProgress(String achInternalName, float percentComplete)
	{
		if (Blammo.m_marketType == 1)
		{
			AmazonGameCircleGlu.UpdateProgress(achInternalName, percentComplete);
		}
	}
	
	public void LaunchAchievements()
	{
	    if (Blammo.m_marketType == 1)
	    {
	    	AmazonGameCircleGlu.ShowAchievementsOverlay();
	    }
	}
	
	public boolean isGCConnected()
	{
	    if (Blammo.m_marketType == 1)
	    {
	    	return AmazonGameCircleGlu.IsConnected();
	    }
	    
	    return false;
	}
	
	/**
	 * Only market type 0 signs in, through PlayGameServicesGlu.
	 */
	public void SignIn()
	{
	    if (Blammo.m_marketType == 0)
	    {
	    	PlayGameServicesGlu.SignIn();
	    }
	}
	
	public void tapjoySetUserId(String userId)
	{
		TapjoyConnect.getTapjoyConnectInstance().setUserID(userId);    
	}
	
	public void tapjoyShowOffers(String currencyId)
	{
		TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(currencyId, true);    
	}
	
	public void tapjoyShowBannerAd(boolean show)
	{
		Log.d(TAG, "No banner ads should be shown..... tapjoyShowBannerAd : " + show);
	}
	
	/**
	 * Sets Blammo.interruptsOccurred to 8 and does nothing else.
	 */
	public void tapjoyTriggerFeaturedInstall()
	{
    	Blammo.interruptsOccurred = 8;
	}
	
	public void tapjoyTriggerTutorialComplete()
	{
		if(Blammo.m_marketType == 0)
		{
			TapjoyConnect.getTapjoyConnectInstance().actionComplete("YOUR_TAPJOY_ACTION_ID");    
		}
	}
	
	public void showFeaturedInstallAd()
	{
		Log.d(TAG, "No featured ads should be used in Stardom going forward");
	}
	
	/**
	 * Maps type 0 to the stars zone and type 1 to the cash zone; any other type, or a missing
	 * videoAdsManager, gives false.
	 */
	public boolean isAdColonyVideoAvailable(int type)
	{
		if(Blammo.videoAdsManager != null)
		{
			if(type == 0)
			{
				return Blammo.videoAdsManager.isVideoAdAvailable("stars");
			}
			else if(type == 1)
			{
				return Blammo.videoAdsManager.isVideoAdAvailable("cash");
			}	
		}
		return false;
	}
	
	public void preapreVideos()
	{
		if(Blammo.videoAdsManager != null)
		{
			Blammo.videoAdsManager.prepareNextVideo("stars");
			Blammo.videoAdsManager.prepareNextVideo("cash");	
		}
	}
	
	/**
	 * Sets the custom ID before launching; a type other than 0 or 1 only sets the ID.
	 */
	public void launchVideo(int type, String customId)
	{
		if(Blammo.videoAdsManager != null)
		{
			Blammo.videoAdsManager.setCustomID(customId);
			if(type == 0)
			{
				Blammo.videoAdsManager.launch("stars");
			}
			else if(type == 1)
			{
				Blammo.videoAdsManager.launch("cash");
			}	
		}
	}

	public void clearAllNotifications()
	{
		ANotificationManager.ClearScheduledNotifications();
	}
	
	public void scheduleNotification(long seconds_since_epoch, String alertBody, String alertAction, String soundName, int numberOfIcons, int duration)
	{
		// Converts seconds to milliseconds for ANotificationManager; for example, 60 becomes
		// 60000.
		ANotificationManager.ScheduleNotificationMillisFromEpoch(seconds_since_epoch * 1000, alertBody, null);
	}
	
	/**
	 * Logs a Flurry event only when the requested state differs from the current one, but sets the
	 * state on every call.
	 */
	public void toggleNotifications(boolean value) 
	{
		if(value != ANotificationManager.IsEnabled())
		{
			FlurryGlu.LogEvent("NOTIFICATIONS_TOGGLED", new String[]{"value", String.valueOf(value)});
		}
		ANotificationManager.SetEnabled(value);
	}
	
	public void notificationPrompt()
	{
		
	}
	
	public int notificationsAreEnabled()
	{
		// Returns 1 or 0 rather than a boolean.
		return ANotificationManager.IsEnabled() == true ? 1 : 0;
	}

	public void logFlurryEvent(String event, HashMap eventParameters) 
	{
		FlurryGlu.LogEvent(event, eventParameters, false);
	}
	
	public void ph_openRequest() 
	{
	}
	
	/**
	 * A more_games placement is dropped on market type 2 and shown synchronously on other markets.
	 * Any other placement, including null, goes through PlayHavenGlu.show. Every path except the
	 * early return also calls ChartboostGlu.show.
	 */
	public void ph_contentRequest(String placement) 
	{
		if(Blammo.m_marketType == 2 && placement != null && placement.contains("more_games"))
		{
			// Market type 2 shows no more games promotions
			return;
		}
		else if(placement != null && placement.contains("more_games"))
		{
			// More games requests are shown synchronously
			PlayHavenGlu.showSync(placement);
		}
		else
		{
			PlayHavenGlu.show(placement);
		}
		ChartboostGlu.show(placement);
	}
	
	public void mat_logCustomEvent(String event) 
	{
		MobileAppTrackerGlu.trackAction(event);
	}
	
	public void adx_logCustomEvent(String event) 
	{
		AdX.logEvent(event);
	}
	
	public void cb_logCustomEvent(String event) 
	{	
		ChartboostGlu.sendEvent(event);
	}
	
	/**
	 * The Twitter wrappers below act only while Blammo.instance is set; otherwise they do nothing
	 * or return an empty or false result.
	 */
	public void twitterLogin(int twitterPtr)
	{
		if(Blammo.instance != null)
		{
			Blammo.twitter.login(twitterPtr, false);
		}
	}
	
	public void authenticate(int ptr)
	{
		if(Blammo.instance != null)
		{
			Blammo.twitter.login(ptr, true);
		}
	}
	
	public void userIsFollowing(String user, int twitterPtr)
	{
		if(Blammo.instance != null)
		{
			Blammo.twitter.userIsFollowing(user, twitterPtr);
		}
	}
	
	public void followUser(String user, int twitterPtr)
	{
		if(Blammo.instance != null)
		{
			Blammo.twitter.followUser(user, twitterPtr);
		}
	}
	
	public void getTweetsFromUser(String user, int numToGet, int twitterPtr)
	{
		if(Blammo.instance != null)
		{
			Blammo.twitter.getTweetsFromUser(user, numToGet, twitterPtr);
		}
	}
	
	public void postTweet(String tweet, String hashTag, int twitterPtr)
	{
		if(Blammo.instance != null)
		{
			Blammo.twitter.postTweet(tweet, hashTag, twitterPtr);
		}
	}
	
	public String getMyScreenName()
	{
		if(Blammo.instance != null)
		{
			return Blammo.twitter.getMyScreenName();
		}
		return "";
	}
	
	public boolean isAuthorized()
	{
		if(Blammo.instance != null)
		{
			return Blammo.twitter.isAuthorized();
		}
		return false;
	}
	
	public boolean canMakePurchases()
	{
		return Blammo.iapInterface.isBillingSupported();
	}
	
	/**
	 * Lowercases the SKU and stores it in currentSku before requesting the purchase; it returns
	 * true once the request is issued, without waiting for the outcome.
	 */
	public boolean makePurchase(String sku, int apPointer)
	{
		Blammo.iapInterface.currentSku = sku.toLowerCase();
		Blammo.iapInstance.requestPurchase(Blammo.iapInterface.currentSku, InAppPurchaseType.INAPPPURCHASE, null);
		return true;
	}    
	
    public void iapTick()
    {
		Blammo.iapTick();
    }
    
    public void restorePurchases()
    {
		Blammo.restorePurchases();
    }
    
    /**
     * Lowercases the caller's array in place, so the caller sees the changed strings after the
     * call.
     */
    public void queryStoreItems(String[] skus)
    {
		for(int i = 0; i < skus.length; ++i)
		{
			skus[i] = skus[i].toLowerCase();
		}
		
    	Blammo.iapInstance.queryStoreItems(Arrays.asList(skus));
    }
    
    public String queryStorePrice(String sku)
    {
    	// Lowercases the SKU in the same way as makePurchase and queryStoreItems.
    	return Blammo.iapInterface.getPrice(sku.toLowerCase());
    }

    /**
     * Returns the static AssetManager set in the constructor; if none was set, it logs an error
     * and still returns null.
     */
    public AssetManager OS_GetAssetManager()
	{
		if(assetManager == null)
		{
			Log.e("BLAMMO", "assetManger is null!!!! Bad times!!!!");
		}
		return assetManager;
	}
	
	/**
	 * Zero or negative seconds formats the current time. Otherwise the seconds are cast to long
	 * before the multiply by 1000, so fractions are dropped: 90061.7 becomes 90061000 ms. fancy
	 * takes priority over mmmddy, and any exception leaves the empty string.
	 */
	public String formatCurrentTime(double seconds, boolean fancy, boolean mmmddy)
	{
		String resultDate = "";
		try 
		{
			// Check for 0
			if (seconds <= 0.0)
			{
				// Get the current time in hh:mm am/pm format
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
				resultDate = sdf.format(date);		
			}
			else if (fancy)
			{
				// Convert the seconds represented as a long into a date
				SimpleDateFormat monthDay = new SimpleDateFormat("MMM d");
				SimpleDateFormat hourMinute = new SimpleDateFormat("hh:mm a");
				Date date = new Date((long)seconds*1000);
				resultDate = monthDay.format(date) + " at " + hourMinute.format(date);
			}
			else if (mmmddy)
			{
				// Convert the seconds represented as a long into a date
				SimpleDateFormat mmmddyyyy = new SimpleDateFormat("MMM d y");
				Date date = new Date((long)seconds*1000);
				resultDate = mmmddyyyy.format(date);
			}
			else
			{
				// Convert the seconds represented as a long into a date
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a - MM/dd/yy");
				Date date = new Date((long)seconds*1000);
				resultDate = sdf.format(date);
			}
		} 
		catch(Exception e)
		{
		}
		return resultDate;
	}
	
	/**
	 * finish closes the activity; unlike onDestory, it does not call System.exit.
	 */
	public void quitGame()
	{
		Log.d(TAG, "quitGame()");
		Activity activity = (Activity)mContext;
		activity.finish();
	}

	public void openUrl(String url)
	{
		String newURL = url.trim();
		if(newURL.equals("more_games"))
		{
			// replace default more games with query if passed url is "more_games"
			newURL = AJTInternet.getMoreGamesURL();
		}
		
		if ((!newURL.startsWith("http://")) && (!newURL.startsWith("https://")) && (!newURL.startsWith("market://")) && (!newURL.startsWith("amzn://")))
		{
			newURL = "http://" + newURL;
		}

		// On market type 1, three exact store or portal URLs are swapped for their market-type-1
		// equivalents; any other URL opens unchanged.
		if (Blammo.m_marketType == 1)
		{
			// Open Amazon URLs if we are running in the Amazon android build
			if (newURL.equals("market://details?id=com.nordanix.stardomng"))
			{
				newURL = "http://www.amazon.com/gp/mas/dl/android?p=com.nordanix.stardomng";
			}
			else if (newURL.equals("http://portal.example/gcs/android/index.jsp?src=stardomng"))
			{
				newURL = "http://portal.example/gcs/fe?wsid=2&cid=157873&src=stardomng_app";
			}
			else if (newURL.equals("http://play.google.com/store/apps/details?id=com.nordanix.stardomng"))
			{
				newURL = "http://www.amazon.com/gp/mas/dl/android?p=com.nordanix.stardomng";
			}
		}
		
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(newURL));
		mContext.startActivity(browser);
	}
	
	public String genUUID()
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * Sets the text through the android.text ClipboardManager on the UI thread.
	 */
	public void copyStringToClipboard(String value)
	{
		final String text = value;
		Activity activity = (Activity)mContext;
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				ClipboardManager clipboard=(ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(text);
			}
		});
	}
	
	//facebook
	public void facebookRequest(
			String _msg, 
			String _title, 
			String _data, 
			String _filters,
			final long callbackFn,
			final long userData) 
	{
		// Does nothing until facebookCreate has built mFacebook; only non-null arguments become
		// dialog parameters.
		if (mFacebook != null) 
		{
			final Bundle params = new Bundle();
			if (_msg != null) 
			{
				params.putString("message",_msg);
			}
			if (_title != null) 
			{
				params.putString("title" , _title);
			}
			if (_data != null) 
			{
				params.putString("data"  , _data);
			}
			if (_filters != null) 
			{
				params.putString("filters" , _filters);
			}
			
			Activity activity = (Activity)mContext;
			activity.runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					mFacebook.dialog(mContext, "apprequests", params, new DialogListener() 
					{
		
					    @Override
					    public void onCancel() 
					    {
					    	Log.d(TAG, "facebook ~~onCancel");
					    }
					
					    @Override
					    public void onComplete(Bundle values) 
					    {
					    	Log.d(TAG, "facebook ~~onComplete");
					    	
					    	// A zero callbackFn means no native callback. The request ID is taken
					    	// out of the bundle and placed first, so the string reads request=ID
					    	// followed by the remaining url-encoded values; a missing ID gives
					    	// request=null.
					    	if( callbackFn != 0 )
					    	{
					    		String requestId = values.getString("request");
					    		if (requestId != null) 
					    		{
					    			values.remove("request");
					    		}
					    		String dataString = "request=" + requestId + "&" + Util.encodeUrl(values);
								facebookRequestCallback( dataString, callbackFn, userData );
					    	}
					    }
					
					    @Override
					    public void onError(DialogError e) 
					    {
					    	Log.i(TAG, "facebook ~~onError");
					    }
					
					    @Override
					    public void onFacebookError(FacebookError e) 
					    {
					    	Log.i(TAG, "facebook ~~onFacebookError");
					    }
				    });
				}
			});
		    
		}
	}
	
	public void facebookCreate(String facebookID) 
	{
		// Builds the client only once; later calls with another ID keep the first client.
		if (mFacebook == null) 
		{
			mFacebook = new Facebook(facebookID);
		}
	}
	
	/**
	 * Logs out first, then starts authorization on the UI thread with this renderer as the
	 * listener, so results arrive in onComplete and the methods next to it. Exceptions are logged
	 * and dropped.
	 */
	public void facebookLogin() 
	{
		try 
		{ 
			if (mFacebook != null) 
			{
				facebookLogout();
				
				final String[] permissions = new String[2];
				permissions[0] = "offline_access";
				permissions[1] = "publish_stream";
				
				Activity activity = (Activity)mContext;
				activity.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						mFacebook.authorize(activity, permissions, mRenderer);
					}
				});
			}
		} 
		catch (Exception e) 
		{
			Log.i(TAG, "facebook login Exception");
		}
	}
	
	public void facebookLogout() 
	{
		try 
		{
			if (mFacebook != null) 
			{
				mFacebook.logout(mContext);
			}
		}
		catch (Exception e) 
		{
			Log.i(TAG, "facebook logout Exception");
		}
	}
	
	@Override
	public void onCancel() 
	{
	}

	@Override
	public void onComplete(Bundle values) 
	{
		// Passes the url-encoded login result bundle to the native side.
		facebookCallback( Util.encodeUrl(values) );
	}

	@Override
	public void onError(DialogError e) 
	{
		Log.i(TAG, "facebook ~~onError");
	}

	@Override
	public void onFacebookError(FacebookError e) 
	{
		Log.i(TAG, "facebook ~~onFacebookError");
	}

	/**
	 * While the soft keyboard is showing, Back is consumed before the input method sees it; all
	 * other keys fall through.
	 */
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		Log.d("KEYBOARD","onKeyPreIme - keyCode: " + keyCode + " event: " + event.getAction());
		
		if(keyboardIsShowing && (keyCode == KeyEvent.KEYCODE_BACK))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Volume keys return false so the system handles them. Every other key returns true, and only
	 * ACTION_DOWN events change the text.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean usingHackInput = true;
		
		Log.d("KEYBOARD","Catching onKeyCode keyCode: " + keyCode + " event: " + event.getAction());
		
		if( keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			usingHackInput = false;
		}
		else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			usingHackInput = false;
		}
		
		if(usingHackInput)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				switch (keyCode) 
				{
					case KeyEvent.KEYCODE_DEL:
					{
						// Example: "a" or "" becomes "", and "abc" becomes "ab".
						if(mKeyboardText.length() <= 1)
						{
							mKeyboardText = "";
						}
						else
						{
							mKeyboardText = mKeyboardText.substring(0, mKeyboardText.length()-1);
						}
						
						if(mKeyboardMgrAddress != 0)
						{
							KeyboardInputMgrChanged(mKeyboardText, mKeyboardMgrAddress);
						}
						break;
					}
					
					// Enter and the select button both finish input through dismissKeyboard.
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_BUTTON_SELECT:
					{
						dismissKeyboard();
						break;
					}
					default:    
					{
						// Appends only while under the limit. getCharacters covers multi-character
						// events; otherwise the key's Unicode char is used, and keys that map to 0
						// are skipped. AndroidEvent is sent for each such key even when the text
						// is full.
						if(mKeyboardText.length() < mKeyboardMaxLen)
						{
							char keyCodeChar = (char)event.getUnicodeChar(event.getMetaState());
							String chars = event.getCharacters();
							if (chars != null)
							{
								mKeyboardText+=event.getCharacters();
								if(mKeyboardMgrAddress != 0)
								{
									KeyboardInputMgrChanged(mKeyboardText, mKeyboardMgrAddress);
								}	
							}
							else if (keyCodeChar != 0)
							{
								mKeyboardText+=keyCodeChar;
								if(mKeyboardMgrAddress != 0)
								{
									KeyboardInputMgrChanged(mKeyboardText, mKeyboardMgrAddress);
								}
							}
						}
						AndroidEvent(keyCode);
						break;
					}
				}
			}
		}
			
		return(usingHackInput);
	}
	
	/**
	 * True only when an active network exists and is connected, of any type; a null network or any
	 * exception yields false.
	 */
	public boolean OS_IsNetworkConnected()
	{
		boolean isWifi = false;

		try
		{
		    ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    final NetworkInfo mWifi = connManager.getActiveNetworkInfo();
		    isWifi = mWifi != null && mWifi.isConnected();
		}
		catch (Exception ex)
		{
			
		}

		return isWifi;
	}
	
	public void ShowOSPopup(String title, String message, String button)
	{
		// Empty strings fill the first argument and the last two alert arguments.
		AJTUI.ShowAlert("", title, message, button, "", "");
	}
	
	public String GetDeviceCountry()
	{
		return AJTDeviceInfo.GetDeviceCountry();
	}
	
	// Native functions
	private native void AppCreate(int width, int height, String mAppName, String mAppVersion, String deviceId, String dataDir, String cacheDir, String externalCacheDir, String externalFilesDir, boolean firstRun, String locale);
	private native void AppDestroy();
	private native void AppPause();
	private native void AppRender();	
	private native void AppResume(boolean hasTextureLost);		
	private native void AppTouchDown(float x, float y, int touchId, int index);
	private native void AppTouchMove(int numPoints, float[] x, float[] y, int[] touchId);
	private native void AppTouchUp(float x, float y, int touchId, int index, int tapCount);
	private native void AppUpdate();
	private native void AndroidEvent(int hardwareButtonId);
	/**
	 * Both keyboard callbacks take the address from mKeyboardMgrAddress; every caller here skips
	 * them when it is 0.
	 */
	private native void KeyboardInputMgrChanged(String text, long mKeyboardMgrAddress);
	private native void KeyboardInputMgrDismiss(String text, long mKeyboardMgrAddress);

    private native void receivedNotification(int videoState, int userData1);
    private native void facebookCallback(String responseData);
    private native void facebookRequestCallback(String requestID, long callbackFn, long userData);
    private native void playbackComplete(int playbackValue);
}
