/*
 * Reported through onVideoRewardFailed when AdColony's reward result says the watched video earned
 * nothing; the constructors pass their arguments unchanged to VideoAdsException.
 */
package com.nordanix.plugins.aads.video;

public class VideoRewardUnavailableException extends VideoAdsException {
  
    public VideoRewardUnavailableException() {
        super();
    }
  
    public VideoRewardUnavailableException(String message) {
        super(message);
    }

    public VideoRewardUnavailableException(Throwable cause) {
        super(cause);
    }

    public VideoRewardUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
