/*
 * Stand-in for the Google Play Games SDK: GamesClient. It connects at once, unless a test's own
 * call to refuseConnections makes it fail (with or without a sign-in screen as the resolution).
 */
package com.google.android.gms.games;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class GamesClient implements GooglePlayServicesClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	private static boolean refused = false;
	private static boolean refusedWithResolution = false;

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected = false;

	public GamesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** For a test: every connection from now on fails; withResolution offers a sign-in screen. */
	public static void refuseConnections(boolean withResolution) {
		refused = true;
		refusedWithResolution = withResolution;
	}

	/** For a test: connections succeed again (the player signed in). */
	public static void acceptConnections() {
		refused = false;
		refusedWithResolution = false;
	}

	@Override
	public void connect() {
		if (refused) {
			connected = false;
			PendingIntent resolution = null;
			if (refusedWithResolution) {
				resolution = PendingIntent.getActivity(context, 0, new Intent(ACTION_SIGN_IN), PendingIntent.FLAG_IMMUTABLE);
			}
			failedListener.onConnectionFailed(new ConnectionResult(
					refusedWithResolution ? ConnectionResult.SIGN_IN_REQUIRED : ConnectionResult.NETWORK_ERROR, resolution));
		} else {
			connected = true;
			callbacks.onConnected();
		}
	}

	@Override
	public void disconnect() {
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	public Intent getAchievementsIntent() {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(ACTION_SHOW_LEADERBOARDS);
	}
}
