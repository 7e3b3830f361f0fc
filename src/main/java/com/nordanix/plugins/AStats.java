/*
 * Sets up the stats plugin: it stores an optional platform environment, sets the debug flag, and
 * logs only while that flag is on.
 */
package com.nordanix.plugins;

import android.os.Environment;
import android.util.Log;

import com.nordanix.plugins.astats.AStatsPlatformEnvironment;

import java.io.File;

public class AStats {
	private static final String VERSION = "2.3.5";
	
	public static boolean DEBUG = false;
	
	private static AStatsPlatformEnvironment platformEnvironment;
	
	public static void Init(AStatsPlatformEnvironment environment, boolean debugOn) {
		// The environment is stored before delegating, and the boolean-only Init keeps whatever
		// was stored earlier, which is null if nothing was set.
		platformEnvironment = environment;
		Init(debugOn);
	}
	
	public static AStatsPlatformEnvironment getPlatformEnvironment() {
		return platformEnvironment;
	}
	
	public static void Init(boolean debugOn) {
		// This uses the same rule as ASocial: logging is on if requested or if .gludebug exists on
		// external storage.
		DEBUG = debugOn || new File(Environment.getExternalStorageDirectory().toString() + "/.gludebug").exists();
		Log("AStats Version: " + VERSION);
	}

	public static void Log(String text) {
		if (DEBUG) {
			Log.d("AStats", text);
		}
	}
	
	public static void LogError(String text) {
		if (DEBUG) {
			Log.e("AStats", text);
		}
	}
}
