package com.nordanix.plugins.ainapppurchase;

/**
 * A purchase the store holds for the player; the token names it when it is confirmed.
 */
public class Receipt {
	private final String sku;
	private final String token;
	private final InAppPurchaseType type;

	public Receipt(String sku, String token, InAppPurchaseType type) {
		this.sku = sku;
		this.token = token;
		this.type = type;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	public InAppPurchaseType getType() {
		return type;
	}
}
