package com.nordanix.plugins.ajavatools;

import android.app.Activity;

/**
 * Gives the plug-in the activity it works in (dialogs, resources, package information).
 */
public interface AJavaToolsPlatformEnvironment
{
	public Activity getCurrentActivity();
}
