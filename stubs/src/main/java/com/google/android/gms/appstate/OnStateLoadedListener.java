/*
 * Stand-in for the Google Play services app state (cloud save) SDK: OnStateLoadedListener, the
 * answer to a load, write or resolve of one state key.
 */
package com.google.android.gms.appstate;

public interface OnStateLoadedListener {
	void onStateLoaded(int statusCode, int stateKey, byte[] localData);

	void onStateConflict(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData);
}
