/*
 * Exercises the launched game's in-app purchase flow against BillingClient's static store and
 * checks what the engine, analytics and store see afterwards. setUp clears every static recorder
 * this class reads and registers three priced SKUs. launch() then ticks once, which connects the
 * store. Each test calls renderer methods and advances the flow with iapTick(). It then reads
 * engine callbacks through Engine.named, revenue through the "Sale|" events in AdXConnect.events,
 * and still-owned items through a fresh BillingClient.
 */
package com.nordanix.blammo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.AdX.tag.AdXConnect;
import com.android.vending.billing.BillingClient;
import com.nordanix.engine.Engine;
import com.nordanix.plugins.ainapppurchase.ResponseOrigin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
	/**
	 * Product ids end in a lower-case segment; the game's answers report them with only that last
	 * segment upper-cased.
	 */
	private static final String STARS = "com.nordanix.stardomng.stars_small";
	private static final String CASH = "com.nordanix.stardomng.cash_large";
	private static final String BONUS = "com.nordanix.stardomng.bonus_pack";

	@Before
	public void setUp() {
		// The engine log is cleared so Engine.named returns only this test's answers; the catalog
		// is added after the store reset so every test starts with the same three items.
		Engine.reset();
		AdXConnect.events.clear();
		BillingClient.reset();
		BillingClient.addItem(STARS, "$0.99", "Stars");
		BillingClient.addItem(CASH, "$4.99", "Cash");
		BillingClient.addItem(BONUS, "$1.99", "Bonus");
	}

	@Test
	public void launchedGameListsBuysRestoresTracksAndConfirms() {
		// A paid item bought with a separate client before launch counts as a pending purchase, so
		// the first tick after launch awards it.
		BillingClient.markPaid(STARS);
		buyOutsideTheGame(STARS);
		BlammoRenderer r = launch();
		assertEquals(Arrays.asList("onPurchaseResponse(true, com.nordanix.stardomng.STARS_SMALL)"), Engine.named("onPurchaseResponse"));

		// The query mixes an upper-cased id with an exact one; both resolve, and prices can be
		// looked up by either form, while an id missing from the catalog gives null.
		r.queryStoreItems(new String[] {"COM.NORDANIX.STARDOMNG.STARS_SMALL", CASH});
		r.iapTick();
		assertEquals(Arrays.asList("onQueryStoreItemsResponse([com.nordanix.stardomng.STARS_SMALL, com.nordanix.stardomng.CASH_LARGE])"),
				Engine.named("onQueryStoreItemsResponse"));
		assertEquals("$0.99", r.queryStorePrice("COM.NORDANIX.STARDOMNG.STARS_SMALL"));
		assertEquals("$4.99", r.queryStorePrice(CASH));
		assertNull(r.queryStorePrice("com.nordanix.stardomng.gold"));

		BillingClient.markPaid(CASH);
		// The purchase answers on the next tick; the following restore awards nothing again, so
		// exactly two successes and two USD sales (0.99 and 4.99) are recorded.
		assertTrue(r.makePurchase("com.nordanix.stardomng.CASH_LARGE", 0));
		r.iapTick();
		r.restorePurchases();
		r.iapTick();
		assertEquals(Arrays.asList("onPurchaseResponse(true, com.nordanix.stardomng.STARS_SMALL)",
				"onPurchaseResponse(true, com.nordanix.stardomng.CASH_LARGE)"), Engine.named("onPurchaseResponse"));
		assertEquals(Arrays.asList("Sale|0.99|USD", "Sale|4.99|USD"), sales());
		// Nothing remains owned, so every awarded purchase was consumed.
		assertEquals(new ArrayList<String>(), owned());
	}

	@Test
	public void upperCasesTheLastSegmentAndFallsBackToCurrentSku() {
		launch();
		// Blammo.iapInterface is set by launch(), so it is read only afterwards.
		BlammoIAPEnvironment env = Blammo.iapInterface;
		// Only the text after the last dot is upper-cased; with no dot the whole id is, and null
		// gives an empty string.
		assertEquals("com.game.GEMS_SMALL", env.productToUpperCase("com.game.gems_small"));
		assertEquals("GEMS", env.productToUpperCase("gems"));
		assertEquals("", env.productToUpperCase(null));

		// Cancel and fail calls without an id fall back to currentSku, an explicit id wins, and a
		// null currentSku yields an empty product in the answer.
		env.currentSku = "com.game.gems";
		env.onPurchaseCancelled(null);
		env.onPurchaseFailed(new Exception(), null, "", ResponseOrigin.PURCHASE_REQUEST);
		env.onPurchaseCancelled("com.game.cash");
		env.currentSku = null;
		env.onPurchaseCancelled(null);
		assertEquals(Arrays.asList("onPurchaseResponse(false, com.game.GEMS)", "onPurchaseResponse(false, com.game.GEMS)",
				"onPurchaseResponse(false, com.game.CASH)", "onPurchaseResponse(false, )"), Engine.named("onPurchaseResponse"));
	}

	@Test
	public void unpaidAndUnknownPurchasesAreRefusedUntrackedAndNotOwned() {
		BlammoRenderer r = launch();
		// STARS was never marked paid and gold is not in the catalog, so both are refused, with no
		// sale and nothing left owned.
		r.makePurchase(STARS, 0);
		r.makePurchase("com.nordanix.stardomng.gold", 0);
		r.iapTick();
		assertEquals(Arrays.asList("onPurchaseResponse(false, com.nordanix.stardomng.STARS_SMALL)",
				"onPurchaseResponse(false, com.nordanix.stardomng.GOLD)"), Engine.named("onPurchaseResponse"));
		assertEquals(new ArrayList<String>(), sales());
		assertEquals(new ArrayList<String>(), owned());
	}

	@Test
	public void confirmsOnlyOnceAwardedAndHandsAPurchaseOutOnce() {
		BlammoRenderer r = launch();
		BillingClient.markPaid(BONUS);
		// The item stays owned after makePurchase until the tick hands it to the engine; only then
		// is it consumed.
		r.makePurchase(BONUS, 0);
		assertEquals(Arrays.asList(BONUS), owned());
		r.iapTick();
		assertEquals(Arrays.asList("onPurchaseResponse(true, com.nordanix.stardomng.BONUS_PACK)"), Engine.named("onPurchaseResponse"));
		assertEquals(new ArrayList<String>(), sales());
		assertEquals(new ArrayList<String>(), owned());

		// Two owned-item answers wait for one tick: the purchase is awarded once.
		Engine.reset();
		BillingClient.markPaid(STARS);
		buyOutsideTheGame(STARS);
		// Two restores queue two owned-item answers before one tick; the expected result is one
		// award and one 0.99 sale, not two.
		r.restorePurchases();
		r.restorePurchases();
		r.iapTick();
		assertEquals(Arrays.asList("onPurchaseResponse(true, com.nordanix.stardomng.STARS_SMALL)"), Engine.named("onPurchaseResponse"));
		assertEquals(Arrays.asList("Sale|0.99|USD"), sales());
		assertEquals(new ArrayList<String>(), owned());
	}

	@Test
	public void failedConnectionStopsPurchases() {
		BlammoRenderer r = launch();
		assertTrue(r.canMakePurchases());
		// After connections are refused, re-running init and ticking turns purchasing off, and
		// store queries get no answer at all.
		BillingClient.refuseConnections(true);
		Blammo.iapInstance.init();
		r.iapTick();
		assertFalse(r.canMakePurchases());
		r.queryStoreItems(new String[] {STARS});
		r.iapTick();
		assertEquals(new ArrayList<String>(), Engine.named("onQueryStoreItemsResponse"));
	}

	/** Launches the game; its store connects, and reports owned items, on the first tick. */
	private static BlammoRenderer launch() {
		Game.launch();
		BlammoRenderer r = Game.renderer();
		assertFalse(r.canMakePurchases());
		r.iapTick();
		assertTrue(r.canMakePurchases());
		return r;
	}

	private static void buyOutsideTheGame(String sku) {
		// A second client plays a purchase made outside the game; its connect result is ignored,
		// and the purchase must come back OK.
		BillingClient store = new BillingClient();
		store.connect((code, none) -> { });
		store.launchPurchase(sku, null, (code, purchase) -> assertEquals(BillingClient.OK, code));
	}

	private static List<String> owned() {
		final List<String> skus = new ArrayList<String>();
		BillingClient store = new BillingClient();
		store.connect((code, none) -> { });
		// The list is returned as soon as queryPurchases does, so it holds only what the callback
		// has delivered by then.
		store.queryPurchases((code, purchases) -> {
			for (BillingClient.Purchase purchase : purchases) {
				skus.add(purchase.getSku());
			}
		});
		return skus;
	}

	private static List<String> sales() {
		List<String> ret = new ArrayList<String>();
		for (String event : AdXConnect.events) {
			// Sale events read "Sale|amount|currency"; other AdX events such as "Launch||" are
			// skipped.
			if (event.startsWith("Sale|")) {
				ret.add(event);
			}
		}
		return ret;
	}
}
