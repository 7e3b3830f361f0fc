/*
 * Forwards app launch, sale and custom events to the AdX SDK through static methods that share one
 * stored environment and an init flag. init must run first: it stores the environment, registers
 * the current activity with AdXConnect and sets the flag; before that, and after onDestroy clears
 * it, every public call does nothing.
 */
package com.nordanix.plugins.astats.adx;

import com.AdX.tag.AdXConnect;
import com.nordanix.plugins.astats.AStatsPlatformEnvironment;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/***
 * Plugin to collect analytics for AdX.
 */
public class AdX {
    private static final XLogger mLogger = XLoggerFactory.getXLogger(AdX.class);

    /***
     * The context in which we're working.
     */
    private static AStatsPlatformEnvironment mPlatformEnvironment;
    
    private static boolean init = false;
    
    public static void init(AStatsPlatformEnvironment platformEnvironment, boolean firstLaunch, boolean enableDebugMode) {
        mLogger.entry(platformEnvironment, firstLaunch, enableDebugMode);
        mPlatformEnvironment = platformEnvironment;
        // Passes the inverted first-launch flag, and the debug flag as 1 or 0.
        AdXConnect.getAdXConnectInstance(mPlatformEnvironment.getCurrentActivity(), !firstLaunch, enableDebugMode?1:0);
        init = true;
    }
    
    public static void onResume() {
        if (init) {
            mLogger.entry();                
            logEvent("Launch");
        }
    }
    
	public static void trackRevenueInUsd(double price) {
	    if (init) {
    		mLogger.entry(price);                
    		// The price is sent as text: 4.99 becomes "4.99", and 5 becomes "5.0".
    		logEventImpl("Sale", String.valueOf(price), "USD");
	    }
	}
	
	public static void logEvent(String event) {
	    if (init) {
                mLogger.entry(event);
         		logEventImpl(event, "", "");	        
	    }
	}
	
	private static void logEventImpl(String event, String value, String currency) {
	    if (init) {
                mLogger.entry(event, value, currency);
        		AdXConnect.getAdXConnectEventInstance(mPlatformEnvironment.getCurrentActivity(), event, value, currency);
	    }
	}
	
	public static void onDestroy() {
                // Only the flag is cleared; calling init again turns events back on.
                init = false;
	}
	
}
