package com.nordanix.plugins.ajavatools;

/**
 * What the plug-in reports back to the game.
 */
public interface AJavaToolsCallbacks
{
	public void onWebViewEvent(String url);

	/**
	 * An alert shown by AJTUI.ShowAlert was dismissed. result is the index of the button pressed
	 * (0, 1 or 2 in the order the labels were given).
	 */
	public void onAlertDismissed(String tag, int result);
}
