package com.nordanix.plugins.aads.tapjoy;

import android.app.Activity;

import com.nordanix.plugins.aads.AAds;
import com.tapjoy.TapjoyConnect;

/**
 * Connects Tapjoy at start; the renderer then talks to TapjoyConnect's shared instance itself.
 */
public class TapjoyGlu {
	private static TapjoyCallbacks callbacks;

	public static void Init(Activity activity, String appId, String secretKey, TapjoyCallbacks tapjoyCallbacks) {
		AAds.Log("TapjoyGlu.Init( " + appId + ", <hidden> )");
		callbacks = tapjoyCallbacks;
		// Always connects: the renderer reaches TapjoyConnect's instance without checking it.
		TapjoyConnect.requestTapjoyConnect(activity, appId, secretKey);
	}

	/**
	 * Tapjoy's user id, or null before Init.
	 */
	public static String getUserID() {
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		return tapjoy == null ? null : tapjoy.getUserID();
	}
}
