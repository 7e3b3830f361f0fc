// Stand-in for the AdX SDK: the connection and events AdX sends, recorded in `connections` and
// `events` (events as "event|value|currency", e.g. "Sale|0.99|USD"; the referrer receiver adds
// "referrer|...").
package com.AdX.tag;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdXConnect {
	/** Each connection as "update|debug", e.g. "false|0" for a first launch without debug. */
	public static final List<String> connections = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static final AdXConnect instance = new AdXConnect();

	public static AdXConnect getAdXConnectInstance(Context context, boolean update, int debug) {
		connections.add(update + "|" + debug);
		return instance;
	}

	public static void getAdXConnectEventInstance(Context context, String event, String value, String currency) {
		events.add(event + "|" + value + "|" + currency);
	}
}
