/*
 * Declares every event the social plugin can report to a listener: sign-in and people loading,
 * cancelled invites, incoming messages, real-time room and peer changes, and cloud save results.
 */
package com.nordanix.plugins;

import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

public interface ASocialCallbacks {
    void onPeopleLoaded(boolean success);
    void onConnectedToPGS();
    void onConnectionFailedToPGS();

    void onUserCancelledAcceptingInvites();
    void onUserCancelledInvitingFriends();
    
    void onReceivedMessage(String message);

    void onRoomCreated(int statusCode, Room room);
    void onJoinedRoom(int statusCode, Room room);
    void onLeftRoom(int statusCode, String roomId);
    void onRoomConnecting(Room room);
    void onRoomAutoMatching(Room room);
    /**
     * Peer events pass the affected participant ids along with the room.
     */
    void onPeerInvitedToRoom(Room room, List<String> participantIds);
    void onPeerDeclined(Room room, List<String> participantIds);
    void onPeerJoined(Room room, List<String> participantIds);
    void onPeerLeft(Room room, List<String> participantIds);
    void onConnectedToRoom(Room room);
    void onDisconnectedFromRoom(Room room);
    void onPeersConnected(Room room, List<String> participantIds);
    void onPeersDisconnected(Room room, List<String> participantIds);
    void onRoomConnected(int statusCode, Room room);
    /**
     * This overload takes only a string, so an implementer must provide both onRoomCreated forms.
     */
    void onRoomCreated(String message);

	/**
	 * Cloud events identify the request by cloudListenerId and the saved slot by stateKey.
	 */
	void onCloudLoadSuccess(int cloudListenerId, int stateKey, byte[] data);
	void onCloudLoadNetworkError(int cloudListenerId, int stateKey, byte[] data);
	void onCloudLoadNoData(int cloudListenerId, int stateKey, byte[] data);
	/**
	 * Conflicts supply both the local and the server bytes plus a version string, and the
	 * implementer picks which one to keep.
	 */
	void onCloudConflict(int cloudListenerId, String resolvedVersion, byte[] localData, byte[] serverData);
	void onCloudReconnectRequired(int cloudListenerId, int stateKey, byte[] localData);
}
