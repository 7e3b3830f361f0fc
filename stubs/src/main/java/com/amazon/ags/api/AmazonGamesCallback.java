// Stand-in for the Amazon GameCircle SDK: readiness reports after initialize.
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
	void onServiceReady();

	void onServiceNotReady(AmazonGamesStatus reason);
}
