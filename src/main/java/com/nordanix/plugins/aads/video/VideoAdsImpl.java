/*
 * Minimal VideoAds built on Guava's AbstractIdleService, whose startUp and shutDown do nothing, so
 * init and destroy only move it through the service states. Every operation checks the running
 * state and then does nothing more: no video is ever available, the reward amount is zero, and the
 * reward type and network are null.
 */
package com.nordanix.plugins.aads.video;

import com.google.common.util.concurrent.AbstractIdleService;
import com.google.common.util.concurrent.Service;

/**
 * Skeleton for VideoAds implementations
 * 
 */
public class VideoAdsImpl extends AbstractIdleService implements VideoAds {

    @Override
    public void init() {
        // Checked first so a second init gets a clear message; Guava services start only once.
        if(state() != Service.State.NEW) {
            throw new IllegalStateException("Can be initialized once");
        }

        startAsync().awaitRunning();
    }

    @Override
    public void destroy() {
        stopAsync().awaitTerminated();
    }

    @Override
    public void prepareNextVideo() {
        assertRunning();
    }

    @Override
    public void launch() {
        assertRunning();
    }

    @Override
    public boolean isVideoAvailable() {
        assertRunning();

        return false;
    }

    @Override
    public int getCurrentVideoRewardAmount() {
        assertRunning();

        return 0;
    }

    @Override
    public String getCurrentRewardType() {
        assertRunning();

        return null;
    }

    @Override
    public String getCurrentVideoNetwork() {
        assertRunning();

        return null;
    }

    @Override
    protected void shutDown() throws Exception {
    }

    @Override
    protected void startUp() throws Exception {
    }

    /**
     * Fails before init and after destroy, because isRunning is true only in the RUNNING state.
     */
    private void assertRunning() {
        if(!this.isRunning()) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
