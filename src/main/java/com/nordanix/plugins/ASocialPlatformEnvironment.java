/*
 * Lets the plugin obtain the current Activity from whatever host embeds it.
 */
package com.nordanix.plugins;

import android.app.Activity;

public interface ASocialPlatformEnvironment {
	public Activity getCurrentActivity();
	
}
