/*
 * Stand-in for the Google Play services SDK: GooglePlayServicesClient, the client interface and
 * the two listeners a Play Games client reports its connection to.
 */
package com.google.android.gms.common;

public interface GooglePlayServicesClient {
	void connect();

	void disconnect();

	boolean isConnected();

	public interface ConnectionCallbacks {
		void onConnected();

		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
