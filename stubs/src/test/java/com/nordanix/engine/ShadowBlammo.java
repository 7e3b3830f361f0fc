/*
 * Stand-in for the native engine's store answers declared in Blammo: records each call; the
 * engine awards a purchase exactly when it succeeded.
 */
package com.nordanix.engine;

import com.nordanix.blammo.Blammo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = Blammo.class, isInAndroidSdk = false)
public class ShadowBlammo extends ShadowActivity {
	@Implementation
	protected static boolean onPurchaseResponse(boolean success, String sku) {
		Engine.record("onPurchaseResponse", success, sku);
		return success;
	}

	@Implementation
	protected static void onQueryStoreItemsResponse(String[] skus) {
		Engine.record("onQueryStoreItemsResponse", (Object) skus);
	}
}
