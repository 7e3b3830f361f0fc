/*
 * Implements the tool-kit callbacks with empty bodies, so web view events and alert dismissals are
 * ignored.
 */
package com.nordanix.blammo;

import com.nordanix.plugins.ajavatools.AJavaToolsCallbacks;

public class BlammoAJavaToolsCallbacks implements AJavaToolsCallbacks {

    @Override
    public void onWebViewEvent(String url) {

    }

	@Override
	public void onAlertDismissed(String tag, int result) {
	}
}
