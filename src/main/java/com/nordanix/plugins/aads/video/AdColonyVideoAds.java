/*
 * Wraps one AdColony zone as a Guava service that prepares and shows rewarded videos and reports
 * the results to a VideoAdsCallbacks sink. init starts the service, and doStart builds a playback
 * listener and registers a global reward listener with AdColony. Every public operation requires
 * the running state. prepareNextVideo caches a zone ad only when it has a positive reward and its
 * play count is below the cap; launch prepares if needed, shows the cached ad and sets a launched
 * flag. When the video finishes, the playback listener clears both under the instance lock, so the
 * next launch prepares afresh.
 */
package com.nordanix.plugins.aads.video;

import com.nordanix.plugins.aads.AAdsPlatformEnvironment;
import com.google.common.util.concurrent.AbstractService;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.AdColonyVideoListener;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class AdColonyVideoAds extends AbstractService implements VideoAds {
  
    private final XLogger log = XLoggerFactory.getXLogger(getClass());

    private static final String NETWORK_NAME = "adcolony";

    private VideoAdsCallbacks callbacks;
    
    private AdColonyVideoListener videoFinishedListener;
    private AdColonyV4VCListener videoAwardListener;
    
    /**
     * Ad prepared for the zone and not yet finished; null means nothing is prepared, which
     * isVideoAvailable reports and prepareNextVideo uses to decide whether to create one.
     */
    private AdColonyVideoAd currentVideo;
    
    /**
     * Set after a show call and cleared by the finish event; while it is set, further launch calls
     * are ignored so one ad is not shown twice.
     */
    private boolean launched;
    
    private final String zone;
    private final String rewardType;

    /**
     * The platform environment is accepted but not stored; callbacks, zone and reward type stay
     * fixed for the life of the object.
     */
    public AdColonyVideoAds(AAdsPlatformEnvironment platformEnvironment, VideoAdsCallbacks callbacks, String zone, String rewardType){
        this.callbacks = callbacks;
        this.zone = zone;
        this.rewardType = rewardType;
    }

    private static boolean canWatchVideoAd(AdColonyVideoAd ad) {
        int caps = ad.getV4VCPlayCap();
        int count = ad.getV4VCPlays();
        boolean awardAvailable = ad.getV4VCAvailable();
 
        return awardAvailable && (count < caps);
    }
    
    @Override
    public synchronized void init() {
        // Guava services start only once, so this check turns a second init into a clear error
        // message.
        if(state() != State.NEW) {
            throw new IllegalStateException("Can be initialized once");
        }
        
        // Blocks until doStart calls notifyStarted, so both listeners exist before any other
        // method can pass assertRunning.
        startAsync().awaitRunning();
    }

    @Override
    public synchronized void destroy() {
        stopAsync().awaitTerminated();
    }
    
    @Override
    public synchronized void prepareNextVideo() {
        assertRunning();
        
        // Keeps an unfinished prepared ad instead of replacing it, which lets launch call this
        // method every time.
        if(currentVideo != null) {
            log.debug("Already prepared - ignore");
            return;
        }
        
        AdColonyVideoAd videoAd = new AdColonyVideoAd(zone);
        
        // A zone ad with no reward amount is reported as a prepare failure and is not cached.
        if(videoAd.getV4VCAmount() <= 0) {
            log.debug("Video exists, but not rewarded");
            callbacks.onPrepareVideoFailed(NETWORK_NAME, zone, new NoMoreVideosException("Video exists, but not rewarded"));
            return;
        }
            
        int count = videoAd.getV4VCPlays();
        int caps = videoAd.getV4VCPlayCap();
        log.debug("zone={}: {}/{}", zone, count, caps);
        // Example: 3 plays against a cap of 5 continues; 5 of 5 fails with the daily-limit message
        // and leaves currentVideo null.
        if (count >= caps) {
           log.debug("No more videos");
           
           callbacks.onPrepareVideoFailed(NETWORK_NAME, zone, new NoMoreVideosException("Reached limit of videos a day"));
           return;
        }
        log.debug("Can show another video");
        
        currentVideo = videoAd;
        
        // currentVideo is set first, so getCurrentVideoRewardAmount reports this ad's amount.
        callbacks.onPrepareVideoCompleted(NETWORK_NAME, zone, rewardType, getCurrentVideoRewardAmount());
    }

    @Override
    public synchronized void launch() {
        assertRunning();
        
        if(launched) {
            log.debug("Already launched - ignore");
            return;
        }
        
        // Either keeps the existing ad or tries a new one; on failure the prepare-failed callback
        // fires before the launch-failed one below, so a listener can receive both.
        prepareNextVideo();
        
        if(currentVideo != null) {
            // Reward-capable ads go through showV4VC so the global reward listener gets the
            // result; both paths use the same playback listener.
            if(currentVideo.getV4VCAvailable()) {
                log.debug("Launch video with reward");
            
                currentVideo.showV4VC(videoFinishedListener);
            } else {
                log.debug("Launch video without reward");
                
                currentVideo.show(videoFinishedListener);
            }
            
            launched = true;
        } else {
            callbacks.onLaunchVideoFailed(NETWORK_NAME, zone, new NoMoreVideosException());
        }
    }
    
    @Override
    public synchronized boolean isVideoAvailable() {
        assertRunning();
        
        return currentVideo != null;
    }

    @Override
    public synchronized int getCurrentVideoRewardAmount() {
        assertRunning();
        
        // Zero when nothing is prepared.
        return currentVideo != null ? currentVideo.getV4VCAmount() : 0;
    }
    
    @Override
    public synchronized String getCurrentRewardType() {
        assertRunning();
        
        return rewardType;
    }

    @Override
    public synchronized String getCurrentVideoNetwork() {
        assertRunning();
        
        return NETWORK_NAME;
    }
    
    @Override
    protected void doStart() {
        // Built at start rather than in the constructor, and dropped again in doStop, so the
        // listeners exist only while the service runs.
        videoFinishedListener = new AdColonyVideoListener() {
            
            @Override
            public void onAdColonyVideoStarted() {
                log.entry();
                
                callbacks.onLaunchVideoStarted(NETWORK_NAME, zone);
            }
            
            @Override
            public void onAdColonyVideoFinished() {
                log.entry();
                
                // This callback comes from AdColony outside the synchronized public methods, so it
                // takes the instance lock itself; the completion callback runs after the lock is
                // released.
                synchronized(AdColonyVideoAds.this) {
                    currentVideo = null;
                    launched = false;
                }

                callbacks.onLaunchVideoCompleted(NETWORK_NAME, zone);
            }
        };

        videoAwardListener = new AdColonyV4VCListener() {
            @Override
            public void onV4VCResult(boolean success, String currency, int amount) {
                log.entry(success, currency, amount);
                if(success) {
                    callbacks.onVideoRewardReceived(NETWORK_NAME, zone, rewardType, amount);
                } else {
                    log.warn("No reward for watching video: zone={}, currency={}, amount={}", zone, currency, amount);
                    callbacks.onVideoRewardFailed(NETWORK_NAME, zone, new VideoRewardUnavailableException());
                }
            }      
        };
        
        // This registration is global to AdColony; doStop removes it.
        AdColony.addV4VCListener(videoAwardListener);
        
        notifyStarted();
    }
    
    @Override
    protected void doStop() {
        AdColony.removeV4VCListener(videoAwardListener);
        
        currentVideo = null;
        videoFinishedListener = null;
        videoAwardListener = null;

        notifyStopped();
    }

    /**
     * Fails before init and after destroy, because isRunning is true only in the RUNNING state.
     */
    private void assertRunning() {
        if(!isRunning()) {
            throw new IllegalStateException("Not initialized");
        }
    }

}
