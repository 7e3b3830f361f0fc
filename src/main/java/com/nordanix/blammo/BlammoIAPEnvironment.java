/*
 * Links the in-app purchase plugin to the game. Billing connection callbacks set the support flags
 * and, on success, ask the game to refresh its purchase data. Purchase, cancellation and
 * owned-item results go to Blammo.onPurchaseResponse with the SKU passed through
 * productToUpperCase. Each awarded purchase is tracked as USD revenue from a hardcoded price table
 * and then confirmed through Blammo.iapInstance. Store query results are cached under their raw
 * SKU, which getPrice and getTitle read later.
 */
package com.nordanix.blammo;

import android.app.Activity;
import android.util.Log;

import com.nordanix.plugins.ainapppurchase.AInAppPurchaseCallbacks;
import com.nordanix.plugins.ainapppurchase.AInAppPurchasePlatformEnvironment;
import com.nordanix.plugins.ainapppurchase.ItemDescription;
import com.nordanix.plugins.ainapppurchase.PropertiesReader;
import com.nordanix.plugins.ainapppurchase.Receipt;
import com.nordanix.plugins.ainapppurchase.ResponseOrigin;
import com.nordanix.plugins.ainapppurchase.common.PropertiesHelper;
import com.nordanix.plugins.ajavatools.AJTGameInfo;
import com.nordanix.plugins.astats.adx.AdX;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BlammoIAPEnvironment extends AInAppPurchaseCallbacks implements AInAppPurchasePlatformEnvironment {

	/**
	 * onConnected and onFailed always set this flag and serviceConnected together.
	 */
	private boolean iapSupported = false;

	/**
	 * No code in this class assigns this field after it is declared, so isSubscriptionSupported()
	 * reports false.
	 */
	private boolean subscriptionSupported = false;

    private boolean serviceConnected = false;

	/**
	 * Public, so the caller sets it. It is the SKU used for failure and cancellation callbacks
	 * when their own SKU is null or empty.
	 */
	public String currentSku = null;

	private Activity currentActivity = null;

    private final XLogger log = XLoggerFactory.getXLogger(this.getClass());

    /**
     * Keyed by the SKU exactly as the store reports it, not by the upper-cased form sent to the
     * game.
     */
    private HashMap<String, ItemDescription> queriedPrices = new HashMap<>();

    private PropertiesHelper ph;

    public BlammoIAPEnvironment(Activity activity) {
		super();
        log.entry(activity);

		currentActivity = activity;
        // The properties file is named per version code. For example, version code 42 gives
        // "<files path>/properties-42.dat".
        ph = new PropertiesHelper(Blammo.instance, new File(AJTGameInfo.GetFilesPath() + "/properties-" + AJTGameInfo.GetVersionCode() + ".dat"));
	}

    /**
     * The amount this purchase will be worth in USD, taken from the hardcoded values.
     * Fed into {@link com.nordanix.plugins.astats.adx.AdX#trackRevenueInUsd}.
     *
     * @param sku
     * @return amount this purchase is worth, or null if the sku has no mapping
     */
    public Double getCurrencyMapping(String sku){
        // Looks up the raw SKU. It returns null for SKUs missing from the table, and callers then
        // skip revenue tracking.
        return Blammo.IAP_HARDCODED_VALUES.get(sku);
    }

	public boolean isBillingSupported() {
		// Both flags are needed, so billing reads as supported only after onConnected and before
		// any onFailed.
		return iapSupported && serviceConnected;
	}

	public boolean isSubscriptionSupported() {
		return subscriptionSupported;
	}

	/**
	 * Upper-cases only the last dot-separated segment, so "com.game.gems_small" becomes
	 * "com.game.GEMS_SMALL". A SKU with no dot is fully upper-cased, and null becomes "".
	 */
	public String productToUpperCase(String iapSKU) {
        log.entry(iapSKU);
		String ret;
		if(iapSKU == null) {
			ret = "";
		}
		else {
			String[] segments = iapSKU.split("\\.");
			segments[segments.length-1] = segments[segments.length-1].toUpperCase();
			ret = segments[0];

			for(int i=1; i<segments.length; ++i) {
				ret += "." + segments[i];
			}
		}
		return ret;
	}

    @Override
    public Activity getCurrentActivity() {
        return Blammo.instance;
    }

    @Override
    public PropertiesReader getBuildProperties() {
        return ph;
    }

    @Override
    public void onConnected() {
        log.entry();
        iapSupported = true;
        serviceConnected = true;
		// The flags are set first, so isBillingSupported() is already true while the refresh runs.
		Blammo.refreshIAP();
    }

    @Override
    public void onFailed(Throwable error) {
        log.entry(error);
        iapSupported = false;
        serviceConnected = false;
    }

	@Override
    public void onPurchaseSuccessful(Receipt receipt, ResponseOrigin origin) {
        log.entry(receipt, origin);
        // The game gets the upper-cased SKU and reports whether it awarded the item. Revenue
        // tracking and confirmation happen only when it did.
        boolean awarded = Blammo.onPurchaseResponse(true, productToUpperCase(receipt.getSku()));
        if(awarded) {
            Double iapMappedPrice = getCurrencyMapping(receipt.getSku());
            if (iapMappedPrice != null){
                // For AppTracking
                AdX.trackRevenueInUsd(iapMappedPrice);
            } else{
                Log.d("MAT", "MAT revenue tracking failed: " + receipt.getSku());
            }
            // Confirmation uses the raw SKU from the receipt, not the upper-cased form.
            Blammo.iapInstance.confirm(receipt.getToken(), receipt.getSku(), receipt.getType());
        }
	}

    @Override
    public void onPurchasePending(String token, String sku, ResponseOrigin origin) {
        // no-op
    }

	@Override
    public void onPurchaseFailed(Throwable error, String token, String sku, ResponseOrigin origin) {
        log.entry(error, token, sku, origin);
        // When the callback carries no usable SKU, the last SKU set in currentSku is reported as
        // failed.
        Blammo.onPurchaseResponse(false, productToUpperCase((sku==null || sku.isEmpty())?currentSku:sku));
	}

	@Override
	public void onPurchaseCancelled(String sku) {
        log.entry(sku);
        Blammo.onPurchaseResponse(false, productToUpperCase((sku==null || sku.isEmpty())?currentSku:sku));
	}

	@Override
    public void onQueryOwnedItemsSuccessful(List<Receipt> receipts, List<Throwable> errors) {
        log.entry(receipts, errors);
        // Each owned receipt goes through the same award, track and confirm steps as a live
        // purchase. An empty list does nothing.
        for (Receipt receipt : receipts) {
            boolean awarded = Blammo.onPurchaseResponse(true, productToUpperCase(receipt.getSku()));
            if (awarded) {
                Double iapMappedPrice = getCurrencyMapping(receipt.getSku());
                if (iapMappedPrice != null){
                    // For AppTracking
                    AdX.trackRevenueInUsd(iapMappedPrice);
                } else{
                    Log.d("ADX", "ADX revenue tracking failed: " + receipt.getSku());
                }
                Blammo.iapInstance.confirm(receipt.getToken(), receipt.getSku(), receipt.getType());
            }
        }
    }

    @Override
    public void onQueryOwnedItemsFailed(Throwable error) {
    }

	@Override
    public void onQueryStoreItemsSuccessful(List<String> requestedSkus, List<ItemDescription> items) {
        log.entry(requestedSkus, items);
        log.debug("onQueryStoreItemsResponseSuccessful! skus.length: " + items.size());

        // The array keeps the same order as items. If the store returns a SKU twice, the later
        // item replaces the earlier one in the cache.
        String[] array = new String[items.size()];

        int index = 0;
        for(ItemDescription item : items) {
            array[index++] = productToUpperCase(item.getSku());
            queriedPrices.put(item.getSku(), item);
        }

        Blammo.onQueryStoreItemsResponse(array);
	}

    @Override
    public void onQueryStoreItemsFailed(Throwable error) {
    }

	/**
	 * Returns null when the SKU has not come back from a store query. The key must be the raw
	 * store SKU, not the upper-cased one.
	 */
	public String getPrice(String sku) {
        ItemDescription item = queriedPrices.get(sku);
        return item == null ? null : item.getPrice();
	}

    public String getTitle(String sku) {
        ItemDescription item = queriedPrices.get(sku);
        return item == null ? null : item.getTitle();
    }
}
