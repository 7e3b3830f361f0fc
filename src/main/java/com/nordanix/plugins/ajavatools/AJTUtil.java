package com.nordanix.plugins.ajavatools;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings and restart.
 */
public class AJTUtil
{
	/**
	 * The settings of res/raw/properties, read on the first GetProperty and kept for the life of
	 * the process.
	 */
	static Properties properties = null;

	/**
	 * The value of key in the settings file res/raw/properties (java.util.Properties format), or
	 * null when the key, or the file, is missing.
	 */
	public static String GetProperty(String key)
	{
		if(properties == null)
		{
			Properties loaded = new Properties();
			Activity activity = AJavaTools.getPlatformEnvironment().getCurrentActivity();
			Resources res = activity.getResources();
			try
			{
				InputStream in = res.openRawResource(res.getIdentifier("properties", "raw", activity.getPackageName()));
				try
				{
					loaded.load(in);
				}
				finally
				{
					in.close();
				}
			}
			catch(Exception e)
			{
				AJavaTools.Log("GetProperty: no settings read: " + e);
			}
			properties = loaded;
		}
		return properties.getProperty(key);
	}

	/**
	 * Sets an alarm that starts the game again a moment from now, then finishes the current
	 * activity.
	 */
	public static void RelaunchGame()
	{
		Activity activity = AJavaTools.getPlatformEnvironment().getCurrentActivity();
		AJavaTools.Log("RelaunchGame()");
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		PendingIntent pending = PendingIntent.getActivity(activity, 0, launch, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pending);
		activity.finish();
	}
}
