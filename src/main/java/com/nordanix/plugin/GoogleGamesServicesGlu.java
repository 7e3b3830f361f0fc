/*
 * Connects a Unity game to Google Play games services and reports connection state back to Unity.
 * Init saves the name of a Unity object, builds a GamesClient on Unity's current activity with
 * this instance as both connection and failure listener, and starts connecting. The three
 * callbacks forward each outcome as a named message to that object. The show methods open the
 * achievements or leaderboards screens once Init has created the client. The client and object
 * name are static, so a later Init replaces both for every instance.
 */
package com.nordanix.plugin;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.unity3d.player.UnityPlayer;

public class GoogleGamesServicesGlu implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
	private static GamesClient mGamesClient = null;
	private static String unityGameObject = null;

	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	
	
	public void Init(String gameObject){
		unityGameObject=gameObject;
		
		mGamesClient = 
				new GamesClient(UnityPlayer.currentActivity, this, this);
			mGamesClient.connect();
	}
	
    public void onConnected() {

		// A message goes out only when both an activity and a target object name exist, and the
		// payload is always an empty string.
		if (UnityPlayer.currentActivity != null && unityGameObject != null) {
			UnityPlayer.UnitySendMessage (unityGameObject, "onConnectedToGGS", "");
		}
    }

    public void onDisconnected() {
        if (UnityPlayer.currentActivity != null && unityGameObject != null) {
			UnityPlayer.UnitySendMessage (unityGameObject, "onDisconnectedToGGS", "");
		}
   }
    
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (UnityPlayer.currentActivity != null && unityGameObject != null) {
			UnityPlayer.UnitySendMessage (unityGameObject, "onConnectionFailedToGGS", "");
		}
    }
		public void onShowAchievementsRequested() {
		 if(mGamesClient != null)
		 {
		    // This needs only Init to have run, and the screen's result returns to the activity
		    // under request code 5001.
		    UnityPlayer.currentActivity.startActivityForResult(mGamesClient.getAchievementsIntent(), RC_UNUSED);
		    }
		}
		public void onShowLeaderboardsRequested() {
		 if(mGamesClient != null)
		 {
		    UnityPlayer.currentActivity.startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), RC_UNUSED);
		
		}
	}
	
	
}
