package com.nordanix.blammo;

import com.nordanix.plugins.aads.AAds;
import com.nordanix.plugins.aads.tapjoy.TapjoyCallbacks;

public class TapjoyCallbacksBlammo implements TapjoyCallbacks {

	public void onTapjoyPointsReceived(int points) {
		// Only logs through AAds when points arrive; the points value is discarded and nothing is
		// awarded.
		AAds.Log("Blammo titles award currency on the back-end. This should not be called");
	}
}
