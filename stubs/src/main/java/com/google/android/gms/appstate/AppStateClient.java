/*
 * Stand-in for the Google Play services app state (cloud save) SDK: AppStateClient. The cloud is
 * held in memory, a version and data per state key; it answers through the signed-in GamesClient's
 * connection. A test's own calls hold data or a conflict on a key, or take the network away.
 */
package com.google.android.gms.appstate;

import com.google.android.gms.games.GamesClient;

import java.util.HashMap;
import java.util.Map;

public class AppStateClient {
	public static final int STATUS_OK = 0;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_NETWORK_ERROR_STALE_DATA = 3;
	public static final int STATUS_NETWORK_ERROR_NO_DATA = 4;
	public static final int STATUS_NETWORK_ERROR_OPERATION_DEFERRED = 5;
	public static final int STATUS_STATE_KEY_NOT_FOUND = 2002;

	private static class State {
		byte[] data;
		int version;
		/** This device's copy when it differs from the cloud's: a conflict until resolved. */
		byte[] conflictingLocal;
	}

	private static final Map<Integer, State> cloud = new HashMap<Integer, State>();
	private static boolean offline = false;

	private final GamesClient gamesClient;

	public AppStateClient(GamesClient gamesClient) {
		this.gamesClient = gamesClient;
	}

	/** For a test: empties the cloud and brings the network back. */
	public static void clear() {
		cloud.clear();
		offline = false;
	}

	/** For a test: the cloud holds data under stateKey. */
	public static void holdState(int stateKey, byte[] data) {
		write(stateKey, data).conflictingLocal = null;
	}

	/** For a test: the cloud holds serverData under stateKey while this device holds localData. */
	public static void holdConflict(int stateKey, byte[] localData, byte[] serverData) {
		write(stateKey, serverData).conflictingLocal = localData;
	}

	/** For a test: loads and writes fail as without a network. */
	public static void setOffline(boolean isOffline) {
		offline = isOffline;
	}

	/** The data the cloud holds under stateKey, or null. */
	public static byte[] heldState(int stateKey) {
		State state = cloud.get(stateKey);
		return state == null ? null : state.data;
	}

	private static State write(int stateKey, byte[] data) {
		State state = cloud.get(stateKey);
		if (state == null) {
			state = new State();
			cloud.put(stateKey, state);
		}
		state.data = data;
		state.version++;
		return state;
	}

	public void loadState(OnStateLoadedListener listener, int stateKey) {
		State state = cloud.get(stateKey);
		if (!gamesClient.isConnected()) {
			listener.onStateLoaded(STATUS_CLIENT_RECONNECT_REQUIRED, stateKey, null);
		} else if (offline) {
			listener.onStateLoaded(state == null ? STATUS_NETWORK_ERROR_NO_DATA : STATUS_NETWORK_ERROR_STALE_DATA,
					stateKey, state == null ? null : state.data);
		} else if (state == null) {
			listener.onStateLoaded(STATUS_STATE_KEY_NOT_FOUND, stateKey, null);
		} else if (state.conflictingLocal != null) {
			listener.onStateConflict(stateKey, Integer.toString(state.version), state.conflictingLocal, state.data);
		} else {
			listener.onStateLoaded(STATUS_OK, stateKey, state.data);
		}
	}

	/** Writes data under stateKey; a device copy in conflict makes it a conflict instead. */
	public void updateState(OnStateLoadedListener listener, int stateKey, byte[] data) {
		State state = cloud.get(stateKey);
		if (!gamesClient.isConnected()) {
			listener.onStateLoaded(STATUS_CLIENT_RECONNECT_REQUIRED, stateKey, data);
		} else if (offline) {
			listener.onStateLoaded(STATUS_NETWORK_ERROR_OPERATION_DEFERRED, stateKey, data);
		} else if (state != null && state.conflictingLocal != null) {
			state.conflictingLocal = data;
			listener.onStateConflict(stateKey, Integer.toString(state.version), data, state.data);
		} else {
			listener.onStateLoaded(STATUS_OK, stateKey, write(stateKey, data).data);
		}
	}

	/**
	 * Ends a conflict on stateKey with resolvedData when resolvedVersion is the cloud's current
	 * version; an older version answers with the conflict again.
	 */
	public void resolveState(OnStateLoadedListener listener, int stateKey, String resolvedVersion, byte[] resolvedData) {
		State state = cloud.get(stateKey);
		if (!gamesClient.isConnected()) {
			listener.onStateLoaded(STATUS_CLIENT_RECONNECT_REQUIRED, stateKey, resolvedData);
		} else if (offline) {
			listener.onStateLoaded(STATUS_NETWORK_ERROR_OPERATION_DEFERRED, stateKey, resolvedData);
		} else if (state != null && !Integer.toString(state.version).equals(resolvedVersion)) {
			state.conflictingLocal = resolvedData;
			listener.onStateConflict(stateKey, Integer.toString(state.version), resolvedData, state.data);
		} else {
			holdState(stateKey, resolvedData);
			listener.onStateLoaded(STATUS_OK, stateKey, resolvedData);
		}
	}
}
