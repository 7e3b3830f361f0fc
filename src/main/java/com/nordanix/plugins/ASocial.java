/*
 * Holds the social plugin's request codes, preference name and debug switch, and forwards activity
 * lifecycle and result events to PlayGameServicesGlu. Init sets DEBUG, and Log and LogError print
 * only while it is true, so nothing is logged before Init.
 */
package com.nordanix.plugins;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ASocial {
	private static final String VERSION = "2.5.6";
	
	public static final int RC_RESOLVE = 9001;
	public static final int RC_UNUSED = 9002;
	public static final int RC_SELECT_PLAYERS = 10000;
	public static final int RC_CHOOSE_MATCH = 10001;
	public static final int FACEBOOK_AUTHORIZE_ACTIVITY_RESULT_CODE = 32665;
	public static final String SHAREDPREF_NAME = "asocial";
	
	public static boolean DEBUG = false;
	
	public static void Init(boolean debugOn) {
		// Logging turns on if the caller asks for it or if a file named .gludebug exists at the
		// root of external storage.
		DEBUG = debugOn || new File(Environment.getExternalStorageDirectory().toString() + "/.gludebug").exists();
		Log("ASocial Version: " + VERSION);
	}

	public static void Log(String text) {
		if (DEBUG) {
			Log.d("ASocial", text);
		}
	}
	
	public static void LogError(String text) {
		if (DEBUG) {
			Log.e("ASocial", text);
		}
	}

	public static void onStart() {
		Log("ASocial.onStart()");
	}
	
	public static void onStop() {
		Log("ASocial.onStop()");
		PlayGameServicesGlu.onStop();
	}
	
	public static void onResume() {
		Log("ASocial.onResume()");
		PlayGameServicesGlu.onResume();
	}
	
	public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
		Log("onActivityResult( "  + requestCode + ", " + responseCode + ", " + ((intent == null) ? "null" : intent.getAction())  + " )");	 	 
	 	// For example, 10001 falls through to the single forward call, while 32665 (the Facebook
	 	// code) reaches default and is dropped.
	 	switch(requestCode) {
	 	case RC_SELECT_PLAYERS:
	 	case RC_CHOOSE_MATCH:
	 	case RC_RESOLVE:
	 	case RC_UNUSED:
	 		PlayGameServicesGlu.onActivityResult(requestCode, responseCode, intent);
			break;
	 	default:
	 		break;
	 	}
	}
}
