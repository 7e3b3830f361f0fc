/*
 * Gives the game's files directory, package name, and version code and name, each read from the
 * activity that AJavaTools' platform environment returns at the moment of the call, so
 * AJavaTools.Init must have run first. Both version getters go through getPackageInfo. It asks the
 * package manager about the game's own package with no flags and rethrows the checked not-found
 * exception as an IllegalStateException.
 */
package com.nordanix.plugins.ajavatools;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The game's own package facts, read from the current activity.
 */
public class AJTGameInfo
{
	public static String GetFilesPath()
	{
		return AJavaTools.getPlatformEnvironment().getCurrentActivity().getFilesDir().getAbsolutePath();
	}

	public static int GetVersionCode()
	{
		return getPackageInfo().versionCode;
	}

	public static String GetVersionName()
	{
		return getPackageInfo().versionName;
	}

	public static String GetPackageName()
	{
		return AJavaTools.getPlatformEnvironment().getCurrentActivity().getPackageName();
	}

	private static PackageInfo getPackageInfo()
	{
		Activity activity = AJavaTools.getPlatformEnvironment().getCurrentActivity();
		try
		{
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// The running game's own package is always installed.
			throw new IllegalStateException(e);
		}
	}
}
