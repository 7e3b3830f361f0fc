/*
 * Abstract checked base for video-ad failures handed to VideoAdsCallbacks; its constructors only
 * forward message and cause to Exception.
 */
package com.nordanix.plugins.aads.video;

public abstract class VideoAdsException extends Exception {
  
    public VideoAdsException() {
        super();
    }
  
    public VideoAdsException(String message) {
        super(message);
    }

    public VideoAdsException(Throwable cause) {
        super(cause);
    }

    public VideoAdsException(String message, Throwable cause) {
        super(message, cause);
    }
}
