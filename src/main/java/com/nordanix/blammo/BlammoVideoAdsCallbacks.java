/*
 * Receives video ad preparation, launch and reward notifications from the video ads plugin and
 * ignores each of them. All seven methods have empty bodies, so no state changes and no reward
 * reaches the game.
 */
package com.nordanix.blammo;

import com.nordanix.plugins.aads.video.VideoAdsCallbacks;

public class BlammoVideoAdsCallbacks implements VideoAdsCallbacks
{
	public void onPrepareVideoCompleted(String network, String zoneID, String rewardName, int rewardQuantity)
	{

    }

	public void onPrepareVideoFailed(String network, String zoneID, Throwable e)
	{

    }


	public void onLaunchVideoStarted(String network, String zoneID)
	{

    }

	public void onLaunchVideoCompleted(String network, String zoneID)
	{


    }

	public void onLaunchVideoFailed(String network, String zoneID, Throwable e)
	{

    }



	public void onVideoRewardReceived(String network, String zoneID, String rewardName, int rewardQuantity)
	{

    }

	public void onVideoRewardFailed(String network, String zoneID, Throwable e)
	{

    }

}
