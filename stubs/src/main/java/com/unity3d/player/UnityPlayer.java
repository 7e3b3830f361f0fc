/*
 * Stand-in for the Unity engine's Android player: UnityPlayer, the host of Unity plug-ins. The
 * activity is set by whoever plays Unity's part; each message sent to a Unity game object is
 * recorded in messages for a run to read.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Every message Unity received, in order, as "gameObject.method(message)". */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(gameObject + "." + method + "(" + message + ")");
	}
}
