/*
 * Signals that a zone has no rewarded video to prepare or launch, either because its ad carries no
 * reward or the play cap is reached.
 */
package com.nordanix.plugins.aads.video;

public class NoMoreVideosException extends VideoAdsException {
  
    public NoMoreVideosException() {
        super();
    }
  
    public NoMoreVideosException(String message) {
        super(message);
    }

    public NoMoreVideosException(Throwable cause) {
        super(cause);
    }

    public NoMoreVideosException(String message, Throwable cause) {
        super(message, cause);
    }
}
