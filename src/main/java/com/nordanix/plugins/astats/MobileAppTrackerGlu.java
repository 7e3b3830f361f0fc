/*
 * Wraps a MobileAppTracker instance in static methods that report installs, opens, named actions
 * and purchases, and sends play-time milestone actions at 15, 30 and 60 minutes of total play.
 * init must run first: it opens a private SharedPreferences store and then creates the tracker on
 * the UI thread. Until then, tracking calls only log and the stored-value getters return their
 * defaults. onResume and onPause bracket a session: onResume reads the stored total and schedules
 * pending milestones on a Timer, while onPause adds the session's elapsed time to that total and
 * cancels the timer. Each fired milestone is stored as handled so it is not sent again.
 */
package com.nordanix.plugins.astats;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobileapptracker.MobileAppTracker;
import com.nordanix.plugins.AStats;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MobileAppTrackerGlu {
  
  /**
   * Milliseconds, so FIFTEEN_MINS is 60000 * 15 = 900000.
   */
  private static final long ONE_MIN = 1000 * 60 ;
  public static final long FIFTEEN_MINS = ONE_MIN * 15;
  public static final long THIRTY_MINS = ONE_MIN * 30;
  public static final long SIXTY_MINS = ONE_MIN * 60;
  
  private static final String ADVERTISER_ID = "YOUR_ADVERTISER_ID";
  private static final String EVENT_PROPERTY_PREFIX = "handled_" ;
  private static final String TIME_PROPERTY = "time";
  private static MobileAppTracker mobileAppTracker;
  private static Timer matTimer;
  /**
   * Play total in milliseconds as read at the last onResume; startTime is the wall-clock
   * milliseconds of that resume.
   */
  private static long cumulativeTime;
  private static long startTime;
  private static SharedPreferences properties;
  
  public static void init(final String packageName, final String conversionKey) {
    
    AStats.Log("MobileAppTracker.init( " + packageName + ", <hidden> )");
    
    // With a missing key, tracker and properties both stay null, so every later call only logs.
    if(packageName == null || packageName.equals("") ||
       conversionKey == null || conversionKey.equals("")) {
      
      AStats.LogError("***********************************************************");
      AStats.LogError("***********************************************************");
      AStats.LogError("***********************************************************");
      AStats.LogError("**********                WARNING                **********");
      AStats.LogError("***********************************************************");
      AStats.LogError("***********************************************************");
      AStats.LogError("***********************************************************");
      AStats.LogError("MAT is disabled, because no keys were passed in.");
      AStats.LogError("***********************************************************");
      AStats.LogError("***********************************************************");
      AStats.LogError("***********************************************************");
      
      return;
    }
    // Throws before properties is assigned, so a failed init leaves no state behind.
    final Context context = AStats.getPlatformEnvironment().getCurrentActivity();
    if (context == null) {
      throw new IllegalStateException("No current activity");
    }
    
    properties = context.getSharedPreferences("astats_mat", Context.MODE_PRIVATE);
    
    // properties is usable at once, but the tracker is assigned only when this runnable runs;
    // actions tracked before that are dropped because mobileAppTracker is still null.
    AStats.getPlatformEnvironment().getCurrentActivity().runOnUiThread(new Runnable(){
      @Override
      public void run() {
        
        mobileAppTracker = new MobileAppTracker(context, ADVERTISER_ID, conversionKey);
        mobileAppTracker.setDebugMode(AStats.DEBUG);
        mobileAppTracker.setPackageName(packageName);
        mobileAppTracker.trackInstall();
        trackOpens();
      }
    });
  }
  
  public static void trackOpens() {
    AStats.Log("MobileAppTracker.trackOpens()");
    if(mobileAppTracker != null) {
      mobileAppTracker.trackAction("open");
    }
  }
  public static void trackAction(String eventName) {
    AStats.Log("MobileAppTracker.trackAction( " + eventName + ")");
    if(mobileAppTracker != null) {
      // An empty name is only reported in debug mode and is still forwarded.
      if(AStats.DEBUG && (eventName == null || eventName.equals(""))) {
        AStats.Log("Error - eventName cannot be null or empty.");
      }
      mobileAppTracker.trackAction(eventName);
    }
  }
  public static void trackAction(String eventId, String price, String currency) {
    // Float.parseFloat throws NumberFormatException on non-numeric text and NullPointerException
    // on null.
    MobileAppTrackerGlu.trackAction(eventId, Float.parseFloat(price), currency);
  }
  public static void trackAction(String eventId, float price, String currency) {
    AStats.Log("MobileAppTracker.trackAction( " + eventId + ", " + price + ", " + currency + " )");
    if(mobileAppTracker != null) {
      mobileAppTracker.trackAction(eventId, price, currency);
    }
  }
  
  public static long getCumulativeTime() {
    long ret = 0;
    if(properties == null) {
      AStats.Log("MobileAppTracker.getCumulativeTime() -> unknown");
    }
    else {
      // Defaults to 0 when nothing is stored yet, so the first session counts from zero.
      ret = properties.getLong(TIME_PROPERTY, 0);
      AStats.Log("MobileAppTracker.getCumulativeTime() -> " + ret);
    }
    return ret;
  }
  
  public static void setCumulativeTime(long time) {
    if(properties != null) {
      AStats.Log("MobileAppTracker.setCumulativeTime( " + time + " )");
      SharedPreferences.Editor editor = properties.edit();
      editor.putLong(TIME_PROPERTY, time);
      // commit writes synchronously, so the total survives if the process dies right after
      // onPause.
      editor.commit();
    }
  }
  
  public static boolean isEventHandled(String id) {
    boolean ret = false;
    if(properties == null) {
      AStats.Log("MobileAppTracker.isEventHandled( " + id + " ) -> unknown");
    }
    else {
      String key = getEventPropertyName(id);
      ret = properties.getBoolean(key, false);
      AStats.Log("MobileAppTracker.isEventHandled( " + id + " ) -> " + ret);
    }
    return ret;
  }
  
  public static void setEventHandled(String id, boolean handled) {
    AStats.Log("MobileAppTracker.setEventHandled( " + id + ", " + handled + " )");
    if(properties != null) {
      SharedPreferences.Editor editor = properties.edit();
      String key = getEventPropertyName(id);
      if(handled) {
        editor.putBoolean(key, true);
      }
      else {
        // The key is removed rather than set to false; isEventHandled's default of false makes the
        // two equivalent.
        editor.remove(key);
      }
      editor.commit();
    }
  }
  
  /**
   * For example, "event_15" becomes "handled_event_15".
   */
  private static String getEventPropertyName(String id) {
    return EVENT_PROPERTY_PREFIX + id;
  }
  
  // Schedules the play-time milestones that are still pending, offset by the time already played.
  public static void onResume() {
    startTime = System.currentTimeMillis();
    cumulativeTime = getCumulativeTime();
    
    // A new Timer is created on every call, and only onPause cancels it, so calls to onResume and
    // onPause must alternate.
    matTimer = new Timer();
    
    // Example: with 10 minutes stored, this fires at startTime + 5 minutes; at exactly 15 minutes
    // the date is now and it runs at once; past 15 minutes it is not scheduled.
    if(!isEventHandled("event_15") && cumulativeTime <= FIFTEEN_MINS) {
      TimerTask event_15 = new TimerTask() {
        @Override
        public void run() {
          // Runs on the Timer's background thread, not the UI thread; marking it handled keeps
          // later resumes from scheduling it again.
          MobileAppTrackerGlu.trackAction("event_15");
          setEventHandled("event_15", true);
        }
      };
      matTimer.schedule(event_15, new Date(startTime + FIFTEEN_MINS - cumulativeTime));
    }
    
    if(!isEventHandled("event_30") && cumulativeTime <= THIRTY_MINS) {
      TimerTask event_30 = new TimerTask() {
        @Override
        public void run() {
          MobileAppTrackerGlu.trackAction("event_30");
          setEventHandled("event_30", true);
        }
      };
      matTimer.schedule(event_30, new Date(startTime + THIRTY_MINS - cumulativeTime));
    }
    
    if(!isEventHandled("event_60") && cumulativeTime <= SIXTY_MINS) {
      TimerTask event_60 = new TimerTask() {
        @Override
        public void run() {
          MobileAppTrackerGlu.trackAction("event_60");
          setEventHandled("event_60", true);
        }
      };
      matTimer.schedule(event_60, new Date(startTime + SIXTY_MINS - cumulativeTime));
    }
  }
  
  public static void onPause() {
    // Must follow onResume. Example: 10 minutes stored plus 7 minutes since resume stores 17
    // minutes.
    setCumulativeTime(cumulativeTime + System.currentTimeMillis() - startTime);
    
    if(matTimer != null) {
      // Cancelling discards milestones that have not fired; the next onResume schedules them again
      // from the new total.
      matTimer.cancel();
      matTimer=null;
    }
  }
}
