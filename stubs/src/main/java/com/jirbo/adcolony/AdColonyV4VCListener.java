// Stand-in for the AdColony SDK: the listener that receives rewarded (V4VC) video results.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
	void onV4VCResult(boolean success, String currency, int amount);
}
