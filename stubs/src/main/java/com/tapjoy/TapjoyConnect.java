// Stand-in for the Tapjoy SDK: the connection TapjoyGlu requests and the calls BlammoRenderer makes
// on its shared instance, recorded in `calls`.
package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class TapjoyConnect {
	/** What Tapjoy was sent, e.g. "connect|appId", "setUserID|u1", "actionComplete|id". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static TapjoyConnect instance;

	private String userID;

	private TapjoyConnect(Context context) {
		// Until the game sets one, the user is this install's own id, kept across launches.
		SharedPreferences prefs = context.getSharedPreferences("tapjoy", Context.MODE_PRIVATE);
		userID = prefs.getString("install_id", null);
		if (userID == null) {
			userID = UUID.randomUUID().toString();
			prefs.edit().putString("install_id", userID).commit();
		}
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(context);
		calls.add("connect|" + appId);
	}

	/** Null until requestTapjoyConnect. */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
		calls.add("setUserID|" + userID);
	}

	public void showOffersWithCurrencyID(String currencyID, boolean enableCurrencySelector) {
		calls.add("showOffersWithCurrencyID|" + currencyID + "|" + enableCurrencySelector);
	}

	public void actionComplete(String actionID) {
		calls.add("actionComplete|" + actionID);
	}
}
