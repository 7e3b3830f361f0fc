/*
 * Lets the stats code, such as FlurryGlu's StartSession, get the activity it should work in.
 */
package com.nordanix.plugins.astats;

import android.app.Activity;

public interface AStatsPlatformEnvironment {
	public Activity getCurrentActivity();
}
