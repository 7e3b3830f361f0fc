// Stand-in for the AdColony SDK: the listener a shown video reports its start and end to.
package com.jirbo.adcolony;

public interface AdColonyVideoListener {
	void onAdColonyVideoStarted();

	void onAdColonyVideoFinished();
}
