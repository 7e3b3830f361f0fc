/*
 * Stand-in for the native engine behind ASocialBlammoEnvironment's natives: records each call.
 */
package com.nordanix.engine;

import com.nordanix.blammo.ASocialBlammoEnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each body only adds a line to Engine.calls, such as onNativeConnectToPGS(true); no engine code
 * runs.
 */
@Implements(value = ASocialBlammoEnvironment.class, isInAndroidSdk = false)
public class ShadowASocialBlammoEnvironment {
	@Implementation
	protected static void onNativeConnectToPGS(boolean connect) {
		Engine.record("onNativeConnectToPGS", connect);
	}

	@Implementation
	protected static void onNativePeopleLoaded(boolean loaded) {
		Engine.record("onNativePeopleLoaded", loaded);
	}
}
