package com.nordanix.plugins.ainapppurchase;

/**
 * Kind of store item. Every kind here is consumed when confirmed.
 */
public enum InAppPurchaseType {
	INAPPPURCHASE
}
