/*
 * Connects Play Games service callbacks to the game's native code and handles cloud saves. The
 * connection callbacks record whether the service is connected and pass the result to native
 * methods. The room and peer callbacks are empty. When a cloud conflict arrives on the listener
 * key, an alert lets the player keep the cloud data or the local data. When cloud data loads for
 * the save key, it is written beside the fixed local save file, renamed over that file, and the
 * game is relaunched. The static waitingForCloud flag is shared by all instances.
 */
package com.nordanix.blammo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.nordanix.plugins.ASocial;
import com.nordanix.plugins.ASocialCallbacks;
import com.nordanix.plugins.ASocialPlatformEnvironment;
import com.nordanix.plugins.PlayGameServicesGlu;
import com.nordanix.plugins.ajavatools.AJTGameInfo;
import com.nordanix.plugins.ajavatools.AJTUI;
import com.nordanix.plugins.ajavatools.AJTUtil;
import com.nordanix.plugins.ajavatools.AJavaTools;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ASocialBlammoEnvironment implements ASocialCallbacks, ASocialPlatformEnvironment {

	/**
	 * Static, so all instances share it. This class only ever sets it to false: in the
	 * constructor, and in the no-data and network-error load callbacks.
	 */
	public static boolean waitingForCloud = false;

    /**
     * Set only by the two Play Games connection callbacks and read by isConnected(). It starts
     * false, before any connection result arrives.
     */
    private boolean isConnected = false;

    /**
     * Bit flags meant to be combined with OR. For example, CLIENT_ALL is 1 | 2 | 4 = 7.
     */
    public static final int CLIENT_NONE = 0;
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 1<<1;
    public static final int CLIENT_APPSTATE = 1<<2;
    public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;

    public ASocialBlammoEnvironment() {
		super();
		// Each new instance resets the shared static flag.
		waitingForCloud = false;
	}

	/**
	 * Returns the static game activity, not an activity stored in this object.
	 */
	public Activity getCurrentActivity() {
		return Blammo.instance;
	}

	public void onUserCancelledInvitingFriends() {
	}

	public void onUserCancelledAcceptingInvites() {
	}

    @Override
	public void onPeopleLoaded(boolean loaded) {
    	onNativePeopleLoaded(loaded);
	}

    @Override
    public void onConnectionFailedToPGS() {
        // The flag is set before the native call, so isConnected() already shows the new state
        // while native code handles the notification.
        isConnected = false;
        onNativeConnectToPGS(false);
    }

    @Override
    public void onConnectedToPGS() {
        isConnected = true;
        onNativeConnectToPGS(true);
    }

    /**
     * This callback and the room and peer callbacks after it have empty bodies, so real-time
     * multiplayer events are accepted and ignored.
     */
    @Override
    public void onRoomConnected(int statusCode, Room room) {
    }

    @Override
    public void onLeftRoom(int code, String roomID) {
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
    }

    @Override
    public void onReceivedMessage(String message) {
    }

    @Override
    public void onRoomCreated(String armyId) {
    }

    @Override
    public void onConnectedToRoom(Room room) {
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
    }

    @Override
    public void onPeerInvitedToRoom(Room room,
    		List<String> participantIds) {
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
    }

    @Override
    public void onPeerLeft(Room room, List<String> participantIds) {
    }

    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {
    }

	/*
	 *  @see com.nordanix.plugins.ASocialCallbacks#onPeersDisconnected(com.google.android.gms.games.multiplayer.realtime.Room, java.util.List)
	 */
    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
    }

    @Override
    public void onRoomAutoMatching(Room room) {
    }

    @Override
    public void onRoomConnecting(Room room) {
    }

	@Override
	public void onCloudConflict(final int stateKey, final String ver,
			final byte[] localData, final byte[] serverData) {
		// Only the cloud listener key opens a dialog. Conflicts on any other key pass through with
		// no action.
		if (stateKey == PlayGameServicesGlu.CLOUD_LISTENER_ID) {
			// String resources are looked up by name at runtime. getIdentifier takes the
			// "string/name" form with a null type and the app's package name.
			Resources res = AJavaTools
					.getPlatformEnvironment().getCurrentActivity()
					.getApplicationContext().getResources();
			String packageName = AJavaTools
					.getPlatformEnvironment().getCurrentActivity()
					.getPackageName();

			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AJavaTools.Log("resolution on click: ( " + which + " )");
					// The positive button resolves with serverData, and any other button
					// resolves with localData.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						PlayGameServicesGlu.resolveConflict(true, stateKey, ver, serverData);
					} else {
						PlayGameServicesGlu.resolveConflict(false, stateKey, ver, localData);
					}
					// The dialog is dismissed and the alert state reset after either button
					// resolves the conflict.
					dialog.dismiss();
					AJTUI.resetSingleAlert();
				}
			};
			try {
				// The message shows both payloads decoded as UTF-8. The positive button takes the
				// cloud label, which matches the listener sending serverData on BUTTON_POSITIVE.
				AJTUI.ShowAlert(
						"conflict_popup",
						res.getString(res.getIdentifier(
								"string/cloud_conflict_title", null,
								packageName))
								,
						res.getString(res.getIdentifier(
								"string/cloud_conflict_message", null,
								packageName))
								+ "\nLocal: "
								+ new String(localData, "UTF-8")
								+"\n"
								+ "Cloud: "
								+ new String(serverData, "UTF-8")
								,
						res.getString(res.getIdentifier(
								"string/cloud_resolve_cloud", null, packageName)),
						res.getString(res.getIdentifier(
								"string/cloud_resolve_local", null, packageName)),
						null, clicklistener, null);
			} catch (Exception e) {
				// If any resource lookup or decoding throws, no dialog appears, so neither
				// resolveConflict call runs.
				e.printStackTrace();
			}
		}
	}

    /**
     * The fixed save file name in the game's files directory. saveToCloud and onCloudLoadSuccess
     * both use it.
     */
    private static final String saveGameFilename = "serialization_data.sav";

    /**
     * The argument only names the cloud entry. The bytes always come from the fixed local save
     * file. A missing or unreadable file is logged and nothing is uploaded.
     */
    public static void saveToCloud(String fileName) {

        try {
            File file = new File(AJTGameInfo.GetFilesPath() + "/" + saveGameFilename);
            byte[] fileData = FileUtils.readFileToByteArray(file);
            PlayGameServicesGlu.saveToCloud(fileName, fileData);
        }  catch (Exception e) {
            ASocial.LogError("Unable to save to cloud!");
            e.printStackTrace();
        }
    }

	@Override
	public void onCloudLoadSuccess(int statusCode, int stateKey, byte[] data) {

        // Cloud data is applied only for the save key with STATUS_OK.
        if (stateKey == PlayGameServicesGlu.CLOUD_SAVE_KEY && statusCode == AppStateClient.STATUS_OK) {

            File file = new File(AJTGameInfo.GetFilesPath() + "/" + saveGameFilename);
            // The data is written beside the local save, which it replaces only once fully written.
            File cloudFile = new File(file.getPath() + ".cloud");
            FileOutputStream fos = null;
            // Set only after the whole payload is written, so a failed write never reaches the
            // rename below.
            boolean written = false;
            try {
                fos = new FileOutputStream(cloudFile);
                fos.write(data);
                written = true;
            } catch (Exception e) {
                ASocial.Log("Error in writing cloud save: " + e.getMessage());
                e.printStackTrace();
            } finally {
                //Ensure that the OutputStream is closed before we relaunch the game
                try {
                    // The stream is flushed and closed before any rename, so the file holds all
                    // its bytes when it replaces the save.
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    ASocial.Log("Error in closing cloud save: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            // Relaunching makes the game reload from the rewritten file. It runs only when the
            // cloud data replaced the local save.
            if (written && cloudFile.renameTo(file)) {
                ASocial.Log("Cloud save retrieved. Relaunching Game....");
                AJTUtil.RelaunchGame();
            }
		} else if (statusCode == AppStateClient.STATUS_STATE_KEY_NOT_FOUND) {
            // stateKey 0 not there yet, that's ok!
            ASocial.Log("No cloud save data - proceeding normally");
        }
	}

	@Override
	public void onCloudLoadNoData(int statusCode, int stateKey, byte[] data) {
		// Both this callback and the network-error one stop the wait. onCloudReconnectRequired
		// leaves the flag unchanged.
		waitingForCloud = false;
	}

	@Override
	public void onCloudLoadNetworkError(int statusCode, int stateKey,
			byte[] data) {
		waitingForCloud = false;
	}

	@Override
	public void onCloudReconnectRequired(int statusCode, int stateKey,
			byte[] data) {
	}

    /**
     * Reports the result of the most recent connection callback.
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Both natives must be supplied by a loaded native library, or the first call throws
     * UnsatisfiedLinkError.
     */
    private static native void onNativeConnectToPGS(boolean connect);

	private static native void onNativePeopleLoaded(boolean loaded);
}
