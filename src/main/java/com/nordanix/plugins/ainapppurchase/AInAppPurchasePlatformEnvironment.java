package com.nordanix.plugins.ainapppurchase;

import android.app.Activity;

public interface AInAppPurchasePlatformEnvironment {
	Activity getCurrentActivity();

	/** Where the plugin keeps its state between runs. */
	PropertiesReader getBuildProperties();
}
