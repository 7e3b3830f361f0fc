package com.nordanix.plugins.aads.video;

/**
 * One source of rewarded videos. Apart from init and destroy, the methods are meant for a running
 * instance.
 */
public interface VideoAds {

    void init();

    void destroy();

    void prepareNextVideo();

    void launch();

    boolean isVideoAvailable();

    int getCurrentVideoRewardAmount();

    String getCurrentRewardType();

    String getCurrentVideoNetwork();
}
