package com.nordanix.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;

/**
 * Google Play Games sign-in and cloud save for the game. Results go to the ASocialCallbacks handed
 * to Init: cloud loads with their status code first, conflicts with CLOUD_LISTENER_ID first.
 */
public class PlayGameServicesGlu {
	/** The state key the game's save lives under, for loading and for saving. */
	public static final int CLOUD_SAVE_KEY = 0;
	/** The cloudListenerId that conflicts on the game's save carry, and that resolveConflict takes back. */
	public static final int CLOUD_LISTENER_ID = 3;
	/** Set once the cloud save was loaded or found missing, so a restore (and relaunch) runs once. */
	private static final String SHAREDPREF_KEY_CLOUD_LOADED = "CLOUD_LOADED";

	private static ASocialPlatformEnvironment environment;
	private static ASocialCallbacks callbacks;
	private static GamesClient gamesClient;
	private static AppStateClient appStateClient;

	/** The player asked to sign in, so onResume connects again. */
	private static boolean signInWanted = false;
	/** A resolution screen is up; its result connects again. */
	private static boolean resolving = false;

	private static final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks = new GooglePlayServicesClient.ConnectionCallbacks() {
		@Override
		public void onConnected() {
			ASocial.Log("PlayGameServicesGlu.onConnected()");
			callbacks.onConnectedToPGS();
			if (!environment.getCurrentActivity().getSharedPreferences(ASocial.SHAREDPREF_NAME, Context.MODE_PRIVATE).getBoolean(SHAREDPREF_KEY_CLOUD_LOADED, false)) {
				appStateClient.loadState(loadListener, CLOUD_SAVE_KEY);
			}
		}

		@Override
		public void onDisconnected() {
			ASocial.Log("PlayGameServicesGlu.onDisconnected()");
		}
	};

	private static final GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener = new GooglePlayServicesClient.OnConnectionFailedListener() {
		@Override
		public void onConnectionFailed(final ConnectionResult result) {
			ASocial.Log("PlayGameServicesGlu.onConnectionFailed( " + result.getErrorCode() + " )");
			callbacks.onConnectionFailedToPGS();
			if (result.hasResolution() && !resolving) {
				resolving = true;
				final Activity activity = environment.getCurrentActivity();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							result.startResolutionForResult(activity, ASocial.RC_RESOLVE);
						} catch (IntentSender.SendIntentException e) {
							ASocial.LogError("Unable to start the sign-in resolution: " + e.getMessage());
							resolving = false;
						}
					}
				});
			}
		}
	};

	/** Answers of loads and resolutions: every status and conflict goes to the callbacks. */
	private static final OnStateLoadedListener loadListener = new OnStateLoadedListener() {
		@Override
		public void onStateLoaded(int statusCode, int stateKey, byte[] localData) {
			ASocial.Log("PlayGameServicesGlu.onStateLoaded( " + statusCode + ", " + stateKey + " )");
			switch (statusCode) {
			case AppStateClient.STATUS_OK:
			case AppStateClient.STATUS_STATE_KEY_NOT_FOUND:
				if (stateKey == CLOUD_SAVE_KEY) {
					environment.getCurrentActivity().getSharedPreferences(ASocial.SHAREDPREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHAREDPREF_KEY_CLOUD_LOADED, true).commit();
				}
				callbacks.onCloudLoadSuccess(statusCode, stateKey, localData);
				break;
			case AppStateClient.STATUS_NETWORK_ERROR_NO_DATA:
				callbacks.onCloudLoadNoData(statusCode, stateKey, localData);
				break;
			case AppStateClient.STATUS_CLIENT_RECONNECT_REQUIRED:
				callbacks.onCloudReconnectRequired(statusCode, stateKey, localData);
				break;
			default:
				callbacks.onCloudLoadNetworkError(statusCode, stateKey, localData);
				break;
			}
		}

		@Override
		public void onStateConflict(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData) {
			ASocial.Log("PlayGameServicesGlu.onStateConflict( " + stateKey + ", " + resolvedVersion + " )");
			callbacks.onCloudConflict(CLOUD_LISTENER_ID, resolvedVersion, localData, serverData);
		}
	};

	/**
	 * Answers of saves: a save that went through is not a load (it must not relaunch the game), so
	 * only a conflict or a lost connection is reported.
	 */
	private static final OnStateLoadedListener saveListener = new OnStateLoadedListener() {
		@Override
		public void onStateLoaded(int statusCode, int stateKey, byte[] localData) {
			ASocial.Log("PlayGameServicesGlu save answered( " + statusCode + ", " + stateKey + " )");
			if (statusCode == AppStateClient.STATUS_CLIENT_RECONNECT_REQUIRED) {
				callbacks.onCloudReconnectRequired(statusCode, stateKey, localData);
			}
		}

		@Override
		public void onStateConflict(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData) {
			loadListener.onStateConflict(stateKey, resolvedVersion, localData, serverData);
		}
	};

	public static void Init(ASocialPlatformEnvironment env, ASocialCallbacks cb) {
		ASocial.Log("PlayGameServicesGlu.Init()");
		environment = env;
		callbacks = cb;
		gamesClient = new GamesClient(env.getCurrentActivity(), connectionCallbacks, connectionFailedListener);
		appStateClient = new AppStateClient(gamesClient);
		signInWanted = false;
		resolving = false;
	}

	public static void SignIn() {
		ASocial.Log("PlayGameServicesGlu.SignIn()");
		signInWanted = true;
		if (!gamesClient.isConnected()) {
			gamesClient.connect();
		}
	}

	public static void onStop() {
		gamesClient.disconnect();
	}

	public static void onResume() {
		if (signInWanted && !resolving && !gamesClient.isConnected()) {
			gamesClient.connect();
		}
	}

	public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == ASocial.RC_RESOLVE) {
			resolving = false;
			if (responseCode == Activity.RESULT_OK) {
				gamesClient.connect();
			} else {
				// The player turned the sign-in down: no more tries until the game asks again.
				signInWanted = false;
			}
		}
	}

	/** fileName is only logged: the game's save always lives under CLOUD_SAVE_KEY. */
	public static void saveToCloud(String fileName, byte[] data) {
		ASocial.Log("PlayGameServicesGlu.saveToCloud( " + fileName + ", " + data.length + " bytes )");
		appStateClient.updateState(saveListener, CLOUD_SAVE_KEY, data);
	}

	/** cloudListenerId is the one onCloudConflict was given: the conflict is on the game's save. */
	public static void resolveConflict(boolean useCloud, int cloudListenerId, String version, byte[] data) {
		ASocial.Log("PlayGameServicesGlu.resolveConflict( " + (useCloud ? "cloud" : "local") + ", " + cloudListenerId + ", " + version + " )");
		appStateClient.resolveState(loadListener, CLOUD_SAVE_KEY, version, data);
	}
}
