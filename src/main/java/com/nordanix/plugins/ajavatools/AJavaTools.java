package com.nordanix.plugins.ajavatools;

import android.util.Log;

/**
 * Static facade of the Java tools plug-in. Init must run first: the other classes read the
 * current activity through the platform environment given here.
 */
public class AJavaTools
{
	private static boolean DEBUG = false;
	private static AJavaToolsPlatformEnvironment platformEnvironment;
	private static AJavaToolsCallbacks callbacks;

	public static void Init(AJavaToolsPlatformEnvironment pe, AJavaToolsCallbacks cb, boolean debug)
	{
		DEBUG = debug;
		platformEnvironment = pe;
		callbacks = cb;
		// A new activity shows neither the alert nor the progress indicator of an earlier one.
		AJTUI.resetSingleAlert();
		AJTUI.progress = null;
		Log("Init( " + debug + " )");
	}

	public static AJavaToolsPlatformEnvironment getPlatformEnvironment()
	{
		return platformEnvironment;
	}

	public static AJavaToolsCallbacks getCallbacks()
	{
		return callbacks;
	}

	public static void Log(String message)
	{
		if(DEBUG)
		{
			Log.d("AJavaTools", message);
		}
	}
}
