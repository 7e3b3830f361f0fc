package com.nordanix.plugins.ainapppurchase;

/**
 * A store item as the store lists it; the price is the store's display string, e.g. "$0.99".
 */
public class ItemDescription {
	private final String sku;
	private final String price;
	private final String title;

	public ItemDescription(String sku, String price, String title) {
		this.sku = sku;
		this.price = price;
		this.title = title;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}
}
