/*
 * Configures the AdColony SDK for one app and a list of zones, then creates one AdColonyVideoAds
 * per zone and routes calls to it by reward type. The constructor pairs zones with reward types by
 * index and builds the argument array for configure. init starts the service, whose doStart
 * configures and resumes AdColony on the UI thread and then creates and starts the zone objects.
 * onResume and onPause forward activity lifecycle to AdColony only while running, and destroy
 * stops every zone object before pausing the SDK.
 */
package com.nordanix.plugins.aads.video;

import android.app.Activity;

import com.nordanix.plugins.aads.AAds;
import com.nordanix.plugins.aads.AAdsPlatformEnvironment;
import com.nordanix.plugins.aads._amiscutils.AndroidUtils;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AbstractService;
import com.jirbo.adcolony.AdColony;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AdColonyVideoManager extends AbstractService{
	
	private AAdsPlatformEnvironment platformEnvironment;
	private String appVersion;
	private ArrayList<VideoAds> videos;
	/**
	 * Holds the app id at index 0 followed by the zone ids, so zone i is args[i+1].
	 */
	private String[] args;
	/**
	 * Reward type per zone; entry i belongs to the zone at args[i+1].
	 */
	private String[] rewardTypes;
	private VideoAdsCallbacks callbacks;
	
	
	public AdColonyVideoManager(AAdsPlatformEnvironment platformEnvironment, VideoAdsCallbacks callbacks, String appID, String appVersion, 
			List<String> zones, List<String> rewardTypes){
		
		 Preconditions.checkNotNull(platformEnvironment, "platformEnvironment == null");
		 Preconditions.checkNotNull(callbacks, "callbacks == null");
		 Preconditions.checkNotNull(appID, "appID == null");
		 Preconditions.checkNotNull(appVersion, "appVersion == null");
		 Preconditions.checkNotNull(zones, "zones == null");
		 // Zones and reward types are matched by position, so both lists must have the same
		 // length.
		 Preconditions.checkArgument(zones.size() == rewardTypes.size(), "zones.size() != rewardTypes.size()");
		 
		 this.platformEnvironment = platformEnvironment;
		 this.callbacks = callbacks;
		 this.appVersion = appVersion;
	     videos =  new ArrayList<VideoAds>(zones.size());

	     int zoneCount = zones.size();
	     // Example: two zones give an args array of length 3, the app id followed by both zone
	     // ids.
	     args = new String[zoneCount+1];
	     this.rewardTypes = new String[zoneCount];
	     
	     // AdColony.configure takes the app id followed by the zone ids
	     args[0] = appID;
	     
	     for(int i = 0; i < zoneCount; ++i){
	    	 args[i+1] = zones.get(i);
	    	 this.rewardTypes[i] = rewardTypes.get(i);
	     }

	}
	
	public void init() {
	    if(state() != State.NEW) {
	        throw new IllegalStateException("Can be initialized once");
	    }
	    startAsync().awaitRunning(); 
	}
	
	public void destroy(){
		stopAsync().awaitTerminated();
	}

	public void onResume(Activity activity){
  		// Before init or after destroy the SDK is not configured by this manager, so lifecycle
  		// events are ignored.
  		if(isRunning()){
    		AdColony.resume(activity);
  		}
	}
	
	public void onPause(Activity activity){
		if(isRunning()){
    		AdColony.pause();
		}
	}
	
	public void setCustomID(String id){
		AdColony.setCustomID(id);
	}
	
	public void prepareNextVideo(String rewardType){
		Preconditions.checkNotNull(rewardType, "prepareNextVideo(null)");
		
		// Only the first zone object with a matching reward type is used, so a repeated reward
		// type never reaches later zones through this method.
		for(VideoAds vid : videos){
			if(vid.getCurrentRewardType().equals(rewardType)){
				vid.prepareNextVideo();
				return;
			}
		}
		AAds.LogError("Attempted to prepare a video that doesn't exist");
	}
	
	public boolean isVideoAdAvailable(String rewardType){
		Preconditions.checkNotNull(rewardType, "isVideoAdAvailable(null)");
		
		for(VideoAds vid : videos){
			if(vid.getCurrentRewardType().equals(rewardType)){
				return vid.isVideoAvailable();
			}
		}
		AAds.LogError("attempted to check for a video that doesn't exist");
		return false;
	}

	public void launch(String rewardType){
		Preconditions.checkNotNull(rewardType, "isVideoAdAvailable(null)");
		
		for(VideoAds vid : videos){
			// Unlike prepare, this skips matching zones with no prepared ad and launches the first
			// that has one, so a repeated reward type can fall through to another zone.
			if(vid.getCurrentRewardType().equals(rewardType) && vid.isVideoAvailable()){
				vid.launch();
				return;
			}
		}
		AAds.LogError("Attempted to play video that is not available");
	}
	
	public VideoAds newVideoAds(VideoAdsCallbacks callbacks, String zone, String rewardType) {
	    // Requires the running state, which is why doStart calls notifyStarted before creating
	    // zone objects.
	    assertRunning();
	    
	    return new AdColonyVideoAds(platformEnvironment, callbacks, zone, rewardType);
	}
	
    @Override
    protected void doStart() {
    	try {
			// configure and resume run on the UI thread while this call waits; an exception or
			// interruption there fails the service instead of starting it.
			AndroidUtils.runOnUIThreadBlocking(new Runnable(){
				public void run() {
					AdColony.configure( platformEnvironment.getCurrentActivity(), appVersion, args );
					AdColony.resume( platformEnvironment.getCurrentActivity() );
				}	
			});
			
		} catch (ExecutionException e) {
			notifyFailed(e);
			return;
		} catch (InterruptedException e) {
			notifyFailed(e);
			return;
		}
	    
	    // Marked running first so newVideoAds passes its check; each zone's init then blocks until
	    // that zone is running.
	    notifyStarted();
	    for(int i = 0; i < rewardTypes.length; ++i){
	    	VideoAds video = newVideoAds(callbacks, args[i+1], rewardTypes[i]);
	    	video.init();
	    	videos.add(video);
	    }
    }
    
    @Override
    protected void doStop() {
      // Each zone object removes its global reward listener.
      for(VideoAds vid : videos){
    	  vid.destroy();
      }
      videos.clear();
      // Paused only after all zone objects are stopped; the fields below are released because a
      // Guava service cannot be started again.
      AdColony.pause();
      platformEnvironment = null;
      appVersion = null;
      args = null;
      notifyStopped();
    }
    
    private void assertRunning() {
        if(!isRunning()) {
            throw new IllegalStateException("Not initialized");
        }
    }

}
