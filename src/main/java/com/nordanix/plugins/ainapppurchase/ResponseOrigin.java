package com.nordanix.plugins.ainapppurchase;

/**
 * What a purchase answer responds to.
 */
public enum ResponseOrigin {
	/** The store's answer to {@link AInAppPurchase#requestPurchase}. */
	PURCHASE_REQUEST
}
