/*
 * Lets the game hear how many Tapjoy points came in.
 */
package com.nordanix.plugins.aads.tapjoy;

public interface TapjoyCallbacks {
	public void onTapjoyPointsReceived(int points);
}
