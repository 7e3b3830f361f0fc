package com.nordanix.plugins.ainapppurchase;

import java.util.List;

/**
 * The game's side of the store plugin. {@link AInAppPurchase} calls these from its tick(), on the
 * thread that ticks it.
 */
public abstract class AInAppPurchaseCallbacks {
	public abstract void onConnected();

	public abstract void onFailed(Throwable error);

	public abstract void onPurchaseSuccessful(Receipt receipt, ResponseOrigin origin);

	public abstract void onPurchasePending(String token, String sku, ResponseOrigin origin);

	/** token is null when the store's answer names no purchase. */
	public abstract void onPurchaseFailed(Throwable error, String token, String sku, ResponseOrigin origin);

	public abstract void onPurchaseCancelled(String sku);

	/** Owned purchases that are not yet confirmed. */
	public abstract void onQueryOwnedItemsSuccessful(List<Receipt> receipts, List<Throwable> errors);

	public abstract void onQueryOwnedItemsFailed(Throwable error);

	/** items holds those of requestedSkus that the store sells. */
	public abstract void onQueryStoreItemsSuccessful(List<String> requestedSkus, List<ItemDescription> items);

	public abstract void onQueryStoreItemsFailed(Throwable error);
}
