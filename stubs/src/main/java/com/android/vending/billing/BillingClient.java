// Stand-in for Google Play billing (the Play Store's in-app billing service), written from the
// ainapppurchase plugin's use: a catalogue that only a test's own call fills; every purchase answers
// unpaid (cancelled) unless a test's own call marks that SKU paid; owned purchases stay until
// consumed; a test's own call can make connections fail. The store's state is the device's, so it
// outlives a client. Answers come at once, through the caller's Answer.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int BILLING_UNAVAILABLE = 3;
	public static final int ITEM_UNAVAILABLE = 4;
	public static final int ITEM_ALREADY_OWNED = 7;
	public static final int ITEM_NOT_OWNED = 8;
	public static final int SERVICE_DISCONNECTED = -1;

	public interface Answer<T> {
		void onAnswer(int responseCode, T result);
	}

	public static class SkuDetails {
		private final String sku, price, title;

		SkuDetails(String sku, String price, String title) {
			this.sku = sku;
			this.price = price;
			this.title = title;
		}

		public String getSku() { return sku; }
		public String getPrice() { return price; }
		public String getTitle() { return title; }
	}

	public static class Purchase {
		private final String sku, token;

		Purchase(String sku, String token) {
			this.sku = sku;
			this.token = token;
		}

		public String getSku() { return sku; }
		public String getToken() { return token; }
	}

	private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
	private static final Set<String> paid = new HashSet<>();
	/** Owned purchases by token, kept until consumed. */
	private static final Map<String, Purchase> owned = new LinkedHashMap<>();
	private static boolean refuseConnections = false;
	private static int orders = 0;

	/** Test steering: puts an item in the catalogue. */
	public static void addItem(String sku, String price, String title) {
		catalogue.put(sku, new SkuDetails(sku, price, title));
	}

	/** Test steering: purchases of this SKU are paid from now on. */
	public static void markPaid(String sku) {
		paid.add(sku);
	}

	/** Test steering: later connections fail (true) or succeed (false). */
	public static void refuseConnections(boolean refuse) {
		refuseConnections = refuse;
	}

	/** Test steering: an empty store that accepts connections. */
	public static void reset() {
		catalogue.clear();
		paid.clear();
		owned.clear();
		refuseConnections = false;
	}

	private boolean connected = false;

	public void connect(Answer<Void> answer) {
		connected = !refuseConnections;
		answer.onAnswer(connected ? OK : BILLING_UNAVAILABLE, null);
	}

	public void querySkuDetails(List<String> skus, Answer<List<SkuDetails>> answer) {
		if (!connected) {
			answer.onAnswer(SERVICE_DISCONNECTED, null);
			return;
		}
		List<SkuDetails> found = new ArrayList<>();
		for (String sku : skus) {
			if (catalogue.containsKey(sku)) {
				found.add(catalogue.get(sku));
			}
		}
		answer.onAnswer(OK, found);
	}

	public void queryPurchases(Answer<List<Purchase>> answer) {
		answer.onAnswer(connected ? OK : SERVICE_DISCONNECTED, connected ? new ArrayList<>(owned.values()) : null);
	}

	/**
	 * A purchase that is not paid answers USER_CANCELED, and like every failure carries no purchase.
	 * The developer payload goes to the developer's own server in the real service; nothing here reads it.
	 */
	public void launchPurchase(String sku, String developerPayload, Answer<Purchase> answer) {
		int code;
		if (!connected) {
			code = SERVICE_DISCONNECTED;
		} else if (!catalogue.containsKey(sku)) {
			code = ITEM_UNAVAILABLE;
		} else if (ownedSkus().contains(sku)) {
			code = ITEM_ALREADY_OWNED;
		} else if (!paid.contains(sku)) {
			code = USER_CANCELED;
		} else {
			Purchase purchase = new Purchase(sku, "order-" + (++orders) + "-" + sku);
			owned.put(purchase.getToken(), purchase);
			answer.onAnswer(OK, purchase);
			return;
		}
		answer.onAnswer(code, null);
	}

	public void consume(String token, Answer<String> answer) {
		if (!connected) {
			answer.onAnswer(SERVICE_DISCONNECTED, token);
			return;
		}
		answer.onAnswer(owned.remove(token) != null ? OK : ITEM_NOT_OWNED, token);
	}

	private static Set<String> ownedSkus() {
		Set<String> skus = new HashSet<>();
		for (Purchase purchase : owned.values()) {
			skus.add(purchase.getSku());
		}
		return skus;
	}
}
