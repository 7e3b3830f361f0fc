/*
 * Each failure callback carries the Throwable behind it, and each outcome names the network and
 * zone it concerns.
 */
package com.nordanix.plugins.aads.video;

/**
 * Outcomes of preparing, launching and rewarding videos, named by network and zone.
 */
public interface VideoAdsCallbacks {

    /**
     * rewardName and rewardQuantity tell what the prepared video will pay.
     */
    void onPrepareVideoCompleted(String network, String zoneID, String rewardName, int rewardQuantity);

    void onPrepareVideoFailed(String network, String zoneID, Throwable e);

    void onLaunchVideoStarted(String network, String zoneID);

    void onLaunchVideoCompleted(String network, String zoneID);

    void onLaunchVideoFailed(String network, String zoneID, Throwable e);

    /**
     * Sent once the reward is granted, with the same reward fields as the prepare callback.
     */
    void onVideoRewardReceived(String network, String zoneID, String rewardName, int rewardQuantity);

    void onVideoRewardFailed(String network, String zoneID, Throwable e);
}
