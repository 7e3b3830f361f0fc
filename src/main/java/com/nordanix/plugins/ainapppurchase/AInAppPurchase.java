package com.nordanix.plugins.ainapppurchase;

import com.android.vending.billing.BillingClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The store plugin over Google Play billing. The store answers whenever it likes; its answers wait
 * in a queue until {@link #tick()} hands them to the callbacks on the ticking thread.
 * <p>
 * A confirmed purchase is marked in the build properties ("confirmed." + token) before it is
 * consumed, and owned purchases carrying that mark are consumed again instead of being handed out,
 * so a purchase is given to the game once even when an answer was already queued or consuming
 * failed.
 */
public class AInAppPurchase {
	private static final String CONFIRMED = "confirmed.";

	private final XLogger log = XLoggerFactory.getXLogger(this.getClass());

	private final AInAppPurchasePlatformEnvironment environment;

	private final AInAppPurchaseCallbacks callbacks;

	private final Queue<Runnable> answers = new ConcurrentLinkedQueue<>();

	private BillingClient store;

	public AInAppPurchase(AInAppPurchasePlatformEnvironment environment, AInAppPurchaseCallbacks callbacks) {
		this.environment = environment;
		this.callbacks = callbacks;
	}

	/** Connects to the store: onConnected or onFailed follows on a later tick. */
	public void init() {
		log.entry();
		store = new BillingClient();
		store.connect((code, none) -> answers.add(() -> {
			if (code == BillingClient.OK) {
				callbacks.onConnected();
			} else {
				callbacks.onFailed(new StoreException("connect", code));
			}
		}));
	}

	/** Hands the store's answers, in the order they came, to the callbacks. */
	public void tick() {
		Runnable answer;
		while ((answer = answers.poll()) != null) {
			answer.run();
		}
	}

	/** Asks for the purchases the player owns that are not yet confirmed. */
	public void queryOwnedItems() {
		log.entry();
		store.queryPurchases((code, purchases) -> answers.add(() -> {
			if (code != BillingClient.OK) {
				callbacks.onQueryOwnedItemsFailed(new StoreException("queryPurchases", code));
				return;
			}
			List<Receipt> receipts = new ArrayList<>();
			for (BillingClient.Purchase purchase : purchases) {
				if (isConfirmed(purchase.getToken())) {
					consume(purchase.getToken());
				} else {
					receipts.add(new Receipt(purchase.getSku(), purchase.getToken(), InAppPurchaseType.INAPPPURCHASE));
				}
			}
			callbacks.onQueryOwnedItemsSuccessful(receipts, new ArrayList<Throwable>());
		}));
	}

	public void queryStoreItems(List<String> skus) {
		log.entry(skus);
		final List<String> requested = new ArrayList<>(skus);
		store.querySkuDetails(requested, (code, details) -> answers.add(() -> {
			if (code != BillingClient.OK) {
				callbacks.onQueryStoreItemsFailed(new StoreException("querySkuDetails", code));
				return;
			}
			List<ItemDescription> items = new ArrayList<>();
			for (BillingClient.SkuDetails item : details) {
				items.add(new ItemDescription(item.getSku(), item.getPrice(), item.getTitle()));
			}
			callbacks.onQueryStoreItemsSuccessful(requested, items);
		}));
	}

	/**
	 * The store's answer names no purchase unless it was paid, so a cancelled or failed purchase is
	 * reported with the SKU that was asked for.
	 */
	public void requestPurchase(final String sku, final InAppPurchaseType type, String developerPayload) {
		log.entry(sku, type, developerPayload);
		store.launchPurchase(sku, developerPayload, (code, purchase) -> answers.add(() -> {
			if (code == BillingClient.OK) {
				callbacks.onPurchaseSuccessful(new Receipt(purchase.getSku(), purchase.getToken(), type), ResponseOrigin.PURCHASE_REQUEST);
			} else if (code == BillingClient.USER_CANCELED) {
				callbacks.onPurchaseCancelled(sku);
			} else {
				callbacks.onPurchaseFailed(new StoreException("launchPurchase", code), null, sku, ResponseOrigin.PURCHASE_REQUEST);
			}
		}));
	}

	/** The game has awarded the purchase: the store may forget it. Every type here is consumable. */
	public void confirm(String token, String sku, InAppPurchaseType type) {
		log.entry(token, sku, type);
		environment.getBuildProperties().setProperty(CONFIRMED + token, sku);
		consume(token);
	}

	private boolean isConfirmed(String token) {
		return environment.getBuildProperties().getProperty(CONFIRMED + token) != null;
	}

	private void consume(String token) {
		store.consume(token, (code, consumed) -> {
			if (code != BillingClient.OK) {
				log.warn("consume {} answered {}; retried with the next owned purchases", consumed, code);
			}
		});
	}

	/** A store answer other than OK. */
	static class StoreException extends Exception {
		StoreException(String request, int code) {
			super("store answered " + code + " to " + request);
		}
	}
}
