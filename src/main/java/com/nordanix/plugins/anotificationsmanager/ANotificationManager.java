package com.nordanix.plugins.anotificationsmanager;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

/**
 * This is a static facade whose state is shared process-wide. Init must run first, because
 * platformEnvironment is used without a null check.
 */
public class ANotificationManager
{
    private static final String VERSION = "2.2.3";

    private static boolean DEBUG = false;
    private static boolean TRUE_DEBUG = false;
    private static ANotificationsManagerPlatformEnvironment platformEnvironment;

    public static final String SHAREDPREF_NAME = "anm";
    private static SharedPreferences sprefs;
    public static final String SHAREDPREF_KEY_BUILD_TYPE = "BUILD_TYPE";
    public static final String SHAREDPREF_KEY_SERVERURL = "SERVERURL";
    public static final String SHAREDPREF_KEY_LOG = "LOG";
    public static final String SHAREDPREF_KEY_ENABLED = "ENABLED";
    public static final String SHAREDPREF_KEY_DEBUG = "DEBUG";
    public static final String SHAREDPREF_KEY_LAST_UPDATE = "LAST_UPDATE";
    public static final String SHAREDPREF_KEY_GW_LAST_UPDATE = "GW_LAST_UPDATE";
    public static final String SHAREDPREF_KEY_GW_FREQUENCY = "GW_FREQUENCY";
    public static final String SHAREDPREF_KEY_GW_STORE = "GW_STORE";
    public static final String SHAREDPREF_KEY_GW_SKU = "GW_SKU";
    public static final String SHAREDPREF_KEY_GW_URL = "GW_URL";
    public static final long S3_CHECK_FREQUENCY = 1000 * 60 * 60; // Hourly (in millis)
    public static final long DEBUG_S3_CHECK_FREQUENCY = 1000 * 60; // Every minute (in millis)
    /**
     * The result, 86,400,000, still fits in an int before it is widened to long.
     */
    public static final long GWALLET_CHECK_FREQUENCY = 1000 * 60 * 60 * 24; // Daily (in millis)
    public static final long DEBUG_GWALLET_CHECK_FREQUENCY = 1000 * 60; // Every minute (in millis)
    public static final long GWALLET_FRQ_CHECK_FREQUENCY = 1000 * 60 * 60; // Hourly (in millis)
    public static final long DEBUG_GWALLET_FRQ_CHECK_FREQUENCY = 1000 * 60; // Every minute (in millis)

    /**
     * Request codes that tell the fixed alarms apart. They must stay distinct from one another.
     */
    public static final int INDEX_LEGACY = 0;
    public static final int INDEX_S3 = 1;
    public static final int INDEX_GWALLET = 2;
    public static final int INDEX_GWALLET_FRQ = 3;

    // Init this notifier
/*

    Init
    This function must be called before anything else. It stores the configuration and does some 
    basic setup before any other functions should be called
    Arguments
    pe: The platform environment providing the current activity
    debug: Should debug be enabled? 
    buildType: Which build type is this? (devo, QA, production, etc)
    googleStore: The google play store value stored for GWallet data
    googleSKU: The googleWallet product id stored for GWallet data
    googleWalletServerURL: The google wallet default server data url for this game
    serverURL: Legacy server URL override, ignored on the initial release
    Return Value
    void
*/
    public static void Init(ANotificationsManagerPlatformEnvironment pe, boolean debug, String buildType, String googleStore, String googleSKU, String googleWalletServerURL, String serverURL)
    {
        TRUE_DEBUG = debug;
        // Debug logging also turns on when the marker file exists on external storage. Only the
        // argument value (TRUE_DEBUG) is persisted below.
        DEBUG = TRUE_DEBUG || new File(Environment.getExternalStorageDirectory().toString() + "/.gludebug").exists();

        platformEnvironment = pe;

        if (sprefs == null)
        {
            // Preferences are loaded once and cached for the life of the process. Later Init calls
            // reuse them.
            sprefs = platformEnvironment.getCurrentActivity().getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
        }

        Log("Init( " + debug + ", " + buildType + ", " + googleStore + ", " + googleSKU + ", " + googleWalletServerURL + ", " + serverURL + " )");
        Log("ANotificationManager Version: " + VERSION);

        String androidID = Settings.Secure.getString(platformEnvironment.getCurrentActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        Log("ANDROID_ID: " + androidID);

        // Set our debug flag here if we should.
        Editor editor = sprefs.edit();
        // When debug is off the key is removed rather than stored as false, so the key is present
        // only when debug was requested.
        if(TRUE_DEBUG)
        {
            editor.putBoolean(SHAREDPREF_KEY_DEBUG, TRUE_DEBUG);
        }
        else
        {
            editor.remove(SHAREDPREF_KEY_DEBUG);
        }

        //Setup environment variables
        editor.putString(SHAREDPREF_KEY_BUILD_TYPE, buildType);
        editor.putString(SHAREDPREF_KEY_GW_STORE, googleStore);
        editor.putString(SHAREDPREF_KEY_GW_SKU, googleSKU);
        editor.putString(SHAREDPREF_KEY_GW_URL, googleWalletServerURL);

        // Store the legacy server URL override, but ignore it on the initial release
        // (versionName "1.0.0" or versionCode <= 100).
        if(serverURL!=null && !serverURL.equals(""))
        {
            try
            {
                // The app counts as the initial release if its versionName is "1.0.0" or its
                // versionCode is at most 100. In that case the override is not stored.
                if(    platformEnvironment.getCurrentActivity().getPackageManager().getPackageInfo(platformEnvironment.getCurrentActivity().getPackageName(), 0).versionName.equals("1.0.0")
                    || platformEnvironment.getCurrentActivity().getPackageManager().getPackageInfo(platformEnvironment.getCurrentActivity().getPackageName(), 0).versionCode <= 100 )
                {
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("**********                WARNING                **********");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("Attempted to use URL override on initial release, ignoring.");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                }
                else
                {
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("**********                WARNING                **********");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("Using legacy URL override.");
                    LogError("***********************************************************");
                    LogError("***********************************************************");
                    LogError("***********************************************************");

                    editor.putString(SHAREDPREF_KEY_SERVERURL, serverURL);
                }
            }
            catch(Exception e)
            {
                // Any failure while reading package info, including a null versionName, falls
                // through to storing the override.
                if(DEBUG){ e.printStackTrace(); }
                editor.putString(SHAREDPREF_KEY_SERVERURL, serverURL);
            }
        }
        else
        {
            // A null or empty URL clears any override stored by an earlier Init.
            editor.remove(SHAREDPREF_KEY_SERVERURL);
        }

        // Commit our new environment settings
        editor.commit();

        // Clear out any notifications that may have been waiting for us.
        ClearActiveNotifications();

        // A missing key means enabled, so server checks are scheduled on first run.
        if(sprefs.getBoolean(SHAREDPREF_KEY_ENABLED, true))
        {
            // Schedule the periodic server checks.
            ScheduleServerChecks();
        }
   }
    
    /*
        Schedule a new Notification
        Schedule a new notification to be fired at the given seconds after this function is called. Notifications with date values that have already passed will be fired immediately.
        Arguments
        timeFromNow: The number of seconds after this function is called that the notification should be called
        message: The message to be displayed via the notification
        alert: The URI to be opened when the user taps the notification
        Return Value
        void
    */
    public static void ScheduleNotificationSecFromNow( int timeFromNow, String message, String alert )
    {
        Log("ScheduleNotificationSecFromNow( " + timeFromNow + ", " + message + ", " + alert + " )");
        
        // The 1000L keeps the multiplication in long. With int arithmetic, any value above
        // 2,147,483 seconds (about 24.8 days) would overflow.
        ScheduleNotificationMillisFromEpoch(System.currentTimeMillis()+(timeFromNow*1000L), message, alert);
    }

    /*
        Schedule a new Notification
        Schedule a new notification to be fired at the given time in milliseconds since the epoch. Notifications with date values that have already passed will be fired immediately.
        Nothing is scheduled while the notifier is disabled.
        Arguments
        timestamp: The long date value for when the notification should be called
        message: The message to be displayed via the notification
        alert: The URI to be opened when the user taps the notification
        Return Value
        void
    */
    public static void ScheduleNotificationMillisFromEpoch( long timestamp, String message, String alert )
    {
        Log("ScheduleNotificationMillisFromEpoch( " + timestamp + ", " + message + ", " + alert + " )");

        // While disabled, the notification is neither scheduled nor logged.
        if(IsEnabled())
        {
            //Schedule the new notification.
            Intent intent = new Intent(platformEnvironment.getCurrentActivity(), NotificationReceiver.class);
            intent.putExtra("time", timestamp);
            intent.putExtra("message", message);
            intent.putExtra("url", alert);
            intent.putExtra("source", "game");
            // The request code is the timestamp cut to an int, and ClearScheduledNotifications
            // rebuilds the same code from the logged time to cancel the alarm. Intent matching
            // ignores extras, so two notifications whose truncated times are equal share one
            // PendingIntent, and FLAG_UPDATE_CURRENT overwrites the first one's extras with the
            // second's.
            PendingIntent pending = PendingIntent.getBroadcast(platformEnvironment.getCurrentActivity(), (int)timestamp, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager)platformEnvironment.getCurrentActivity().getSystemService(Context.ALARM_SERVICE);
            // A timestamp already in the past fires as soon as the alarm is set.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, pending);
            
            //Add the notification to our cached log.
            if(sprefs==null)
            {
                sprefs = platformEnvironment.getCurrentActivity().getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
            }
            String logging = sprefs.getString(SHAREDPREF_KEY_LOG, "");
            // Each log entry has the form "time|message|url|source;". Clearing reads the time from
            // before the first "|" and reads the source from the end of the entry, so this layout
            // must stay in step with ClearScheduledNotifications. A ";" in the message or url is
            // logged as "," so that clearing never splits an entry.
            logging += timestamp + "|" + (message + "|" + alert).replace(';', ',') + "|" + "game" + ";";
            Editor editor = sprefs.edit();
            editor.putString(SHAREDPREF_KEY_LOG, logging);
            editor.commit();
        }
    }

    /*
        Clear all active notifications
        Clear all notifications which have already been called. Note, this only clears the active notifications, any that have been scheduled will still be called on their designated day.
    */
    public static void ClearActiveNotifications()
    {
        Log("ClearActiveNotifications()");
        
        try
        {
            NotificationManager manager = (NotificationManager)platformEnvironment.getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // This removes only notifications already shown, not pending alarms. Failures are
            // ignored.
            manager.cancelAll();
        }
        catch(Exception e)
        {

        }
    }

    /*
        Clear all scheduled notifications
        Cancel the scheduled notifications created by the game which have not yet been fired.
        While enabled, other logged notifications are kept.
    */
    public static void ClearScheduledNotifications()
    {
        Log("ClearScheduledNotifications()");
        
        //Make sure we don't clear out notifications from the server!
        try
        {
            if(sprefs==null)
            {
                sprefs = platformEnvironment.getCurrentActivity().getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
            }
            Intent in = new Intent(platformEnvironment.getCurrentActivity(), NotificationReceiver.class);
            AlarmManager alarmManager = (AlarmManager)platformEnvironment.getCurrentActivity().getSystemService(Context.ALARM_SERVICE);
            String logging = sprefs.getString(SHAREDPREF_KEY_LOG, null);
            if(logging!=null)
            {
                String newLogging = "";
                String[] lines = logging.split(";");
                for(int x=0; x<lines.length; x++)
                {
                    //Get the alarm's time.
                    int index = lines[x].indexOf("|");
                    // An entry with no "|" makes index -1 and substring throws. The outer catch
                    // then abandons the whole pass, so nothing is committed and alarms already
                    // cancelled stay out of the log.
                    long time = Long.parseLong(lines[x].substring(0, index));

                    // If we are enabled and this notification isn't generated by the game, keep it.
                    if( sprefs.getBoolean(SHAREDPREF_KEY_ENABLED, true) && !lines[x].endsWith("game") )
                    {
                        newLogging += lines[x] + ";";
                    }
                    else
                    {
                        PendingIntent pending = PendingIntent.getBroadcast(platformEnvironment.getCurrentActivity(), (int)time, in, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(pending);
                    }
                }

                //Store only the entries we kept.
                Editor editor = sprefs.edit();
                // An empty result removes the key, so the stored log never holds an empty string.
                if(newLogging.equals(""))
                {
                    editor.remove(SHAREDPREF_KEY_LOG);
                }
                else
                {
                    editor.putString(SHAREDPREF_KEY_LOG, newLogging);
                }
                editor.commit();
            }
        }
        catch(Exception e){}
    }

    /*
        Check if Notifier is enabled
        Return Value
        bool : True if the notification manager is enabled, false otherwise.
    */
    public static boolean IsEnabled()
    {
        Log("IsEnabled()");
        
        if(sprefs==null)
        {
            sprefs = platformEnvironment.getCurrentActivity().getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
        }
        return sprefs.getBoolean(SHAREDPREF_KEY_ENABLED, true);
    }

    /*
        Enable or disable the notifier
        Set the state of this notifier to the given value.
        Arguments
        isEnabled: True if the notifier should be enabled, false if disabled.
    */
    public static void SetEnabled(boolean isEnabled)
    {
        Log("SetEnabled(" + isEnabled + ")");

        if(sprefs==null)
        {
            sprefs = platformEnvironment.getCurrentActivity().getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
        }
        // A missing key counts as enabled, so the XOR is true only when the stored state actually
        // flips. Repeating the same value does not reschedule or cancel anything.
        boolean change = sprefs.getBoolean(SHAREDPREF_KEY_ENABLED, true) ^ isEnabled; // if they are not equal, then change.
        //Modify the persistent value
        Editor editor = sprefs.edit();
        
        editor.putBoolean(SHAREDPREF_KEY_ENABLED, isEnabled);
        // This must be committed before ClearScheduledNotifications runs. Otherwise that method
        // still reads enabled as true and keeps the entries that did not come from the game.
        editor.commit();

        if( change )
        {
            if(isEnabled)
            {
                ScheduleServerChecks();
            }
            else
            {
                CancelServerChecks();
                //Clear out all scheduled notifications.
                ClearScheduledNotifications();
            }
        }
    }

    /**
     * Schedule the repeating server check alarm handled by NotificationReceiver.
     */
    private static void ScheduleServerChecks()
    {
        Log("ScheduleServerChecks()");

        AlarmManager alarmManager = (AlarmManager)platformEnvironment.getCurrentActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(platformEnvironment.getCurrentActivity(), NotificationReceiver.class);
        intent.putExtra("message", "s3check");
        PendingIntent pending = PendingIntent.getBroadcast(platformEnvironment.getCurrentActivity(), INDEX_S3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first check fires about one second from now. The inexact repeat period is then
        // 60,000 ms in debug or 3,600,000 ms otherwise, and FLAG_UPDATE_CURRENT with INDEX_S3
        // replaces any previous schedule instead of adding another.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000, (DEBUG?DEBUG_S3_CHECK_FREQUENCY:S3_CHECK_FREQUENCY), pending);
    }

    /**
     * Cancel the legacy and server check alarms.
     */
    private static void CancelServerChecks()
    {
        Log("CancelServerChecks()");

        AlarmManager alarmManager = (AlarmManager)platformEnvironment.getCurrentActivity().getSystemService(Context.ALARM_SERVICE);
        
        //Clear out legacy alarms.
        Intent intent = new Intent(platformEnvironment.getCurrentActivity(), NotificationReceiver.class);
        // An intent without extras still matches the S3 alarm, because PendingIntent matching
        // ignores extras. Only the request code (INDEX_LEGACY or INDEX_S3) tells the alarms apart.
        PendingIntent pending = PendingIntent.getBroadcast(platformEnvironment.getCurrentActivity(), INDEX_LEGACY, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);

        pending = PendingIntent.getBroadcast(platformEnvironment.getCurrentActivity(), INDEX_S3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
    }

    /**
     * This logs only when DEBUG is set, either by the Init argument or by the marker file.
     */
    private static void Log(String message)
    {
        if(DEBUG)
        {
            Log.d("ANotificationManager", message);
        }
    }

    private static void LogError(String message)
    {
        if(DEBUG)
        {
            Log.e("ANotificationManager", message);
        }
    }
}
