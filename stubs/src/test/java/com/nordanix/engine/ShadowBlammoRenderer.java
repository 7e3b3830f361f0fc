/*
 * Stand-in for the native engine behind BlammoRenderer's native methods: records each call.
 */
package com.nordanix.engine;

import com.nordanix.blammo.BlammoRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BlammoRenderer.class, isInAndroidSdk = false)
public class ShadowBlammoRenderer {
	/**
	 * Every renderer instance writes to the one static Engine.calls, so calls from two renderers
	 * interleave with nothing to tell them apart.
	 */
	@Implementation
	protected void AppCreate(int width, int height, String appName, String appVersion, String deviceId, String dataDir, String cacheDir, String externalCacheDir, String externalFilesDir, boolean firstRun, String locale) {
		Engine.record("AppCreate", width, height, appName, appVersion, deviceId, dataDir, cacheDir, externalCacheDir, externalFilesDir, firstRun, locale);
	}

	@Implementation
	protected void AppDestroy() {
		Engine.record("AppDestroy");
	}

	@Implementation
	protected void AppPause() {
		Engine.record("AppPause");
	}

	@Implementation
	protected void AppRender() {
		Engine.record("AppRender");
	}

	@Implementation
	protected void AppResume(boolean hasTextureLost) {
		Engine.record("AppResume", hasTextureLost);
	}

	@Implementation
	protected void AppTouchDown(float x, float y, int touchId, int index) {
		Engine.record("AppTouchDown", x, y, touchId, index);
	}

	/**
	 * The arrays are recorded in full whatever numPoints says: with numPoints 1 and two x values,
	 * the entry still lists both.
	 */
	@Implementation
	protected void AppTouchMove(int numPoints, float[] x, float[] y, int[] touchId) {
		Engine.record("AppTouchMove", numPoints, x, y, touchId);
	}

	@Implementation
	protected void AppTouchUp(float x, float y, int touchId, int index, int tapCount) {
		Engine.record("AppTouchUp", x, y, touchId, index, tapCount);
	}

	@Implementation
	protected void AppUpdate() {
		Engine.record("AppUpdate");
	}

	@Implementation
	protected void AndroidEvent(int hardwareButtonId) {
		Engine.record("AndroidEvent", hardwareButtonId);
	}

	@Implementation
	protected void KeyboardInputMgrChanged(String text, long address) {
		Engine.record("KeyboardInputMgrChanged", text, address);
	}

	@Implementation
	protected void KeyboardInputMgrDismiss(String text, long address) {
		Engine.record("KeyboardInputMgrDismiss", text, address);
	}

	@Implementation
	protected void receivedNotification(int videoState, int userData1) {
		Engine.record("receivedNotification", videoState, userData1);
	}

	@Implementation
	protected void facebookCallback(String responseData) {
		Engine.record("facebookCallback", responseData);
	}

	@Implementation
	protected void facebookRequestCallback(String requestID, long callbackFn, long userData) {
		Engine.record("facebookRequestCallback", requestID, callbackFn, userData);
	}

	@Implementation
	protected void playbackComplete(int playbackValue) {
		Engine.record("playbackComplete", playbackValue);
	}
}
