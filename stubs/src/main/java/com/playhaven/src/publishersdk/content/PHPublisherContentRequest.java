// Stand-in for the PlayHaven SDK: the content requests PlayHavenGlu sends, recorded in `sent`.
// A placement shows content only once a test's own call to offerContent has given it some;
// content that shows can be dismissed, and a test's own call to purchase taps its purchase button.
package com.playhaven.src.publishersdk.content;

import android.app.Activity;

import com.playhaven.src.common.PHConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PHPublisherContentRequest {
	public interface ContentDelegate {
		void didDisplayContent(PHPublisherContentRequest request);
		void didDismissContent(PHPublisherContentRequest request);
	}

	public interface PurchaseDelegate {
		void shouldMakePurchase(PHPublisherContentRequest request, String product);
	}

	/** Sent requests as "token|placement". */
	public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

	private static final Set<String> placementsWithContent = new HashSet<String>();
	private static PHPublisherContentRequest shown;

	private final String placement;
	private ContentDelegate contentDelegate;
	private PurchaseDelegate purchaseDelegate;

	public PHPublisherContentRequest(Activity activity, String placement) {
		this.placement = placement;
	}

	public void setOnContentListener(ContentDelegate delegate) {
		contentDelegate = delegate;
	}

	public void setOnPurchaseListener(PurchaseDelegate delegate) {
		purchaseDelegate = delegate;
	}

	public void send() {
		sent.add(PHConfig.token + "|" + placement);
		if (placementsWithContent.contains(placement)) {
			shown = this;
			contentDelegate.didDisplayContent(this);
		}
	}

	public void dismiss() {
		if (shown == this) {
			shown = null;
			contentDelegate.didDismissContent(this);
		}
	}

	/** Test steering: the server has content for this placement (null clears all). */
	public static void offerContent(String placement) {
		if (placement == null) {
			placementsWithContent.clear();
			shown = null;
		} else {
			placementsWithContent.add(placement);
		}
	}

	/** Test steering: the user taps the purchase button of the content shown; false if none shows. */
	public static boolean purchase(String product) {
		if (shown == null) {
			return false;
		}
		shown.purchaseDelegate.shouldMakePurchase(shown, product);
		return true;
	}
}
