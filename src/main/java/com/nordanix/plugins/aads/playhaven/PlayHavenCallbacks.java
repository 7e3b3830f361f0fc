package com.nordanix.plugins.aads.playhaven;

public interface PlayHavenCallbacks {
	/**
	 * Content asked for the purchase of the given product.
	 */
	public void onPlayHavenShouldMakePurchase(String product);
}
