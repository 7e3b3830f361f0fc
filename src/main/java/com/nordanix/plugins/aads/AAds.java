/*
 * Debug logging for the ads plugins: Log and LogError write under the tag AAds only while DEBUG,
 * set by Init, is on.
 */
package com.nordanix.plugins.aads;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AAds {
	public static boolean DEBUG = false;
	
	public static void Init(boolean debugOn) {
		// A .gludebug file at the root of external storage turns debugging on even when debugOn is
		// false.
		DEBUG = debugOn || new File(Environment.getExternalStorageDirectory().toString() + "/.gludebug").exists();
		Log("AAds.Init( " + debugOn + " )");
	}

	public static void Log(String text) {
		if (DEBUG) {
			Log.d("AAds", text);
		}
	}
	
	public static void LogError(String text) {
		if (DEBUG) {
			Log.e("AAds", text);
		}
	}
}
