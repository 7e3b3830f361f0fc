/*
 * Accepts the ad plugin's purchase callback and ignores the gamertag, since the body is empty.
 */
package com.nordanix.blammo;

import com.nordanix.plugins.aads.playhaven.PlayHavenCallbacks;

public class PlayhavenCallbacksBlammo implements PlayHavenCallbacks {
	
		public void onPlayHavenShouldMakePurchase(String gamertag) 
		{
			
		}
}
