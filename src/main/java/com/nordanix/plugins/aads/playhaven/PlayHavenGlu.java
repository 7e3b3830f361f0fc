package com.nordanix.plugins.aads.playhaven;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordanix.plugins.aads.AAds;
import com.nordanix.plugins.aads._amiscutils.AndroidUtils;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

import java.util.concurrent.ExecutionException;

/**
 * Requests PlayHaven content for a placement; while content shows, BACK closes it.
 * Before Init every request does nothing.
 */
public class PlayHavenGlu {
	private static Activity activity;
	private static PlayHavenCallbacks callbacks;
	private static PHPublisherContentRequest shownContent;
	private static boolean backDownConsumed = false;

	private static final PHPublisherContentRequest.ContentDelegate contentDelegate = new PHPublisherContentRequest.ContentDelegate() {
		public void didDisplayContent(PHPublisherContentRequest request) {
			shownContent = request;
		}

		public void didDismissContent(PHPublisherContentRequest request) {
			if (shownContent == request) {
				shownContent = null;
			}
		}
	};

	private static final PHPublisherContentRequest.PurchaseDelegate purchaseDelegate = new PHPublisherContentRequest.PurchaseDelegate() {
		public void shouldMakePurchase(PHPublisherContentRequest request, String product) {
			AAds.Log("PlayHaven purchase request: " + product);
			callbacks.onPlayHavenShouldMakePurchase(product);
		}
	};

	public static void Init(Activity currentActivity, String token, String secret, PlayHavenCallbacks playHavenCallbacks) {
		AAds.Log("PlayHavenGlu.Init( " + token + ", <hidden> )");
		PHConfig.token = token;
		PHConfig.secret = secret;
		callbacks = playHavenCallbacks;
		activity = currentActivity;
	}

	/**
	 * Sends the request on the UI thread without waiting for it.
	 */
	public static void show(final String placement) {
		if (activity == null) {
			AAds.LogError("PlayHavenGlu.show( " + placement + " ) before Init");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				request(placement);
			}
		});
	}

	/**
	 * Sends the request on the UI thread and returns once it is sent.
	 */
	public static void showSync(final String placement) {
		if (activity == null) {
			AAds.LogError("PlayHavenGlu.showSync( " + placement + " ) before Init");
			return;
		}
		try {
			AndroidUtils.runOnUIThreadBlocking(new Runnable() {
				public void run() {
					request(placement);
				}
			});
		} catch (ExecutionException e) {
			AAds.LogError("PlayHavenGlu.showSync( " + placement + " ) failed: " + e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void request(String placement) {
		AAds.Log("PlayHaven content request: " + placement);
		PHPublisherContentRequest request = new PHPublisherContentRequest(activity, placement);
		request.setOnContentListener(contentDelegate);
		request.setOnPurchaseListener(purchaseDelegate);
		request.send();
	}

	/**
	 * BACK while content shows closes the content; the key is then consumed.
	 */
	public static boolean onKeyDown(Activity currentActivity, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || shownContent == null) {
			return false;
		}
		shownContent.dismiss();
		backDownConsumed = true;
		return true;
	}

	/**
	 * The release of a BACK whose press closed content is consumed too, so it does not go on to
	 * the activity.
	 */
	public static boolean onKeyUp(Activity currentActivity, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || !backDownConsumed) {
			return false;
		}
		backDownConsumed = false;
		return true;
	}
}
