/*
 * Gives the ads plugins the activity they work with.
 */
package com.nordanix.plugins.aads;

import android.app.Activity;

public interface AAdsPlatformEnvironment {
	Activity getCurrentActivity();
}
